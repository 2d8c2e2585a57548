/*
 * Shows the likes and hot comments block of a moment detail screen: a like count, up to five liker
 * avatars that open the full likes list, and a HotCommentHeaderView that handles most comment
 * work. Callers push data in through setFeedId, setYardItemBean, setLikeList, setHotCommentList
 * and setLinkFeed. The like and comment counts live as strings in the bean's feed info and are
 * changed in place by changeLikeNum and changeCommentNum, so setYardItemBean must run before
 * either of those. changeLikeList adds or removes the current user in the stored liker list and
 * redraws the avatars.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedHotCommentEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.reyard.activity.YardLikesListActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailHotCommentView extends FrameLayout {
    private Context mContext;
    private View rootView;
    private TextView txtPraiseNum;
    private ImageView iconMore;
    private LinearLayout likeAvatarLayout;
    private View mLikeListLayout;
    private LinearLayout likeLayout;
    private String feedId,yardId,isRight;
    private List<V2UserInfoModel> likeList;
    private HotCommentHeaderView hotCommentLayout;
    private YardItemBean yardItemBean;
    /**
     * Most avatars drawn in the like row; longer lists are cut to this many.
     */
    private int like_avatar_count = 5;

    public MomentDetailHotCommentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MomentDetailHotCommentView(@NonNull Context context) {
        this(context, null);
    }

    public MomentDetailHotCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the feed id, which also passes it to the comment header with type 1.
     */
    public MomentDetailHotCommentView(YardMomentDetailActivity context, String feedId, String topic_id) {
        this(context,null);
        setFeedId(feedId);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates with attachToRoot true, so rootView is this view and the lookups below search
        // its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_moment_detail_hot_comment, this, true);
        txtPraiseNum = (TextView) rootView.findViewById(R.id.txt_praise_num);
        likeAvatarLayout = (LinearLayout) rootView.findViewById(R.id.like_avatar_layout);
        iconMore = (ImageView) rootView.findViewById(R.id.icon_more);
        mLikeListLayout = rootView.findViewById(R.id.feed_detail_like_list_layout);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.yard_like_layout);
        hotCommentLayout = (HotCommentHeaderView) rootView.findViewById(R.id.hot_comment_layout);
        // Turns on the comment sort control in the header.
        hotCommentLayout.setIsShowSortView(true);
        mLikeListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a feed id has been set.
                if (!StringUtils.isEmptyOrNull(feedId)) {
                    Intent intent = new Intent(mContext, YardLikesListActivity.class);
                    intent.putExtra("yard_feed_id",feedId);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void setRightAndYardId(String yardId,String isRight){
        this.yardId = yardId;
        this.isRight = isRight;
        if(hotCommentLayout!=null){
            hotCommentLayout.setRightAndYardId(yardId,isRight);
        }
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
        if(hotCommentLayout!=null){
            hotCommentLayout.setTypeAndFeedId(1,feedId);
        }
    }

    /**
     * The bean must not be null. The like row shows only for a non-empty count other than "0", and
     * the comment count string is handed to the header.
     */
    public void setYardItemBean(YardItemBean yardItemBean) {
        this.yardItemBean = yardItemBean;
        FeedInfoBean feedInfo = yardItemBean.getFeedinfo();
        if (feedInfo != null) {
            String likeNum = feedInfo.getLikes_count_view();
            if (!StringUtils.isEmpty(likeNum) && !likeNum.equals("0")) {
                likeLayout.setVisibility(View.VISIBLE);
                txtPraiseNum.setText(likeNum);
            } else {
                likeLayout.setVisibility(View.GONE);
            }
            String commentNum = feedInfo.getComments_count_view();
            if(hotCommentLayout!=null){
                hotCommentLayout.changeCommentNum(commentNum);
            }
        }
    }

    public void setHotCommentList(FeedHotCommentEntity hotBean) {
        if(hotCommentLayout!=null){
            hotCommentLayout.setHotCommentList(hotBean);
        }
    }

    public void setLikeList(List<V2UserInfoModel> likeList){
        this.likeList = likeList;
        notifyLikeList(likeList);
    }

    public void setLinkFeed(List<FeedInfoBean> link_feed){
        if(hotCommentLayout!=null){
            hotCommentLayout.setLinkFeed(link_feed);
        }
    }

    /**
     * Rebuilds the avatar row from scratch on each call. A null or empty list hides the whole like
     * section; otherwise the first min(size, 5) entries are drawn, so 8 likers give 5 avatars.
     */
    private void notifyLikeList(List<V2UserInfoModel> likeList) {
        if (likeList != null && likeList.size() > 0) {
            mLikeListLayout.setVisibility(View.VISIBLE);
            int size = likeList.size();
            if (size > like_avatar_count) {
                size = like_avatar_count;
            }
            if (likeAvatarLayout != null) {
                likeAvatarLayout.removeAllViews();
                for (int i = 0; i < size; i++) {
                    CircleImageView likeAvatar = new CircleImageView(mContext, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = SysUtils.dip2px(mContext, 36);
                    layoutParams.height = SysUtils.dip2px(mContext, 36);
                    // Each avatar is 36dp square, and every one after the first gets a 10dp left
                    // gap.
                    if (i != 0) {
                        layoutParams.leftMargin = SysUtils.dip2px(mContext, 10);
                    }
                    likeAvatar.setLayoutParams(layoutParams);
                    likeAvatarLayout.addView(likeAvatar);

                    // A null entry still takes a slot as an avatar view; it just gets no image
                    // load.
                    if (likeList.get(i) != null) {
                        V2UserInfoModel userInfo = likeList.get(i);
                        ImageLoaderUtils.getInstance().loadUHeadT(likeAvatar, userInfo.getUser_id(), userInfo.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);

                    }
                }
            }
        } else {
            mLikeListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removing drops only the first entry whose user id matches the current user, ignoring case.
     * Adding puts the cached current user at the front. Either way the avatar row is redrawn.
     */
    public void changeLikeList(boolean isAdd) {
        if(likeList == null){
            likeList = new ArrayList<>();
        }
        if (!isAdd) {
            V2UserInfoModel userInfo = null;
            for(V2UserInfoModel user : likeList){
                if(user != null && user.getUser_id() != null && user.getUser_id().equalsIgnoreCase(UserInfoUtils.getUserId())){
                    userInfo = user;
                    break;
                }
            }
            if(userInfo != null){
                likeList.remove(userInfo);
            }
        } else {
            V2UserInfoModel myUserInfo = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId()) ;
            // Inserted at index 0 so the current user appears as the first avatar.
            likeList.add(0,myUserInfo);
        }
        notifyLikeList(likeList);
    }

    /**
     * Parses the shown count, steps it by one and floors it at 0. For example, "1" with isAdd
     * false gives 0 and hides the row, and "3" with true gives "4". A null or non-numeric count
     * throws NumberFormatException, which is caught, and the count stays unchanged.
     */
    public void changeLikeNum(boolean isAdd) {
        FeedInfoBean feedInfo = yardItemBean.getFeedinfo();
        if (feedInfo != null) {
            String likeNumStr = feedInfo.getLikes_count_view();
            try {
                int likeNum = Integer.parseInt(likeNumStr);
                if (isAdd) {
                    likeNum++;
                } else {
                    likeNum--;
                }
                if (likeNum < 1) {
                    likeNum = 0;
                }
                // Writes back into the bean's feed info, so later reads of the count see the new
                // value.
                feedInfo.setLikes_count_view(String.valueOf(likeNum));
                likeNumStr = feedInfo.getLikes_count_view();
                if (!StringUtils.isEmpty(likeNumStr) && !likeNumStr.equals("0")) {
                    likeLayout.setVisibility(View.VISIBLE);
                    txtPraiseNum.setText(likeNumStr);
                } else {
                    likeLayout.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the header; returns false when there is no header.
     */
    public boolean refreshCommentItem(FeedCommentEntity commentEntity, int index) {
        if(hotCommentLayout!=null){
            return hotCommentLayout.refreshCommentItem(commentEntity,index);
        }else {
            return false;
        }
    }

    /**
     * Uses the same parse, step and floor-at-zero rule as changeLikeNum, then pushes the new
     * string to the header instead of a like row.
     */
    public void changeCommentNum(boolean isAdd) {
        FeedInfoBean feedInfo = yardItemBean.getFeedinfo();
        if (feedInfo != null) {
            String commentNumStr = feedInfo.getComments_count_view();
            try {
                int commentNum = Integer.parseInt(commentNumStr);
                if (isAdd) {
                    commentNum++;
                } else {
                    commentNum--;
                }
                if (commentNum < 1) {
                    commentNum = 0;
                }
                feedInfo.setComments_count_view(String.valueOf(commentNum));
                commentNumStr = feedInfo.getComments_count_view();
                if(hotCommentLayout!=null){
                    hotCommentLayout.changeCommentNum(commentNumStr);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when there is no header.
     */
    public int getCommentSort() {
        if(hotCommentLayout!=null){
            return hotCommentLayout.getCommentSort();
        }else {
            return 0;
        }
    }

    /**
     * Returns an empty string when there is no header.
     */
    public String getCommentAllNum() {
        if(hotCommentLayout!=null){
            return hotCommentLayout.getCommentAllNum();
        }else {
            return "";
        }
    }

    public void setCommentSortListener(HotCommentHeaderView.OnCommentSortListener listener){
        if(hotCommentLayout!=null){
            hotCommentLayout.setCommentSortListener(listener);
        }
    }
}
