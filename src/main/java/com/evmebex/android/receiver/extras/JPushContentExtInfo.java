package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 内容推送的附加信息(文章id与链接)
 */
public class JPushContentExtInfo implements Parcelable {
    private String id = "";
    private String url = "";

    public JPushContentExtInfo() {
    }

    protected JPushContentExtInfo(Parcel in) {
        id = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    public static final Creator<JPushContentExtInfo> CREATOR = new Creator<JPushContentExtInfo>() {
        @Override
        public JPushContentExtInfo createFromParcel(Parcel source) {
            return new JPushContentExtInfo(source);
        }

        @Override
        public JPushContentExtInfo[] newArray(int size) {
            return new JPushContentExtInfo[size];
        }
    };
}
