/*
 * Holds one game entry's display data and moves it between Android components as a Parcelable.
 * writeToParcel writes all 16 fields, 14 strings and 2 ints, and the Parcel constructor reached
 * via CREATOR reads them back in the same positional order. game_id and actived are ints placed
 * among strings, so their slots in the sequence must stay identical on both sides. The class holds
 * no other logic.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2GameInfoEntityModel implements Parcelable {

    private String game_icon;
    private String hero_id;

    private String avatar;

    private String hero_name;
    private String server;


    private String right;
    private String right_top;
    private String faker;
    private String right_bottom;
    private String color;
    private String url;
    private String game_name;
    /**
     * game_id is an int here, while the group model stores its game_id as a String, so this one
     * travels with writeInt and readInt and defaults to 0 rather than null.
     */
    private int game_id;
    private String event;
    private int actived;
    private String guest_game_icon;

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getRight_top() {
        return right_top;
    }

    public void setRight_top(String right_top) {
        this.right_top = right_top;
    }

    public String getFaker() {
        return faker;
    }

    public void setFaker(String faker) {
        this.faker = faker;
    }

    public String getRight_bottom() {
        return right_bottom;
    }

    public void setRight_bottom(String right_bottom) {
        this.right_bottom = right_bottom;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public String getGuest_game_icon() {
        return guest_game_icon;
    }

    public void setGuest_game_icon(String guest_game_icon) {
        this.guest_game_icon = guest_game_icon;
    }

    /**
     * Leaves all strings null and both ints at 0 until the setters are called.
     */
    public V2GameInfoEntityModel() {
    }

    /**
     * Nothing written here is a file descriptor, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written once in declaration order. The ints game_id and actived sit at
     * positions 13 and 15 of the 16 values, and the reader depends on those positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.game_icon);
        dest.writeString(this.hero_id);
        dest.writeString(this.avatar);
        dest.writeString(this.hero_name);
        dest.writeString(this.server);
        dest.writeString(this.right);
        dest.writeString(this.right_top);
        dest.writeString(this.faker);
        dest.writeString(this.right_bottom);
        dest.writeString(this.color);
        dest.writeString(this.url);
        dest.writeString(this.game_name);
        dest.writeInt(this.game_id);
        dest.writeString(this.event);
        dest.writeInt(this.actived);
        dest.writeString(this.guest_game_icon);
    }

    /**
     * Mirrors writeToParcel read for read, and a string written as null is read back as null.
     * Reading an int where a string was written would shift every later field out of place.
     */
    protected V2GameInfoEntityModel(Parcel in) {
        this.game_icon = in.readString();
        this.hero_id = in.readString();
        this.avatar = in.readString();
        this.hero_name = in.readString();
        this.server = in.readString();
        this.right = in.readString();
        this.right_top = in.readString();
        this.faker = in.readString();
        this.right_bottom = in.readString();
        this.color = in.readString();
        this.url = in.readString();
        this.game_name = in.readString();
        this.game_id = in.readInt();
        this.event = in.readString();
        this.actived = in.readInt();
        this.guest_game_icon = in.readString();
    }

    /**
     * The framework finds this field by its exact name CREATOR and uses it to rebuild single
     * objects and arrays of this type.
     */
    public static final Creator<V2GameInfoEntityModel> CREATOR = new Creator<V2GameInfoEntityModel>() {
        @Override
        public V2GameInfoEntityModel createFromParcel(Parcel source) {
            return new V2GameInfoEntityModel(source);
        }

        @Override
        public V2GameInfoEntityModel[] newArray(int size) {
            // Allocates an array of the given size, filled with nulls, for parcels that carry
            // arrays of this type.
            return new V2GameInfoEntityModel[size];
        }
    };
}
