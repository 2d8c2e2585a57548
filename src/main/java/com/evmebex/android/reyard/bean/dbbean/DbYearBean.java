package com.evmebex.android.reyard.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Unique;

@Entity(
        indexes = {
               @Index(value = "yardid", unique = true)
        }
)
public class DbYearBean implements android.os.Parcelable {

    @Id
    private Long id;

    private String userid;
    private String type;
    private String yard;


    @Unique
    private String yardid;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Keep
    public DbYearBean() {
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYard() {
        return this.yard;
    }

    public void setYard(String yard) {
        this.yard = yard;
    }

    public String getYardid() {
        return this.yardid;
    }

    public void setYardid(String yardid) {
        this.yardid = yardid;
    }

    public static Parcelable.Creator<DbYearBean> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<DbYearBean> CREATOR = new Creator<DbYearBean>() {
        @Override
        public DbYearBean createFromParcel(Parcel source) {
            return new DbYearBean(source);
        }

        @Override
        public DbYearBean[] newArray(int size) {
            return new DbYearBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.userid);
        dest.writeString(this.yard);
        dest.writeString(this.yardid);
    }

    protected DbYearBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.userid = in.readString();
        this.yard = in.readString();
        this.yardid = in.readString();
    }

    @Generated(hash = 1913644703)
    public DbYearBean(Long id, String type, String userid, String yard,
            String yardid) {
        this.id = id;
        this.type = type;
        this.userid = userid;
        this.yard = yard;
        this.yardid = yardid;
    }
}
