package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game the user plays, as listed in play_game_list of /profile/query.
 */
public class PlayGameListEntityModel implements Parcelable {
    private String game_id;
    private String game_name;
    private String game_icon;

    public PlayGameListEntityModel() {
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

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.game_id);
        dest.writeString(this.game_name);
        dest.writeString(this.game_icon);
    }

    protected PlayGameListEntityModel(Parcel in) {
        this.game_id = in.readString();
        this.game_name = in.readString();
        this.game_icon = in.readString();
    }

    public static final Creator<PlayGameListEntityModel> CREATOR = new Creator<PlayGameListEntityModel>() {
        @Override
        public PlayGameListEntityModel createFromParcel(Parcel source) {
            return new PlayGameListEntityModel(source);
        }

        @Override
        public PlayGameListEntityModel[] newArray(int size) {
            return new PlayGameListEntityModel[size];
        }
    };
}
