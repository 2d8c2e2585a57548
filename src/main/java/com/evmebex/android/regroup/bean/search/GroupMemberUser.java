package com.evmebex.android.regroup.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user of a group member entry.
 */
public class GroupMemberUser implements Parcelable {

    private String user_id;
    private String username;
    private String avatar;
    private int gender;
    private String update_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.update_time);
    }

    public GroupMemberUser() {
    }

    protected GroupMemberUser(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.update_time = in.readString();
    }

    public static final Creator<GroupMemberUser> CREATOR = new Creator<GroupMemberUser>() {
        @Override
        public GroupMemberUser createFromParcel(Parcel source) {
            return new GroupMemberUser(source);
        }

        @Override
        public GroupMemberUser[] newArray(int size) {
            return new GroupMemberUser[size];
        }
    };
}
