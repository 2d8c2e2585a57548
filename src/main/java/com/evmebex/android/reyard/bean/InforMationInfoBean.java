package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News article a comment entry refers to: its title and thumbnail.
 */
public class InforMationInfoBean implements Parcelable {

    private String information_id;
    private String forum_title;
    private String thumb_img;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.information_id);
        dest.writeString(this.forum_title);
        dest.writeString(this.thumb_img);
    }

    public InforMationInfoBean() {
    }

    protected InforMationInfoBean(Parcel in) {
        this.information_id = in.readString();
        this.forum_title = in.readString();
        this.thumb_img = in.readString();
    }

    public static final Creator<InforMationInfoBean> CREATOR = new Creator<InforMationInfoBean>() {
        @Override
        public InforMationInfoBean createFromParcel(Parcel source) {
            return new InforMationInfoBean(source);
        }

        @Override
        public InforMationInfoBean[] newArray(int size) {
            return new InforMationInfoBean[size];
        }
    };
}
