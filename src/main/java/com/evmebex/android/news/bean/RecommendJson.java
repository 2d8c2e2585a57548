package com.evmebex.android.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推荐json实体类
 */

public class RecommendJson implements Parcelable {

    /**
     * recommend digest值
     */
    private String digest;
    private List<DBRecommend> items;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public List<DBRecommend> getItems() {
        return items;
    }

    public void setItems(List<DBRecommend> items) {
        this.items = items;
    }

    public RecommendJson() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the order read back in the Parcel constructor; the digest
        // string is written first, then the typed list.
        dest.writeString(this.digest);
        dest.writeTypedList(this.items);
    }

    protected RecommendJson(Parcel in) {
        this.digest = in.readString();
        // Reads a null digest or list back as null when one was written as null, so callers must
        // still check both.
        this.items = in.createTypedArrayList(DBRecommend.CREATOR);
    }

    public static final Creator<RecommendJson> CREATOR = new Creator<RecommendJson>() {
        @Override
        public RecommendJson createFromParcel(Parcel source) {
            return new RecommendJson(source);
        }

        @Override
        public RecommendJson[] newArray(int size) {
            return new RecommendJson[size];
        }
    };
}
