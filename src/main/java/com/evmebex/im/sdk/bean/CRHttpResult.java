/*
 * Parcelable carrier for an HTTP result: a CRMetaBean holding code and message, and the response
 * data kept as an unparsed string.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CRHttpResult implements Parcelable {
    private CRMetaBean meta;
    private String data;

    public CRMetaBean getMeta() {
        return meta;
    }

    public void setMeta(CRMetaBean meta) {
        this.meta = meta;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Meta is written first and data second, and the Parcel constructor reads them in that
        // order; a null meta is written as a null Parcelable and read back as null.
        dest.writeParcelable(this.meta, flags);
        dest.writeString(this.data);
    }

    public CRHttpResult() {
    }

    protected CRHttpResult(Parcel in) {
        this.meta = in.readParcelable(CRMetaBean.class.getClassLoader());
        this.data = in.readString();
    }

    public static final Parcelable.Creator<CRHttpResult> CREATOR = new Parcelable.Creator<CRHttpResult>() {
        @Override
        public CRHttpResult createFromParcel(Parcel source) {
            return new CRHttpResult(source);
        }

        @Override
        public CRHttpResult[] newArray(int size) {
            return new CRHttpResult[size];
        }
    };
}
