package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class GameEntity implements Parcelable {
    @Id(autoincrement = true)
    private Long _id;
    private String cur_user_id;
    private String game_id;
    private String game_name;
    private String game_bg;
    private String config_ver;
    private String cdn_url;
    private String signature;
    private String game_mark_key;

    @Transient
    private int isSwitch = 2;

    @Transient
    private List<RecommendedUserEntity> rec_user;

    @Generated(hash = 71173280)
    public GameEntity() {
    }

    protected GameEntity(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.cur_user_id = in.readString();
        this.game_id = in.readString();
        this.game_name = in.readString();
        this.game_bg = in.readString();
        this.config_ver = in.readString();
        this.cdn_url = in.readString();
        this.signature = in.readString();
        this.game_mark_key = in.readString();
        this.isSwitch = in.readInt();
        this.rec_user = in.createTypedArrayList(RecommendedUserEntity.CREATOR);
    }

    @Generated(hash = 224994457)
    public GameEntity(Long _id, String cur_user_id, String game_id, String game_name, String game_bg,
                      String config_ver, String cdn_url, String signature, String game_mark_key) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.game_id = game_id;
        this.game_name = game_name;
        this.game_bg = game_bg;
        this.config_ver = config_ver;
        this.cdn_url = cdn_url;
        this.signature = signature;
        this.game_mark_key = game_mark_key;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public List<RecommendedUserEntity> getRec_user() {
        return rec_user;
    }

    public void setRec_user(List<RecommendedUserEntity> rec_user) {
        this.rec_user = rec_user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.cur_user_id);
        dest.writeString(this.game_id);
        dest.writeString(this.game_name);
        dest.writeString(this.game_bg);
        dest.writeString(this.config_ver);
        dest.writeString(this.cdn_url);
        dest.writeString(this.signature);
        dest.writeString(this.game_mark_key);
        dest.writeInt(this.isSwitch);
        dest.writeTypedList(this.rec_user);
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof GameEntity)) {
            return false;
        }
        GameEntity that = (GameEntity) o;
        return game_id != null ? game_id.equals(that.game_id) : that.game_id == null;
    }

    public boolean equalsKey(Object o) {
        if (null == o) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof GameEntity)) {
            return false;
        }
        GameEntity that = (GameEntity) o;
        return game_mark_key != null ? game_mark_key.equals(that.game_mark_key) : that.game_mark_key == null;
    }

    @Override
    public int hashCode() {
        return game_id != null ? game_id.hashCode() : 0;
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

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_bg() {
        return game_bg;
    }

    public void setGame_bg(String game_bg) {
        this.game_bg = game_bg;
    }

    public String getConfig_ver() {
        return config_ver;
    }

    public void setConfig_ver(String config_ver) {
        this.config_ver = config_ver;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGame_mark_key() {
        return game_mark_key;
    }

    public void setGame_mark_key(String game_mark_key) {
        this.game_mark_key = game_mark_key;
    }

    public static final Creator<GameEntity> CREATOR = new Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel source) {
            return new GameEntity(source);
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };
}
