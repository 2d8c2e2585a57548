package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A medal shown on the user's profile.
 */
public class V2MedalModel implements Parcelable {
    private String medal_id;
    private String name;
    private String pic;

    public V2MedalModel() {
    }

    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medal_id);
        dest.writeString(this.name);
        dest.writeString(this.pic);
    }

    protected V2MedalModel(Parcel in) {
        this.medal_id = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
    }

    public static final Creator<V2MedalModel> CREATOR = new Creator<V2MedalModel>() {
        @Override
        public V2MedalModel createFromParcel(Parcel source) {
            return new V2MedalModel(source);
        }

        @Override
        public V2MedalModel[] newArray(int size) {
            return new V2MedalModel[size];
        }
    };
}
