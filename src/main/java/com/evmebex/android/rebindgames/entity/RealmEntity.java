package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable server (realm) of a region in a game's server config file.
 */
public class RealmEntity implements Parcelable {

    private int realmId;
    private String realmName;

    public int getRealmId() {
        return realmId;
    }

    public void setRealmId(int realmId) {
        this.realmId = realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmId);
        dest.writeString(this.realmName);
    }

    public RealmEntity() {
    }

    protected RealmEntity(Parcel in) {
        this.realmId = in.readInt();
        this.realmName = in.readString();
    }

    public static final Creator<RealmEntity> CREATOR = new Creator<RealmEntity>() {
        @Override
        public RealmEntity createFromParcel(Parcel source) {
            return new RealmEntity(source);
        }

        @Override
        public RealmEntity[] newArray(int size) {
            return new RealmEntity[size];
        }
    };
}
