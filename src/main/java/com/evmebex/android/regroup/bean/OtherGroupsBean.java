/*
 * Sorts OtherGroup records into three lists, owner_list, admin_list and join_list, and carries all
 * three through an Android Parcel. writeToParcel writes the lists in that order as typed lists.
 * The Parcel constructor rebuilds each one with OtherGroup.CREATOR in the same order, so
 * OtherGroup's own write and read run once per element.
 */
package com.evmebex.android.regroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OtherGroupsBean implements Parcelable {
    /**
     * Each list may be null or empty, and a Parcel keeps the two states apart: null is written as
     * -1 and read back as null.
     */
    private ArrayList<OtherGroup> owner_list;

    private ArrayList<OtherGroup> admin_list;

    private ArrayList<OtherGroup> join_list;

    public OtherGroupsBean() {
    }

    public ArrayList<OtherGroup> getOwner_list() {
        return owner_list;
    }

    public void setOwner_list(ArrayList<OtherGroup> owner_list) {
        this.owner_list = owner_list;
    }

    public ArrayList<OtherGroup> getAdmin_list() {
        return admin_list;
    }

    public void setAdmin_list(ArrayList<OtherGroup> admin_list) {
        this.admin_list = admin_list;
    }

    public ArrayList<OtherGroup> getJoin_list() {
        return join_list;
    }

    public void setJoin_list(ArrayList<OtherGroup> join_list) {
        this.join_list = join_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes elements without their class names, so the reader must use the
        // matching CREATOR. For example, two owner groups, an empty admin list and a null join
        // list are written with counts 2, 0 and -1.
        dest.writeTypedList(this.owner_list);
        dest.writeTypedList(this.admin_list);
        dest.writeTypedList(this.join_list);
    }

    protected OtherGroupsBean(Parcel in) {
        // Reads the lists in the same order they were written; swapping two of these lines would
        // put, say, the admin groups into owner_list.
        this.owner_list = in.createTypedArrayList(OtherGroup.CREATOR);
        this.admin_list = in.createTypedArrayList(OtherGroup.CREATOR);
        this.join_list = in.createTypedArrayList(OtherGroup.CREATOR);
    }

    public static final Parcelable.Creator<OtherGroupsBean> CREATOR = new Parcelable.Creator<OtherGroupsBean>() {
        @Override
        public OtherGroupsBean createFromParcel(Parcel source) {
            return new OtherGroupsBean(source);
        }

        @Override
        public OtherGroupsBean[] newArray(int size) {
            return new OtherGroupsBean[size];
        }
    };
}
