package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the user's recent posts on the profile page; img_type 2 marks a video cover.
 */
public class UserInfoFeedImage implements Parcelable {
    private String feed_id;
    private int img_type;
    private String img_url;

    public UserInfoFeedImage() {
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feed_id);
        dest.writeInt(this.img_type);
        dest.writeString(this.img_url);
    }

    protected UserInfoFeedImage(Parcel in) {
        this.feed_id = in.readString();
        this.img_type = in.readInt();
        this.img_url = in.readString();
    }

    public static final Creator<UserInfoFeedImage> CREATOR = new Creator<UserInfoFeedImage>() {
        @Override
        public UserInfoFeedImage createFromParcel(Parcel source) {
            return new UserInfoFeedImage(source);
        }

        @Override
        public UserInfoFeedImage[] newArray(int size) {
            return new UserInfoFeedImage[size];
        }
    };
}
