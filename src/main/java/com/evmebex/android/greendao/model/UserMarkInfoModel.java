package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A mark shown beside a user name: its text and colour; user_id is the user it belongs to.
 */
@Entity
public class UserMarkInfoModel implements Parcelable {
    @Id(autoincrement = true)
    private Long _id;
    private String user_id;
    private String text;
    private String color;

    public UserMarkInfoModel() {
    }

    public UserMarkInfoModel(Long _id, String user_id, String text, String color) {
        this._id = _id;
        this.user_id = user_id;
        this.text = text;
        this.color = color;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.user_id);
        dest.writeString(this.text);
        dest.writeString(this.color);
    }

    protected UserMarkInfoModel(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.user_id = in.readString();
        this.text = in.readString();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<UserMarkInfoModel> CREATOR = new Parcelable.Creator<UserMarkInfoModel>() {
        @Override
        public UserMarkInfoModel createFromParcel(Parcel source) {
            return new UserMarkInfoModel(source);
        }

        @Override
        public UserMarkInfoModel[] newArray(int size) {
            return new UserMarkInfoModel[size];
        }
    };
}
