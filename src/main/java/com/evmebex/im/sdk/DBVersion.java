/*
 * Single-row record of a database's schema version, stored through LiteOrm and also passable in a
 * Parcel. The primary key is fixed at ID and set by the code rather than generated, so every save
 * targets the same row, which DBManager reads back with queryById(ID).
 */
package com.evmebex.im.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

public class DBVersion implements Parcelable {

    public static final int ID = 1;

    /**
     * AssignType.BY_MYSELF makes LiteOrm use this field's value as the key instead of generating
     * one.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id = ID;

    private int version;

    /**
     * Builds a record with id ID and the given version, ready to save.
     */
    public static DBVersion getDBVersion(int version) {
        DBVersion dbVersion = new DBVersion();
        dbVersion.setVersion(version);
        return dbVersion;
    }

    public DBVersion() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = ID;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.version);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, then version.
     */
    protected DBVersion(Parcel in) {
        this.id = in.readInt();
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<DBVersion> CREATOR = new Parcelable.Creator<DBVersion>() {
        @Override
        public DBVersion createFromParcel(Parcel source) {
            return new DBVersion(source);
        }

        @Override
        public DBVersion[] newArray(int size) {
            return new DBVersion[size];
        }
    };
}
