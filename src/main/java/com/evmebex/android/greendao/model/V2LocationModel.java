package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the user last shared their location.
 */
public class V2LocationModel implements Parcelable {
    private double lat;
    private double lng;
    private String country;
    private String city;

    public V2LocationModel() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.country);
        dest.writeString(this.city);
    }

    protected V2LocationModel(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.country = in.readString();
        this.city = in.readString();
    }

    public static final Creator<V2LocationModel> CREATOR = new Creator<V2LocationModel>() {
        @Override
        public V2LocationModel createFromParcel(Parcel source) {
            return new V2LocationModel(source);
        }

        @Override
        public V2LocationModel[] newArray(int size) {
            return new V2LocationModel[size];
        }
    };
}
