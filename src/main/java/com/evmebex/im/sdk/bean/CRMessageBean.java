/*
 * Parcelable bean with eight public fields and plain getters and setters. It writes and reads the
 * fields in one fixed order so that an instance survives passing through a Parcel.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CRMessageBean implements Parcelable {
    /**
     * u : 1112
     * s : 1112
     * r : 1112
     * m : 111213213
     * ext : 1231234
     * ctt : 14
     * ct : 2147483648
     * ro : 1112
     */

    public String u;
    /**
     * s and r are longs and ctt is an int, while u, m, ro, ext and ct are Strings, although the
     * sample above shows digits for every one of them.
     */
    public long s;
    public long r;
    public String m;
    public String ro;
    public String ext;
    public int ctt;
    /**
     * ct is a String; the sample value 2147483648 is one more than Integer.MAX_VALUE, so it would
     * not fit in an int.
     */
    public String ct;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public long getR() {
        return r;
    }

    public void setR(long r) {
        this.r = r;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getCtt() {
        return ctt;
    }

    public void setCtt(int ctt) {
        this.ctt = ctt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getRo() {
        return ro;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence u, s, r, m, ro, ext, ctt, ct must match the Parcel constructor exactly,
        // because Parcel data carries no field names; a new field must go in at the same position
        // on both sides.
        dest.writeString(this.u);
        dest.writeLong(this.s);
        dest.writeLong(this.r);
        dest.writeString(this.m);
        dest.writeString(this.ro);
        dest.writeString(this.ext);
        dest.writeInt(this.ctt);
        dest.writeString(this.ct);
    }

    public CRMessageBean() {
    }

    protected CRMessageBean(Parcel in) {
        this.u = in.readString();
        this.s = in.readLong();
        this.r = in.readLong();
        this.m = in.readString();
        this.ro = in.readString();
        this.ext = in.readString();
        this.ctt = in.readInt();
        this.ct = in.readString();
    }

    public static final Parcelable.Creator<CRMessageBean> CREATOR = new Parcelable.Creator<CRMessageBean>() {
        @Override
        public CRMessageBean createFromParcel(Parcel source) {
            return new CRMessageBean(source);
        }

        @Override
        public CRMessageBean[] newArray(int size) {
            return new CRMessageBean[size];
        }
    };
}
