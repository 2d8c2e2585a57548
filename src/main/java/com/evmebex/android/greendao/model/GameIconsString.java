package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 说明：好友中游戏图标动态URL; valid holds the owner's composite key.
 */
@Entity
public class GameIconsString implements Parcelable {
    @Id(autoincrement = true)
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

    public GameIconsString() {
    }

    public GameIconsString(Long id, String valid, String val) {
        this.id = id;
        this.valid = valid;
        this.val = val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.valid);
        dest.writeString(this.val);
    }

    protected GameIconsString(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.valid = in.readString();
        this.val = in.readString();
    }

    public static final Parcelable.Creator<GameIconsString> CREATOR = new Parcelable.Creator<GameIconsString>() {
        @Override
        public GameIconsString createFromParcel(Parcel source) {
            return new GameIconsString(source);
        }

        @Override
        public GameIconsString[] newArray(int size) {
            return new GameIconsString[size];
        }
    };
}
