package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video of a moment: the video url and its cover image.
 */
public class ForumVideoBean implements Parcelable {

    private String video_url;
    private String bg_img;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.video_url);
        dest.writeString(this.bg_img);
    }

    public ForumVideoBean() {
    }

    protected ForumVideoBean(Parcel in) {
        this.video_url = in.readString();
        this.bg_img = in.readString();
    }

    public static final Creator<ForumVideoBean> CREATOR = new Creator<ForumVideoBean>() {
        @Override
        public ForumVideoBean createFromParcel(Parcel source) {
            return new ForumVideoBean(source);
        }

        @Override
        public ForumVideoBean[] newArray(int size) {
            return new ForumVideoBean[size];
        }
    };
}
