/*
 * Wraps a single MyFocusonYardBean so that one yard record can be parceled as a whole object.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YardDetailResultBean implements Parcelable{
    private MyFocusonYardBean yard_detail;

    public YardDetailResultBean() {
    }

    protected YardDetailResultBean(Parcel in) {
        // Matches writeParcelable: the class name stored with the object selects its CREATOR
        // through the given loader, and a null yard_detail comes back as null.
        yard_detail = in.readParcelable(MyFocusonYardBean.class.getClassLoader());
    }

    public static final Creator<YardDetailResultBean> CREATOR = new Creator<YardDetailResultBean>() {
        @Override
        public YardDetailResultBean createFromParcel(Parcel in) {
            return new YardDetailResultBean(in);
        }

        @Override
        public YardDetailResultBean[] newArray(int size) {
            return new YardDetailResultBean[size];
        }
    };

    public MyFocusonYardBean getYard_detail() {
        return yard_detail;
    }

    public void setYard_detail(MyFocusonYardBean yard_detail) {
        this.yard_detail = yard_detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested bean.
        dest.writeParcelable(yard_detail, flags);
    }
}
