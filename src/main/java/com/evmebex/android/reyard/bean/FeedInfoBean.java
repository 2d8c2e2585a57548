package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A moment (feed) of a yard: texts, pictures or video, tips, counts and the user's state on it.
 * item_type 4 is a shared item (shareinfo); forum_content is the JSON array of content blocks.
 */
public class FeedInfoBean implements Parcelable {

    private String feed_id;
    private String id;
    private String yard_id;
    private String yard_name;
    private String forum_title;
    private String content;
    private String forum_content;
    private ArrayList<String> images;
    private ForumVideoBean forum_videos;
    private ArrayList<FeedInfoTipsBean> tips;
    private int item_type;
    private ShareInfoBean shareinfo;
    private String shareurl;
    private String position;
    private String show_time;
    private String come_device;
    private String likes_count_view;
    private String comments_count_view;
    private String is_like;
    private String is_right;
    private String is_rec;
    private int isDeleted;
    private String bg_image;
    private String image_type;
    private String feed_title;
    private String feed_img;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYard_id() {
        return yard_id;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }

    public String getYard_name() {
        return yard_name;
    }

    public void setYard_name(String yard_name) {
        this.yard_name = yard_name;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForum_content() {
        return forum_content;
    }

    public void setForum_content(String forum_content) {
        this.forum_content = forum_content;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ForumVideoBean getForum_videos() {
        return forum_videos;
    }

    public void setForum_videos(ForumVideoBean forum_videos) {
        this.forum_videos = forum_videos;
    }

    public ArrayList<FeedInfoTipsBean> getTips() {
        return tips;
    }

    public void setTips(ArrayList<FeedInfoTipsBean> tips) {
        this.tips = tips;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public ShareInfoBean getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getCome_device() {
        return come_device;
    }

    public void setCome_device(String come_device) {
        this.come_device = come_device;
    }

    public String getLikes_count_view() {
        return likes_count_view;
    }

    public void setLikes_count_view(String likes_count_view) {
        this.likes_count_view = likes_count_view;
    }

    public String getComments_count_view() {
        return comments_count_view;
    }

    public void setComments_count_view(String comments_count_view) {
        this.comments_count_view = comments_count_view;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getFeed_title() {
        return feed_title;
    }

    public void setFeed_title(String feed_title) {
        this.feed_title = feed_title;
    }

    public String getFeed_img() {
        return feed_img;
    }

    public void setFeed_img(String feed_img) {
        this.feed_img = feed_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feed_id);
        dest.writeString(this.id);
        dest.writeString(this.yard_id);
        dest.writeString(this.yard_name);
        dest.writeString(this.forum_title);
        dest.writeString(this.content);
        dest.writeString(this.forum_content);
        dest.writeStringList(this.images);
        dest.writeParcelable(this.forum_videos, flags);
        dest.writeTypedList(this.tips);
        dest.writeInt(this.item_type);
        dest.writeParcelable(this.shareinfo, flags);
        dest.writeString(this.shareurl);
        dest.writeString(this.position);
        dest.writeString(this.show_time);
        dest.writeString(this.come_device);
        dest.writeString(this.likes_count_view);
        dest.writeString(this.comments_count_view);
        dest.writeString(this.is_like);
        dest.writeString(this.is_right);
        dest.writeString(this.is_rec);
        dest.writeInt(this.isDeleted);
        dest.writeString(this.bg_image);
        dest.writeString(this.image_type);
        dest.writeString(this.feed_title);
        dest.writeString(this.feed_img);
    }

    public FeedInfoBean() {
    }

    protected FeedInfoBean(Parcel in) {
        this.feed_id = in.readString();
        this.id = in.readString();
        this.yard_id = in.readString();
        this.yard_name = in.readString();
        this.forum_title = in.readString();
        this.content = in.readString();
        this.forum_content = in.readString();
        this.images = in.createStringArrayList();
        this.forum_videos = in.readParcelable(ForumVideoBean.class.getClassLoader());
        this.tips = in.createTypedArrayList(FeedInfoTipsBean.CREATOR);
        this.item_type = in.readInt();
        this.shareinfo = in.readParcelable(ShareInfoBean.class.getClassLoader());
        this.shareurl = in.readString();
        this.position = in.readString();
        this.show_time = in.readString();
        this.come_device = in.readString();
        this.likes_count_view = in.readString();
        this.comments_count_view = in.readString();
        this.is_like = in.readString();
        this.is_right = in.readString();
        this.is_rec = in.readString();
        this.isDeleted = in.readInt();
        this.bg_image = in.readString();
        this.image_type = in.readString();
        this.feed_title = in.readString();
        this.feed_img = in.readString();
    }

    public static final Creator<FeedInfoBean> CREATOR = new Creator<FeedInfoBean>() {
        @Override
        public FeedInfoBean createFromParcel(Parcel source) {
            return new FeedInfoBean(source);
        }

        @Override
        public FeedInfoBean[] newArray(int size) {
            return new FeedInfoBean[size];
        }
    };
}
