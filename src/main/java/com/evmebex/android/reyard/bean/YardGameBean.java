/*
 * Describes one game, with four string fields and the list of MyFocusonYardBean yards under it, as
 * a Parcelable. writeToParcel and the parcel constructor process game_id, game_name, game_mark,
 * game_mark_time and then game_yards, and they must keep that same order.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YardGameBean implements Parcelable {
    private String game_id;
    private String game_name;
    private String game_mark;
    private String game_mark_time;
    /**
     * The list keeps duplicates. Its elements define equality by yard_id, so list lookups such as
     * contains or indexOf match on that field alone.
     */
    private ArrayList<MyFocusonYardBean> game_yards;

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

    public ArrayList<MyFocusonYardBean> getGame_yards() {
        return game_yards;
    }

    /**
     * Keeps the caller's list by reference without copying it.
     */
    public void setGame_yards(ArrayList<MyFocusonYardBean> game_yards) {
        this.game_yards = game_yards;
    }

    public String getGame_mark_time() {
        return game_mark_time;
    }

    public void setGame_mark_time(String game_mark_time) {
        this.game_mark_time = game_mark_time;
    }

    public String getGame_mark() {
        return game_mark;
    }

    public void setGame_mark(String game_mark) {
        this.game_mark = game_mark;
    }

    public YardGameBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.game_id);
        dest.writeString(this.game_name);
        dest.writeString(this.game_mark);
        dest.writeString(this.game_mark_time);
        dest.writeTypedList(this.game_yards);
    }

    protected YardGameBean(Parcel in) {
        this.game_id = in.readString();
        this.game_name = in.readString();
        this.game_mark = in.readString();
        this.game_mark_time = in.readString();
        // Each yard is rebuilt through MyFocusonYardBean.CREATOR, which also restores that yard's
        // own top_three list.
        this.game_yards = in.createTypedArrayList(MyFocusonYardBean.CREATOR);
    }

    public static final Creator<YardGameBean> CREATOR = new Creator<YardGameBean>() {
        @Override
        public YardGameBean createFromParcel(Parcel source) {
            return new YardGameBean(source);
        }

        @Override
        public YardGameBean[] newArray(int size) {
            return new YardGameBean[size];
        }
    };
}
