package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解封推送的附加信息
 */
public class JPushUnforbidExtInfo implements Parcelable {
    private String title = "";
    private String reason = "";
    private String tips = "";
    private String url = "";

    public JPushUnforbidExtInfo() {
    }

    protected JPushUnforbidExtInfo(Parcel in) {
        title = in.readString();
        reason = in.readString();
        tips = in.readString();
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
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
        dest.writeString(this.tips);
        dest.writeString(this.url);
    }

    public static final Creator<JPushUnforbidExtInfo> CREATOR = new Creator<JPushUnforbidExtInfo>() {
        @Override
        public JPushUnforbidExtInfo createFromParcel(Parcel source) {
            return new JPushUnforbidExtInfo(source);
        }

        @Override
        public JPushUnforbidExtInfo[] newArray(int size) {
            return new JPushUnforbidExtInfo[size];
        }
    };
}
