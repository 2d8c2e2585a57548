package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The game name list as a whole: its hash (to tell whether it changed) kept in one row, _id 1.
 * The names themselves are DBGameNameBean rows.
 */
public class DBGameNamesBean implements Parcelable {

    private Long _id;
    private String game_name_hash;
    private List<DBGameNameBean> game_name_icon;

    public DBGameNamesBean() {
    }

    public DBGameNamesBean(Long _id, String game_name_hash) {
        this._id = _id;
        this.game_name_hash = game_name_hash;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGame_name_hash() {
        return game_name_hash;
    }

    public void setGame_name_hash(String game_name_hash) {
        this.game_name_hash = game_name_hash;
    }

    public List<DBGameNameBean> getGame_name_icon() {
        return game_name_icon;
    }

    public void setGame_name_icon(List<DBGameNameBean> game_name_icon) {
        this.game_name_icon = game_name_icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.game_name_hash);
        dest.writeTypedList(this.game_name_icon);
    }

    protected DBGameNamesBean(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.game_name_hash = in.readString();
        this.game_name_icon = in.createTypedArrayList(DBGameNameBean.CREATOR);
    }

    public static final Creator<DBGameNamesBean> CREATOR = new Creator<DBGameNamesBean>() {
        @Override
        public DBGameNamesBean createFromParcel(Parcel source) {
            return new DBGameNamesBean(source);
        }

        @Override
        public DBGameNamesBean[] newArray(int size) {
            return new DBGameNamesBean[size];
        }
    };
}
