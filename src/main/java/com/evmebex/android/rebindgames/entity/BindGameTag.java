/*
 * Holds a named group of game entries and lets it travel through an Android Parcel; the group's
 * name and its list of BindGameTagInfo are written and read back in the same order.
 */
package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BindGameTag implements Parcelable {
    private String tagsName;

    private ArrayList<BindGameTagInfo> tagInfoList;

    public BindGameTag() {
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public ArrayList<BindGameTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(ArrayList<BindGameTagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The name goes first and the typed list second; the Parcel constructor must read in
        // exactly this order, or the list would be decoded from the string's bytes.
        parcel.writeString(tagsName);
        parcel.writeTypedList(tagInfoList);
    }

    protected BindGameTag(Parcel in) {
        tagsName = in.readString();
        tagInfoList = in.createTypedArrayList(BindGameTagInfo.CREATOR);
    }

    public static final Parcelable.Creator<BindGameTag> CREATOR = new Parcelable.Creator<BindGameTag>() {
        @Override
        public BindGameTag createFromParcel(Parcel in) {
            return new BindGameTag(in);
        }

        @Override
        public BindGameTag[] newArray(int size) {
            return new BindGameTag[size];
        }
    };
}
