/*
 * Wraps a Tags object with a new-item flag, a push marker string and a timestamp, and carries them
 * across Parcel with the tag nested as a Parcelable.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

public class V2TagInfo implements Parcelable {

    private Tags taginfo;
    /**
     * -1 means unset, and isNew treats only 1 as new, so both -1 and 0 read as false.
     */
    private int is_new = -1;
    /**
     * Defaults to "0" for objects made with the no-argument constructor.
     */
    private String push = "0";

    private long timestamp;

    public V2TagInfo() {
    }

    protected V2TagInfo(Parcel in) {
        // The read order matches writeToParcel: the nested tag first, then the flag, the push
        // marker and the timestamp.
        taginfo = in.readParcelable(Tags.class.getClassLoader());
        is_new = in.readInt();
        push = in.readString();
        this.timestamp = in.readLong();
    }

    public Tags getTaginfo() {
        return taginfo;
    }

    public void setTaginfo(Tags taginfo) {
        this.taginfo = taginfo;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public boolean isNew() {
        return getIs_new() == 1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested tag is written through Tags.writeToParcel with the caller's flags.
        dest.writeParcelable(this.taginfo, flags);
        dest.writeInt(this.is_new);
        dest.writeString(this.push);
        dest.writeLong(this.timestamp);
    }

    public static final Creator<V2TagInfo> CREATOR = new Creator<V2TagInfo>() {
        @Override
        public V2TagInfo createFromParcel(Parcel source) {
            return new V2TagInfo(source);
        }

        @Override
        public V2TagInfo[] newArray(int size) {
            return new V2TagInfo[size];
        }
    };
}
