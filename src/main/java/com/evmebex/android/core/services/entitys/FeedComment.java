package com.evmebex.android.core.services.entitys;

import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.bean.FeedInfoBean;

import java.util.List;

/**
 * One page of a post's or news item's comments (/feed/cacheFeedCommentList, /tag/newsCommentList).
 * count is the total number of pages, page the page returned.
 */
public class FeedComment {

    private List<FeedCommentEntity> comment_list;
    private FeedHotCommentEntity hot_list;
    private List<V2UserInfoModel> like_list;
    private List<FeedInfoBean> link_feed;
    private int count;
    private int page;
    private String is_right;

    public List<FeedCommentEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<FeedCommentEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public FeedHotCommentEntity getHot_list() {
        return hot_list;
    }

    public void setHot_list(FeedHotCommentEntity hot_list) {
        this.hot_list = hot_list;
    }

    public List<V2UserInfoModel> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<V2UserInfoModel> like_list) {
        this.like_list = like_list;
    }

    public List<FeedInfoBean> getLink_feed() {
        return link_feed;
    }

    public void setLink_feed(List<FeedInfoBean> link_feed) {
        this.link_feed = link_feed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }
}
