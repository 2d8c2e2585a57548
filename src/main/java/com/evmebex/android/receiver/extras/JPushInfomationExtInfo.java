package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资料更新推送的附加信息
 */
public class JPushInfomationExtInfo implements Parcelable {
    private String title = "";
    private String reason = "";
    private String url = "";
    private String h5_title = "";

    public JPushInfomationExtInfo() {
    }

    protected JPushInfomationExtInfo(Parcel in) {
        title = in.readString();
        reason = in.readString();
        url = in.readString();
        h5_title = in.readString();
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

    public String getH5_title() {
        return h5_title;
    }

    public void setH5_title(String h5_title) {
        this.h5_title = h5_title;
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
        dest.writeString(this.h5_title);
    }

    public static final Creator<JPushInfomationExtInfo> CREATOR = new Creator<JPushInfomationExtInfo>() {
        @Override
        public JPushInfomationExtInfo createFromParcel(Parcel source) {
            return new JPushInfomationExtInfo(source);
        }

        @Override
        public JPushInfomationExtInfo[] newArray(int size) {
            return new JPushInfomationExtInfo[size];
        }
    };
}
