/*
 * Carries one group member entry (a nested GroupMemberUser, an int role_type and a group nickname)
 * so it can cross Android Parcel boundaries. writeToParcel writes the three fields in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.evmebex.android.regroup.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMembers implements Parcelable {
    /**
     * Lets Android rebuild single instances, and arrays of them, from a Parcel by delegating to
     * the protected constructor.
     */
    public static final Creator<GroupMembers> CREATOR = new Creator<GroupMembers>() {
        @Override
        public GroupMembers createFromParcel(Parcel source) {
            return new GroupMembers(source);
        }

        @Override
        public GroupMembers[] newArray(int size) {
            return new GroupMembers[size];
        }
    };
    private GroupMemberUser userinfo;

    private int role_type;
    private String group_nickname;

    public GroupMemberUser getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(GroupMemberUser userinfo) {
        this.userinfo = userinfo;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public String getGroup_nickname() {
        return group_nickname;
    }

    public void setGroup_nickname(String group_nickname) {
        this.group_nickname = group_nickname;
    }

    public GroupMembers() {
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Parcelable that no special objects such as file descriptors are
        // flattened here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor; reordering either
        // side shifts and corrupts every field after the change.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeInt(this.role_type);
        dest.writeString(this.group_nickname);
    }

    protected GroupMembers(Parcel in) {
        // Reads using GroupMemberUser's class loader so the nested Parcelable can be rebuilt. A
        // null userinfo written by writeToParcel comes back as null.
        this.userinfo = in.readParcelable(GroupMemberUser.class.getClassLoader());
        this.role_type = in.readInt();
        this.group_nickname = in.readString();
    }
}
