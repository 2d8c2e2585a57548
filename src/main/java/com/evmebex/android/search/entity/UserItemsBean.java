/*
 * Wraps a single UserInfoBean so each entry in SearchUserResultModel's items list can hold one
 * user. On parcelling, writeParcelable stores the nested bean with its class identity. The
 * constructor's readParcelable needs UserInfoBean's class loader to rebuild it.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserItemsBean implements Parcelable{

    private UserInfoBean userinfo;

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through unchanged to the nested bean's own writeToParcel.
        dest.writeParcelable(userinfo,flags);
    }

    public UserItemsBean() {
    }

    protected UserItemsBean(Parcel in) {
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserItemsBean> CREATOR = new Parcelable.Creator<UserItemsBean>() {
        @Override
        public UserItemsBean createFromParcel(Parcel source) {
            return new UserItemsBean(source);
        }

        @Override
        public UserItemsBean[] newArray(int size) {
            return new UserItemsBean[size];
        }
    };
}
