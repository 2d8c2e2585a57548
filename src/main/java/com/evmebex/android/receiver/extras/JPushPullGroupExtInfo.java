/*
 * Holds the attachment of a group invite push: invitee name, group id, avatar and title, inviting
 * admin id, game data, and a words text. It serializes them field by field into a Parcel.
 * JPushPullGroupExtras stores this type as its ext and writes and reads it through writeParcelable
 * and readParcelable, which in turn use writeToParcel and CREATOR here. The order in writeToParcel
 * is the stream format, and the Parcel constructor must follow it exactly.
 */
package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JPushPullGroupExtInfo implements Parcelable {
    private String invite_username = "";    //被邀用户名
    private String group_id = "";           //发生组队内容的群id
    private String group_avatar = "";       //群头像
    private String invite_id = "";          //邀请组队的管理员id
    private String invite_game_ids = "";    //游戏主页列表
    /**
     * An int kept separately from the String invite_game_ids. The two are stored and parcelled
     * independently, and nothing in this class keeps them consistent.
     */
    private int gameIds=0;
    /**
     * Starts null, unlike the String fields. writeStringList records a null list as a null marker,
     * and createStringArrayList returns null for it, so null survives a round trip as null.
     */
    private ArrayList<String> invite_game_icons;   //游戏图标列表
    private String group_title = "";        //群组标题
    private String words = "";

    public String getInvite_username() {
        return invite_username;
    }

    public void setInvite_username(String invite_username) {
        this.invite_username = invite_username;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getInvite_game_ids() {
        return invite_game_ids;
    }

    public void setInvite_game_ids(String invite_game_ids) {
        this.invite_game_ids = invite_game_ids;
    }

    public int getGameIds() {
        return gameIds;
    }

    public void setGameIds(int gameIds) {
        this.gameIds = gameIds;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object.
     */
    public ArrayList<String> getInvite_game_icons() {
        return invite_game_icons;
    }

    public void setInvite_game_icons(ArrayList<String> invite_game_icons) {
        this.invite_game_icons = invite_game_icons;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public JPushPullGroupExtInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five Strings, one int, a String list and two more Strings. The Parcel constructor
     * reads the same nine values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invite_username);
        dest.writeString(this.group_id);
        dest.writeString(this.group_avatar);
        dest.writeString(this.invite_id);
        dest.writeString(this.invite_game_ids);
        dest.writeInt(this.gameIds);
        dest.writeStringList(this.invite_game_icons);
        dest.writeString(this.group_title);
        dest.writeString(this.words);
    }

    /**
     * Mirrors writeToParcel. createStringArrayList builds a new ArrayList from the stream rather
     * than filling an existing one.
     */
    protected JPushPullGroupExtInfo(Parcel in) {
        this.invite_username = in.readString();
        this.group_id = in.readString();
        this.group_avatar = in.readString();
        this.invite_id = in.readString();
        this.invite_game_ids = in.readString();
        this.gameIds = in.readInt();
        this.invite_game_icons = in.createStringArrayList();
        this.group_title = in.readString();
        this.words = in.readString();
    }

    public static final Creator<JPushPullGroupExtInfo> CREATOR = new Creator<JPushPullGroupExtInfo>() {
        @Override
        public JPushPullGroupExtInfo createFromParcel(Parcel source) {
            return new JPushPullGroupExtInfo(source);
        }

        @Override
        public JPushPullGroupExtInfo[] newArray(int size) {
            return new JPushPullGroupExtInfo[size];
        }
    };
}
