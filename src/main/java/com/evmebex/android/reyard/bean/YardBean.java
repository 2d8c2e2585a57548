/*
 * Wraps a timestamp string and a list of YardItemBean entries as one Parcelable. The string is
 * written before the list and read back in the same order.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YardBean implements Parcelable{
    private String timestamp;
    private ArrayList<YardItemBean> game_list;


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<YardItemBean> getGame_list() {
        return game_list;
    }

    public void setGame_list(ArrayList<YardItemBean> game_list) {
        this.game_list = game_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        // writeTypedList writes the element count followed by each item, or a marker for null,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(this.game_list);
    }

    public YardBean() {
    }

    /**
     * Each element is rebuilt through YardItemBean.CREATOR, so every item runs through
     * YardItemBean's own parcel constructor and all of its nested reads.
     */
    protected YardBean(Parcel in) {
        this.timestamp = in.readString();
        this.game_list = in.createTypedArrayList(YardItemBean.CREATOR);
    }

    public static final Parcelable.Creator<YardBean> CREATOR = new Parcelable.Creator<YardBean>() {
        @Override
        public YardBean createFromParcel(Parcel source) {
            return new YardBean(source);
        }

        @Override
        public YardBean[] newArray(int size) {
            return new YardBean[size];
        }
    };
}
