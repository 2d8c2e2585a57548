/*
 * Holds the feed part of a message: feed id, yard id, forum title, content, background image and
 * image type, all as Strings. It is Parcelable so it can travel nested inside MeMyMessageCTTBean,
 * which writes it with writeParcelable.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMsgFeedInfoBean implements Parcelable {
    /**
     * feed_id : 40
     * yard_id
     * forum_title : 四级浪荡新手
     * bg_image
     * content : 哈哈哈
     * image_type : 2_0
     */

    private String feed_id;
    /**
     * Declared second but written and read last in the Parcel, after image_type. The parcel order,
     * not the declaration order, is what both sides must agree on.
     */
    private String yard_id;
    private String forum_title;
    private String content;
    private String bg_image;
    private String image_type;

    public String getFeed_id() {
        return feed_id;
    }

    public String getYard_id() {
        return yard_id;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is feed_id, forum_title, content, bg_image, image_type, yard_id, and the
        // Parcel constructor reads the same sequence.
        dest.writeString(this.feed_id);
        dest.writeString(this.forum_title);
        dest.writeString(this.content);
        dest.writeString(this.bg_image);
        dest.writeString(this.image_type);
        dest.writeString(this.yard_id);
    }

    public MyMsgFeedInfoBean() {
    }

    /**
     * Mirrors writeToParcel. All six fields are Strings, so swapping any two reads would quietly
     * put one value into another field with no type check to catch it.
     */
    protected MyMsgFeedInfoBean(Parcel in) {
        this.feed_id = in.readString();
        this.forum_title = in.readString();
        this.content = in.readString();
        this.bg_image = in.readString();
        this.image_type = in.readString();
        this.yard_id = in.readString();
    }

    /**
     * Used by readParcelable in MeMyMessageCTTBean to rebuild this object.
     */
    public static final Parcelable.Creator<MyMsgFeedInfoBean> CREATOR = new Parcelable.Creator<MyMsgFeedInfoBean>() {
        @Override
        public MyMsgFeedInfoBean createFromParcel(Parcel source) {
            return new MyMsgFeedInfoBean(source);
        }

        @Override
        public MyMsgFeedInfoBean[] newArray(int size) {
            return new MyMsgFeedInfoBean[size];
        }
    };
}
