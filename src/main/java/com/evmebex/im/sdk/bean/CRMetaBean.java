/*
 * Parcelable holder for the meta part of an HTTP result: an int code and a message string, nested
 * inside CRHttpResult. Apart from the Parcel constructor, nothing in this class sets them.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CRMetaBean implements Parcelable {
    /**
     * meta : {"code":0,"message":""}
     * data :
     */
    private int code;
    private String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code is written before message, matching the read order in the Parcel constructor.
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    public CRMetaBean() {
    }

    protected CRMetaBean(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<CRMetaBean> CREATOR = new Parcelable.Creator<CRMetaBean>() {
        @Override
        public CRMetaBean createFromParcel(Parcel source) {
            return new CRMetaBean(source);
        }

        @Override
        public CRMetaBean[] newArray(int size) {
            return new CRMetaBean[size];
        }
    };
}
