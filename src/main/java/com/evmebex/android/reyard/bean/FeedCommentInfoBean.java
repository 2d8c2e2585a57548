package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Comment of a feed entry: its text and pictures.
 */
public class FeedCommentInfoBean implements Parcelable {

    private String comment_id;
    private String content;
    private ArrayList<String> images;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_id);
        dest.writeString(this.content);
        dest.writeStringList(this.images);
    }

    public FeedCommentInfoBean() {
    }

    protected FeedCommentInfoBean(Parcel in) {
        this.comment_id = in.readString();
        this.content = in.readString();
        this.images = in.createStringArrayList();
    }

    public static final Creator<FeedCommentInfoBean> CREATOR = new Creator<FeedCommentInfoBean>() {
        @Override
        public FeedCommentInfoBean createFromParcel(Parcel source) {
            return new FeedCommentInfoBean(source);
        }

        @Override
        public FeedCommentInfoBean[] newArray(int size) {
            return new FeedCommentInfoBean[size];
        }
    };
}
