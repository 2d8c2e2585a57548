package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A small icon (tip) shown before a moment's title.
 */
public class FeedInfoTipsBean implements Parcelable {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
    }

    public FeedInfoTipsBean() {
    }

    protected FeedInfoTipsBean(Parcel in) {
        this.icon = in.readString();
    }

    public static final Creator<FeedInfoTipsBean> CREATOR = new Creator<FeedInfoTipsBean>() {
        @Override
        public FeedInfoTipsBean createFromParcel(Parcel source) {
            return new FeedInfoTipsBean(source);
        }

        @Override
        public FeedInfoTipsBean[] newArray(int size) {
            return new FeedInfoTipsBean[size];
        }
    };
}
