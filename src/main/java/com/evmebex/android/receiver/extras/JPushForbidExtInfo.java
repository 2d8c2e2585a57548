package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封禁推送的附加信息
 */
public class JPushForbidExtInfo implements Parcelable {
    private String title = "";
    private String reason = "";
    private String url = "";

    public JPushForbidExtInfo() {
    }

    protected JPushForbidExtInfo(Parcel in) {
        title = in.readString();
        reason = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.reason);
        dest.writeString(this.url);
    }

    public static final Creator<JPushForbidExtInfo> CREATOR = new Creator<JPushForbidExtInfo>() {
        @Override
        public JPushForbidExtInfo createFromParcel(Parcel source) {
            return new JPushForbidExtInfo(source);
        }

        @Override
        public JPushForbidExtInfo[] newArray(int size) {
            return new JPushForbidExtInfo[size];
        }
    };
}
