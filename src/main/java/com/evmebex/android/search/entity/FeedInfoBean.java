/*
 * Holds three string fields for one feed search hit and flattens them to and from an Android
 * Parcel, with the Parcel constructor reading them in the same order that writeToParcel writes
 * them.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedInfoBean implements Parcelable {


    private String bg_img;
    private String name_hl;
    private String feed_id;

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order bg_img, name_hl, feed_id is the wire format, and the Parcel constructor must
        // read in exactly this order; swapping two writes would silently swap the values on the
        // receiving side. Null strings are written as a marker and read back as null.
        dest.writeString(this.bg_img);
        dest.writeString(this.name_hl);
        dest.writeString(this.feed_id);
    }

    public FeedInfoBean() {
    }

    protected FeedInfoBean(Parcel in) {
        this.bg_img = in.readString();
        this.name_hl = in.readString();
        this.feed_id = in.readString();
    }

    public static final Parcelable.Creator<FeedInfoBean> CREATOR = new Parcelable.Creator<FeedInfoBean>() {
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
