package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * A carousel banner of a game area (pic_id, picture url, web_url to open), stored against the
 * viewing user (cur_user_id) and game (cur_game_id).
 */
@Entity(nameInDb = "game_area_banner_table")
public class BannerEntity implements Parcelable {

    @Id(autoincrement = true)
    private Long _id;
    @NotNull
    private String cur_user_id;
    @NotNull
    private String cur_game_id;
    private String pic_id;
    private String pic_url;
    private String web_url;

    public BannerEntity(Long _id, String cur_user_id, String cur_game_id, String pic_id, String pic_url, String web_url) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.pic_id = pic_id;
        this.pic_url = pic_url;
        this.web_url = web_url;
    }

    public BannerEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public String getCur_game_id() {
        return cur_game_id;
    }

    public void setCur_game_id(String cur_game_id) {
        this.cur_game_id = cur_game_id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.cur_user_id);
        dest.writeString(this.cur_game_id);
        dest.writeString(this.pic_id);
        dest.writeString(this.pic_url);
        dest.writeString(this.web_url);
    }

    protected BannerEntity(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.cur_user_id = in.readString();
        this.cur_game_id = in.readString();
        this.pic_id = in.readString();
        this.pic_url = in.readString();
        this.web_url = in.readString();
    }

    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}
