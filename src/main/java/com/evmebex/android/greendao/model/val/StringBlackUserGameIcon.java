/*
 * A Parcelable record with a nullable Long id and two strings, valid and val. writeToParcel and
 * the Parcel constructor use the same order (id, valid, val), and the id goes through writeValue
 * and readValue, so a null id comes back as null.
 */
package com.evmebex.android.greendao.model.val;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：黑名单用户游戏图标动态URL
 */
public class StringBlackUserGameIcon implements Parcelable {
    /**
     * A Long object rather than a primitive, so it can be null before a value is assigned.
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

    public StringBlackUserGameIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which lets a null id be written and read
        // back.
        dest.writeValue(this.id);
        dest.writeString(this.valid);
        dest.writeString(this.val);
    }

    protected StringBlackUserGameIcon(Parcel in) {
        // readValue returns an Object, so the cast to Long depends on the value having been
        // written by writeValue as a Long or as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.valid = in.readString();
        this.val = in.readString();
    }

    public static final Parcelable.Creator<StringBlackUserGameIcon> CREATOR = new Parcelable.Creator<StringBlackUserGameIcon>() {
        @Override
        public StringBlackUserGameIcon createFromParcel(Parcel source) {
            return new StringBlackUserGameIcon(source);
        }

        @Override
        public StringBlackUserGameIcon[] newArray(int size) {
            return new StringBlackUserGameIcon[size];
        }
    };

    /**
     * Sets all three fields at once; any of them may be null.
     */
    public StringBlackUserGameIcon(Long id, String valid, String val) {
        this.id = id;
        this.valid = valid;
        this.val = val;
    }
}
