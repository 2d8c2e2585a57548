/*
 * Wraps one DBGameNamesBean so it can be carried through an Android Parcel. writeToParcel and the
 * Parcel constructor mirror each other, and the framework calls CREATOR to rebuild instances.
 */
package com.evmebex.android.regroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;

public class GameName implements Parcelable {
    /**
     * May be null: writeParcelable then records a null marker, and readParcelable returns null.
     */
    private DBGameNamesBean game_name;

    public DBGameNamesBean getGame_name() {
        return game_name;
    }

    public void setGame_name(DBGameNamesBean game_name) {
        this.game_name = game_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.game_name, flags);
    }

    public GameName() {
    }

    protected GameName(Parcel in) {
        // Passes DBGameNamesBean's class loader because writeParcelable stores the concrete class
        // name, and readParcelable must resolve that name.
        this.game_name = in.readParcelable(DBGameNamesBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GameName> CREATOR = new Parcelable.Creator<GameName>() {
        @Override
        public GameName createFromParcel(Parcel source) {
            return new GameName(source);
        }

        @Override
        public GameName[] newArray(int size) {
            return new GameName[size];
        }
    };
}
