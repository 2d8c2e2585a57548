/*
 * Holds one user profile as strings, ints and two string lists, and moves it through an Android
 * Parcel, including as the owner nested inside OtherGroup. writeToParcel writes every field in a
 * fixed sequence, and the protected Parcel constructor reads them back in that same sequence.
 * Because a Parcel holds values by position only, the two methods must change together. CREATOR is
 * the entry point that the framework and OtherGroup's readParcelable call use to rebuild
 * instances.
 */
package com.evmebex.android.regroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OtherGroupUser implements Parcelable {

    private String avatar;
    private String backgroud_image;
    private String birthday2;
    private String birthday_show;
    private String distance;
    /**
     * Nothing here ties game_icons to game_ids; they are stored and parceled as two independent
     * lists, and either may be null.
     */
    private ArrayList<String> game_icons;
    private ArrayList<String> game_ids;
    private int game_star;
    private int gender;
    private String gouhao;
    private String phone;
    private String position;
    /**
     * Unlike OtherGroup, where privacy is a String, privacy here is an int, so the value cannot be
     * copied between the two without a conversion.
     */
    private int privacy;
    private String question_photo;
    private String shareurl;
    private String signature;
    private String unique_phone;
    private String update_time;
    private String user_group;

    private String user_id;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackgroud_image() {
        return backgroud_image;
    }

    public void setBackgroud_image(String backgroud_image) {
        this.backgroud_image = backgroud_image;
    }

    public String getBirthday2() {
        return birthday2;
    }

    public void setBirthday2(String birthday2) {
        this.birthday2 = birthday2;
    }

    public String getBirthday_show() {
        return birthday_show;
    }

    public void setBirthday_show(String birthday_show) {
        this.birthday_show = birthday_show;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object and in
     * the next writeToParcel.
     */
    public ArrayList<String> getGame_icons() {
        return game_icons;
    }

    public void setGame_icons(ArrayList<String> game_icons) {
        this.game_icons = game_icons;
    }

    public ArrayList<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(ArrayList<String> game_ids) {
        this.game_ids = game_ids;
    }

    public int getGame_star() {
        return game_star;
    }

    public void setGame_star(int game_star) {
        this.game_star = game_star;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getQuestion_photo() {
        return question_photo;
    }

    public void setQuestion_photo(String question_photo) {
        this.question_photo = question_photo;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUnique_phone() {
        return unique_phone;
    }

    public void setUnique_phone(String unique_phone) {
        this.unique_phone = unique_phone;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of 21 writes must match the reads in the Parcel constructor one for one; a
        // write added or moved here without the matching read shifts every later field, for
        // instance putting a gender value into gouhao's slot.
        dest.writeString(this.avatar);
        dest.writeString(this.backgroud_image);
        dest.writeString(this.birthday2);
        dest.writeString(this.birthday_show);
        dest.writeString(this.distance);
        // writeStringList writes the size and then each string. A null list is written as -1 and
        // comes back from createStringArrayList as null, while an empty list comes back empty.
        dest.writeStringList(this.game_icons);
        dest.writeStringList(this.game_ids);
        dest.writeInt(this.game_star);
        dest.writeInt(this.gender);
        dest.writeString(this.gouhao);
        dest.writeString(this.phone);
        dest.writeString(this.position);
        // privacy is written as an int between the position and question_photo strings, so the
        // constructor must read an int at that exact point.
        dest.writeInt(this.privacy);
        dest.writeString(this.question_photo);
        dest.writeString(this.shareurl);
        dest.writeString(this.signature);
        dest.writeString(this.unique_phone);
        dest.writeString(this.update_time);
        dest.writeString(this.user_group);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
    }

    public OtherGroupUser() {
    }

    /**
     * Reads in the same order writeToParcel wrote: five strings, two string lists, two ints, three
     * strings, one int and then seven strings.
     */
    protected OtherGroupUser(Parcel in) {
        this.avatar = in.readString();
        this.backgroud_image = in.readString();
        this.birthday2 = in.readString();
        this.birthday_show = in.readString();
        this.distance = in.readString();
        // createStringArrayList builds a new ArrayList (or returns null), so the rebuilt object
        // never shares its list instances with the object that was written.
        this.game_icons = in.createStringArrayList();
        this.game_ids = in.createStringArrayList();
        this.game_star = in.readInt();
        this.gender = in.readInt();
        this.gouhao = in.readString();
        this.phone = in.readString();
        this.position = in.readString();
        this.privacy = in.readInt();
        this.question_photo = in.readString();
        this.shareurl = in.readString();
        this.signature = in.readString();
        this.unique_phone = in.readString();
        this.update_time = in.readString();
        this.user_group = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling, so the name CREATOR must
     * stay.
     */
    public static final Parcelable.Creator<OtherGroupUser> CREATOR = new Parcelable.Creator<OtherGroupUser>() {
        @Override
        public OtherGroupUser createFromParcel(Parcel source) {
            return new OtherGroupUser(source);
        }

        @Override
        public OtherGroupUser[] newArray(int size) {
            // Gives an array of nulls sized for the caller to fill.
            return new OtherGroupUser[size];
        }
    };
}
