/*
 * Pairs one value v with one group_id in a two-string record that can be passed through a Parcel.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

public class DBGroupMembersRelBean implements Parcelable{

    private String v;//群组成员id
    private String group_id;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public DBGroupMembersRelBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, since writeString marks null and readString returns it. The
        // Parcel constructor must read v before group_id.
        dest.writeString(this.v);
        dest.writeString(this.group_id);
    }

    protected DBGroupMembersRelBean(Parcel in) {
        this.v = in.readString();
        this.group_id = in.readString();
    }

    public static final Creator<DBGroupMembersRelBean> CREATOR = new Creator<DBGroupMembersRelBean>() {
        @Override
        public DBGroupMembersRelBean createFromParcel(Parcel source) {
            return new DBGroupMembersRelBean(source);
        }

        @Override
        public DBGroupMembersRelBean[] newArray(int size) {
            return new DBGroupMembersRelBean[size];
        }
    };

    /**
     * Stores both values as given; unlike DBGroupBean, no key is built from the current user here.
     */
    public DBGroupMembersRelBean(String v, String group_id) {
        this.v = v;
        this.group_id = group_id;
    }
}
