/*
 * Wraps a single FeedInfoBean so it can be passed between Android components as a Parcelable,
 * writing and reading only that nested object.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicItemsBean implements Parcelable {

    private FeedInfoBean feedinfo;

    public FeedInfoBean getFeedinfo() {
        return feedinfo;
    }

    public void setFeedinfo(FeedInfoBean feedinfo) {
        this.feedinfo = feedinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested bean's class name followed by its fields, forwarding the caller's
        // flags; a null feedinfo is written as a null marker and reads back as null.
        dest.writeParcelable(this.feedinfo, flags);
    }

    public DynamicItemsBean() {
    }

    protected DynamicItemsBean(Parcel in) {
        this.feedinfo = in.readParcelable(FeedInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicItemsBean> CREATOR = new Parcelable.Creator<DynamicItemsBean>() {
        @Override
        public DynamicItemsBean createFromParcel(Parcel source) {
            return new DynamicItemsBean(source);
        }

        @Override
        public DynamicItemsBean[] newArray(int size) {
            return new DynamicItemsBean[size];
        }
    };
}
