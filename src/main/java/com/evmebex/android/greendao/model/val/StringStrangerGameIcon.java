/*
 * A Parcelable record with a nullable Long id and two strings, valid and val, in the same layout
 * as StringBlackUserGameIcon. Fields are written and read in the order id, valid, val, and the id
 * uses writeValue and readValue so a null id comes back as null.
 */
package com.evmebex.android.greendao.model.val;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：陌生人中游戏图标动态URL
 */
public class StringStrangerGameIcon implements Parcelable {
    /**
     * A Long object, so it can stay null until an id is assigned.
     */
    private Long id;

    private String valid;

    private String val;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public StringStrangerGameIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without matching the Parcel constructor would swap valid and val, or
        // break the id read.
        dest.writeValue(this.id);
        dest.writeString(this.valid);
        dest.writeString(this.val);
    }

    protected StringStrangerGameIcon(Parcel in) {
        // The cast to Long holds only if the first value in the Parcel was written by writeValue
        // as a Long or as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.valid = in.readString();
        this.val = in.readString();
    }

    public static final Parcelable.Creator<StringStrangerGameIcon> CREATOR = new Parcelable.Creator<StringStrangerGameIcon>() {
        @Override
        public StringStrangerGameIcon createFromParcel(Parcel source) {
            return new StringStrangerGameIcon(source);
        }

        @Override
        public StringStrangerGameIcon[] newArray(int size) {
            return new StringStrangerGameIcon[size];
        }
    };

    /**
     * Takes all three fields directly, with no null checks.
     */
    public StringStrangerGameIcon(Long id, String valid, String val) {
        this.id = id;
        this.valid = valid;
        this.val = val;
    }
}
