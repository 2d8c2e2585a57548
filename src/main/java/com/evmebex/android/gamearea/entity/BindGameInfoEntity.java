/*
 * Carries a config version and its list of GameEntity objects across Android Parcel boundaries.
 * writeToParcel writes the version first and then the list, and the Parcel constructor reads them
 * back in that same order, so the two must change together. CREATOR is what the platform calls to
 * run that constructor.
 */
package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable holder pairing a config version with its list of games.
 */
public class BindGameInfoEntity implements Parcelable {

    private String config_ver;
    private List<GameEntity> games;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.config_ver);
        // A null games list is written as a marker, and on reading it comes back as null rather
        // than as an empty list.
        dest.writeTypedList(this.games);
    }

    public BindGameInfoEntity() {
    }

    protected BindGameInfoEntity(Parcel in) {
        this.config_ver = in.readString();
        // Each element is rebuilt through GameEntity.CREATOR, so GameEntity's own write and read
        // orders must also match.
        this.games = in.createTypedArrayList(GameEntity.CREATOR);
    }

    public static final Creator<BindGameInfoEntity> CREATOR = new Creator<BindGameInfoEntity>() {
        @Override
        public BindGameInfoEntity createFromParcel(Parcel source) {
            return new BindGameInfoEntity(source);
        }

        @Override
        public BindGameInfoEntity[] newArray(int size) {
            return new BindGameInfoEntity[size];
        }
    };

    public String getConfig_ver() {
        return config_ver;
    }

    public void setConfig_ver(String config_ver) {
        this.config_ver = config_ver;
    }

    public List<GameEntity> getGames() {
        return games;
    }

    public void setGames(List<GameEntity> games) {
        this.games = games;
    }

    public static Creator<BindGameInfoEntity> getCREATOR() {
        return CREATOR;
    }

}
