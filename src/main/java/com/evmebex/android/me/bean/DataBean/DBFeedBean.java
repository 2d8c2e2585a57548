package com.evmebex.android.me.bean.DataBean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DBFeedBean implements  Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private String jsonFeed;
    private String UserId;

    public String getJsonFeed() {
        return jsonFeed;
    }

    public void setJsonFeed(String jsonFeed) {
        this.jsonFeed = jsonFeed;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public DBFeedBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    @Generated(hash = 1296732639)
    public DBFeedBean(Long id, String jsonFeed, String UserId) {
        this.id = id;
        this.jsonFeed = jsonFeed;
        this.UserId = UserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.jsonFeed);
        dest.writeString(this.UserId);
    }

    protected DBFeedBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.jsonFeed = in.readString();
        this.UserId = in.readString();
    }

    public static final Parcelable.Creator<DBFeedBean> CREATOR = new Parcelable.Creator<DBFeedBean>() {
        @Override
        public DBFeedBean createFromParcel(Parcel source) {
            return new DBFeedBean(source);
        }

        @Override
        public DBFeedBean[] newArray(int size) {
            return new DBFeedBean[size];
        }
    };
}
