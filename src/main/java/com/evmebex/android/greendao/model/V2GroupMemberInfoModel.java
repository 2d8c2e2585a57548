/*
 * Pairs a user object with a per-group nickname and role, and can be passed both by Java
 * serialization and as a Parcelable. Parceling writes the nested user through writeParcelable,
 * then the nickname, then the role, and the Parcel constructor reads them back in that order.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class V2GroupMemberInfoModel implements Serializable,Parcelable {
    private V2UserInfoModel userinfo;
    private String group_nickname;
    /**
     * The value is -1 until it is set, and a parcel round trip keeps whatever value was written.
     */
    private int role_type = -1;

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
        // Concatenation prints a null userinfo or nickname as the text null, and otherwise uses
        // userinfo's own toString.
        return "V2GroupMemberInfo{" +
                "userinfo=" + userinfo +
                ", group_nickname='" + group_nickname + '\'' +
                ", role_type=" + role_type +
                '}';
    }

    public V2GroupMemberInfoModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data, and a null userinfo
        // becomes a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeString(this.group_nickname);
        dest.writeInt(this.role_type);
    }

    protected V2GroupMemberInfoModel(Parcel in) {
        // The class loader of V2UserInfoModel is passed so the recorded class name can be resolved
        // during unparceling.
        this.userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        this.group_nickname = in.readString();
        this.role_type = in.readInt();
    }

    public static final Creator<V2GroupMemberInfoModel> CREATOR = new Creator<V2GroupMemberInfoModel>() {
        @Override
        public V2GroupMemberInfoModel createFromParcel(Parcel source) {
            return new V2GroupMemberInfoModel(source);
        }

        @Override
        public V2GroupMemberInfoModel[] newArray(int size) {
            return new V2GroupMemberInfoModel[size];
        }
    };
}
