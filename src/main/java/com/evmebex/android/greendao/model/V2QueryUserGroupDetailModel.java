/*
 * Wraps a role value together with one group's V2CreateGroupInfoModel so the pair can be parceled
 * as a unit. role_type is written first and the nested group second, and the Parcel constructor
 * reads them in that order.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2QueryUserGroupDetailModel implements Parcelable {
    private int role_type = -1;
    private V2CreateGroupInfoModel groupinfo;

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public V2CreateGroupInfoModel getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(V2CreateGroupInfoModel groupinfo) {
        this.groupinfo = groupinfo;
    }

    public V2QueryUserGroupDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.role_type);
        // The nested group is written with its class name followed by its own writeToParcel
        // output, and a null groupinfo round-trips as null.
        dest.writeParcelable(this.groupinfo, flags);
    }

    protected V2QueryUserGroupDetailModel(Parcel in) {
        this.role_type = in.readInt();
        // Passing V2CreateGroupInfoModel's class loader lets the stored class name be resolved.
        this.groupinfo = in.readParcelable(V2CreateGroupInfoModel.class.getClassLoader());
    }

    public static final Creator<V2QueryUserGroupDetailModel> CREATOR = new Creator<V2QueryUserGroupDetailModel>() {
        @Override
        public V2QueryUserGroupDetailModel createFromParcel(Parcel source) {
            return new V2QueryUserGroupDetailModel(source);
        }

        @Override
        public V2QueryUserGroupDetailModel[] newArray(int size) {
            return new V2QueryUserGroupDetailModel[size];
        }
    };
}
