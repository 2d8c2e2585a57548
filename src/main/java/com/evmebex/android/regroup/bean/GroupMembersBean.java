/*
 * Carries the string v and a list of DBGroupMemberBean through an Android Parcel. writeToParcel
 * writes v and then the list, and the Parcel constructor reads them back in that same order, so
 * any change to one method must be made to the other as well.
 */
package com.evmebex.android.regroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;

import java.util.List;

public class GroupMembersBean implements Parcelable {

    private String v;
    private List<DBGroupMemberBean> items;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public List<DBGroupMemberBean> getItems() {
        return items;
    }

    public void setItems(List<DBGroupMemberBean> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.v);
        // writeTypedList writes a count and then each element without its class name, so the
        // reader must already know the element type; a null list is written as count -1.
        dest.writeTypedList(this.items);
    }

    public GroupMembersBean() {
    }

    protected GroupMembersBean(Parcel in) {
        this.v = in.readString();
        // Rebuilds the list with DBGroupMemberBean.CREATOR to match the typed write; a list
        // written as null comes back as null, not as an empty list.
        this.items = in.createTypedArrayList(DBGroupMemberBean.CREATOR);
    }

    public static final Parcelable.Creator<GroupMembersBean> CREATOR = new Parcelable.Creator<GroupMembersBean>() {
        @Override
        public GroupMembersBean createFromParcel(Parcel source) {
            return new GroupMembersBean(source);
        }

        @Override
        public GroupMembersBean[] newArray(int size) {
            return new GroupMembersBean[size];
        }
    };
}
