package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GameAreaFlowRead implements Parcelable {
    @Id(autoincrement = true)
    private Long _id;
    private String cur_user_id;
    private String cur_game_id;
    private String flow_id;
    private String mixed_item_type;
    private boolean isRead;
    private long readTime;

    public GameAreaFlowRead(String cur_user_id, String cur_game_id, String flow_id, String mixed_item_type) {
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.flow_id = flow_id;
        this.mixed_item_type = mixed_item_type;
        isRead = true;
        readTime = System.currentTimeMillis();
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
        dest.writeString(this.flow_id);
        dest.writeString(this.mixed_item_type);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeLong(this.readTime);
    }

    @Generated(hash = 264574720)
    public GameAreaFlowRead() {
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

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getMixed_item_type() {
        return mixed_item_type;
    }

    public void setMixed_item_type(String mixed_item_type) {
        this.mixed_item_type = mixed_item_type;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    protected GameAreaFlowRead(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.cur_user_id = in.readString();
        this.cur_game_id = in.readString();
        this.flow_id = in.readString();
        this.mixed_item_type = in.readString();
        this.isRead = in.readByte() != 0;
        this.readTime = in.readLong();
    }

    @Generated(hash = 1739208153)
    public GameAreaFlowRead(Long _id, String cur_user_id, String cur_game_id, String flow_id, String mixed_item_type, boolean isRead, long readTime) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.flow_id = flow_id;
        this.mixed_item_type = mixed_item_type;
        this.isRead = isRead;
        this.readTime = readTime;
    }

    public static final Creator<GameAreaFlowRead> CREATOR = new Creator<GameAreaFlowRead>() {
        @Override
        public GameAreaFlowRead createFromParcel(Parcel source) {
            return new GameAreaFlowRead(source);
        }

        @Override
        public GameAreaFlowRead[] newArray(int size) {
            return new GameAreaFlowRead[size];
        }
    };
}
