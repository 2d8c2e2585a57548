/*
 * Holds four strings for one score list item (title, introduction, icon, button) and makes them
 * Parcelable so they can be put into an Intent or Bundle; writeToParcel and the Parcel constructor
 * must walk the fields in the same order.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreListEntity implements Parcelable{

    /**
     * These fields have no initialiser, so each getter returns null until its setter is called.
     */
    private String ScoreTitle;
    private String ScoreIntroduction;
    private String ScoreIcon;
    private String ScoreButton;

    public String getScoreTitle() {
        return ScoreTitle;
    }

    public void setScoreTitle(String ScoreTitle) {
        this.ScoreTitle = ScoreTitle;
    }

    public String getScoreIntroduction() {
        return ScoreIntroduction;
    }

    public void setScoreIntroduction(String ScoreIntroduction) {
        this.ScoreIntroduction = ScoreIntroduction;
    }

    public String getScoreIcon() {
        return ScoreIcon;
    }

    public void setScoreIcon(String ScoreIcon) {
        this.ScoreIcon = ScoreIcon;
    }

    public String getScoreButton() {
        return ScoreButton;
    }

    public void setScoreButton(String ScoreButton) {
        this.ScoreButton = ScoreButton;
    }

    public ScoreListEntity(){

    }

    /**
     * Returns the same shared CREATOR instance declared below; it gives the same object as reading
     * the field directly.
     */
    public static Creator<ScoreListEntity> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ScoreTitle);
        dest.writeString(this.ScoreIntroduction);
        dest.writeString(this.ScoreIcon);
        dest.writeString(this.ScoreButton);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: title, introduction, icon, button.
     */
    protected ScoreListEntity(Parcel in) {
        this.ScoreTitle = in.readString();
        this.ScoreIntroduction = in.readString();
        this.ScoreIcon = in.readString();
        this.ScoreButton = in.readString();
    }

    public static final Creator<ScoreListEntity> CREATOR = new Creator<ScoreListEntity>() {
        @Override
        public ScoreListEntity createFromParcel(Parcel source) {
            return new ScoreListEntity(source);
        }

        @Override
        public ScoreListEntity[] newArray(int size) {
            return new ScoreListEntity[size];
        }
    };
}
