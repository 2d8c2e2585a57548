package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Bind state of the current user's game roles, keyed by user_id (V2GameInfoEntity joins on it).
 * type "-1" means the bind failed, "-2" the game is under maintenance; userBindId is the role's
 * bind id that rebinding sends back.
 */
@Entity
public class BindRecord implements Parcelable {

    @Id
    private String user_id;
    private String type;
    private String userBindId;

    public BindRecord() {
    }

    public BindRecord(String user_id, String type, String userBindId) {
        this.user_id = user_id;
        this.type = type;
        this.userBindId = userBindId;
    }

    protected BindRecord(Parcel in) {
        this.user_id = in.readString();
        this.type = in.readString();
        this.userBindId = in.readString();
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserBindId() {
        return userBindId;
    }

    public void setUserBindId(String userBindId) {
        this.userBindId = userBindId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.type);
        dest.writeString(this.userBindId);
    }

    public static final Creator<BindRecord> CREATOR = new Creator<BindRecord>() {
        @Override
        public BindRecord createFromParcel(Parcel source) {
            return new BindRecord(source);
        }

        @Override
        public BindRecord[] newArray(int size) {
            return new BindRecord[size];
        }
    };
}
