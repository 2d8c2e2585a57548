/*
 * Describes one group member: a nested user model, a nickname inside the group, and a role code
 * that starts at -1 when unset. It parcels the user model as a nested Parcelable and reads it back
 * with V2UserInfoModel's class loader, followed by the nickname and the role in the same order.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.greendao.model.V2UserInfoModel;

public class V2GroupMemberInfo implements Parcelable {

    private V2UserInfoModel userinfo;
    private String group_nickname;
    /**
     * Role code; -1 stays when no role is set, and the parcel constructor replaces it with the
     * written value.
     */
    private int role_type = -1;

    public V2GroupMemberInfo() {
    }

    protected V2GroupMemberInfo(Parcel in) {
        userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        group_nickname = in.readString();
        role_type = in.readInt();
    }

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public String getGroup_nickname() {
        return group_nickname;
    }

    public void setGroup_nickname(String group_nickname) {
        this.group_nickname = group_nickname;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    @Override
    public String toString() {
        // Debug text that embeds the user model's own toString, so its output depends on that
        // class.
        return "V2GroupMemberInfo{" +
                "userinfo=" + userinfo +
                ", group_nickname='" + group_nickname + '\'' +
                ", role_type=" + role_type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested model when it writes itself.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeString(this.group_nickname);
        dest.writeInt(this.role_type);
    }

    public static final Creator<V2GroupMemberInfo> CREATOR = new Creator<V2GroupMemberInfo>() {
        @Override
        public V2GroupMemberInfo createFromParcel(Parcel in) {
            return new V2GroupMemberInfo(in);
        }

        @Override
        public V2GroupMemberInfo[] newArray(int size) {
            return new V2GroupMemberInfo[size];
        }
    };
}
