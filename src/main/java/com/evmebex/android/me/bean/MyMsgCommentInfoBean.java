package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Comment block of a message entry: the comment, its pictures, its id, the reply thread it
 * belongs to and the name of the user it answers.
 */
public class MyMsgCommentInfoBean implements Parcelable {

    private String comment_id;
    private String comment;
    private ArrayList<String> images;
    private String reply_list_id;
    private String at_comment_username;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getReply_list_id() {
        return reply_list_id;
    }

    public void setReply_list_id(String reply_list_id) {
        this.reply_list_id = reply_list_id;
    }

    public String getAt_comment_username() {
        return at_comment_username;
    }

    public void setAt_comment_username(String at_comment_username) {
        this.at_comment_username = at_comment_username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_id);
        dest.writeString(this.comment);
        dest.writeStringList(this.images);
        dest.writeString(this.reply_list_id);
        dest.writeString(this.at_comment_username);
    }

    public MyMsgCommentInfoBean() {
    }

    protected MyMsgCommentInfoBean(Parcel in) {
        this.comment_id = in.readString();
        this.comment = in.readString();
        this.images = in.createStringArrayList();
        this.reply_list_id = in.readString();
        this.at_comment_username = in.readString();
    }

    public static final Creator<MyMsgCommentInfoBean> CREATOR = new Creator<MyMsgCommentInfoBean>() {
        @Override
        public MyMsgCommentInfoBean createFromParcel(Parcel source) {
            return new MyMsgCommentInfoBean(source);
        }

        @Override
        public MyMsgCommentInfoBean[] newArray(int size) {
            return new MyMsgCommentInfoBean[size];
        }
    };
}
