/*
 * Wraps one GroupInfoBean as a Parcelable, so a group search hit can be held in a list and
 * parceled as a unit.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupItemsBean implements Parcelable {

    private GroupInfoBean groupinfo;

    public GroupInfoBean getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(GroupInfoBean groupinfo) {
        this.groupinfo = groupinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to GroupInfoBean, writing its class name and then its fields with the same
        // flags; a null groupinfo round-trips as null.
        dest.writeParcelable(this.groupinfo, flags);
    }

    public GroupItemsBean() {
    }

    protected GroupItemsBean(Parcel in) {
        // The class loader lets the stored class name resolve to GroupInfoBean.
        this.groupinfo = in.readParcelable(GroupInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupItemsBean> CREATOR = new Parcelable.Creator<GroupItemsBean>() {
        @Override
        public GroupItemsBean createFromParcel(Parcel source) {
            return new GroupItemsBean(source);
        }

        @Override
        public GroupItemsBean[] newArray(int size) {
            return new GroupItemsBean[size];
        }
    };
}
