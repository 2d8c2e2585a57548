package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of a yard's top three topics.
 */
public class TopTopicBean implements Parcelable {

    private String feed_id;
    private String forum_title;

    public String getFeed_id() {
        return feed_id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feed_id);
        dest.writeString(this.forum_title);
    }

    public TopTopicBean() {
    }

    protected TopTopicBean(Parcel in) {
        this.feed_id = in.readString();
        this.forum_title = in.readString();
    }

    public static final Creator<TopTopicBean> CREATOR = new Creator<TopTopicBean>() {
        @Override
        public TopTopicBean createFromParcel(Parcel source) {
            return new TopTopicBean(source);
        }

        @Override
        public TopTopicBean[] newArray(int size) {
            return new TopTopicBean[size];
        }
    };
}
