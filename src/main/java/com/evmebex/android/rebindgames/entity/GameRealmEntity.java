package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.rebindgames.widget.ChineseToEnglish;

/**
 * Parcelable realm (server) picked when binding a role. name_cn is the section letter of the realm
 * list: the upper-case first pinyin letter of the realm name, or "#".
 */
public class GameRealmEntity implements Parcelable {

    private int realmId;
    private String realmName;
    private String name_cn;

    public int getRealmId() {
        return realmId;
    }

    public void setRealmId(int realmId) {
        this.realmId = realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    /**
     * A null name leaves name_cn unchanged.
     */
    public void setRealmName(String realmName) {
        this.realmName = realmName;
        if (realmName != null) {
            String pinyin = ChineseToEnglish.getPingYin(realmName.trim());
            String sortString = "";
            if (pinyin != null && pinyin.length() > 0)
                sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                this.name_cn = sortString;
            } else {
                this.name_cn = "#";
            }
        }
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmId);
        dest.writeString(this.realmName);
        dest.writeString(this.name_cn);
    }

    public GameRealmEntity() {
    }

    protected GameRealmEntity(Parcel in) {
        this.realmId = in.readInt();
        this.realmName = in.readString();
        this.name_cn = in.readString();
    }

    public static final Creator<GameRealmEntity> CREATOR = new Creator<GameRealmEntity>() {
        @Override
        public GameRealmEntity createFromParcel(Parcel source) {
            return new GameRealmEntity(source);
        }

        @Override
        public GameRealmEntity[] newArray(int size) {
            return new GameRealmEntity[size];
        }
    };
}
