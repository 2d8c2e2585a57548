/*
 * Holds one region, its display name and its list of RealmEntity servers, and lets it travel
 * through an Android Parcel.
 */
package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RegionEntity implements Parcelable {

    private String regionId;
    private ArrayList<RealmEntity> serverList;
    private String regionName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public ArrayList<RealmEntity> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<RealmEntity> serverList) {
        this.serverList = serverList;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regionId);
        dest.writeString(this.regionName);
        dest.writeTypedList(this.serverList);
    }

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public RegionEntity() {
    }

    /**
     * Reads the two strings and then the list in the writeToParcel order; createTypedArrayList
     * uses RealmEntity.CREATOR to rebuild each server.
     */
    protected RegionEntity(Parcel in) {
        this.regionId = in.readString();
        this.regionName = in.readString();
        this.serverList = in.createTypedArrayList(RealmEntity.CREATOR);
    }

    public static final Creator<RegionEntity> CREATOR = new Creator<RegionEntity>() {
        @Override
        public RegionEntity createFromParcel(Parcel source) {
            return new RegionEntity(source);
        }

        @Override
        public RegionEntity[] newArray(int size) {
            return new RegionEntity[size];
        }
    };
}
