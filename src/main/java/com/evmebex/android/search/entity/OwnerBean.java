/*
 * Holds the profile fields of a group owner (strings, ints and two lists) and flattens them to an
 * Android Parcel. writeToParcel and the protected Parcel constructor walk the same 21 fields in
 * the same order, and CREATOR is the entry point Android uses to call that constructor. The two
 * lists use different Parcel encodings, which changes how an unset list comes back after a round
 * trip.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OwnerBean implements Parcelable {

    private String user_id;
    private String username;
    /**
     * gender, privacy, game_star and the other int fields default to 0 when never set, so after a
     * round trip 0 cannot be told apart from absent.
     */
    private int update_time;
    private String user_group;
    private String unique_phone;
    private int gender;
    private String birthday2;
    private String birthday_show;
    private String signature;
    private int privacy;
    private String question_photo;
    private String avatar;
    private int game_star;
    private String gouhao;
    private String backgroud_image;
    private String position;
    private String distance;
    private String shareurl;
    private String phone;
    /**
     * A boxed Integer list whose elements are parceled one by one with type tags by writeList.
     */
    private List<Integer> game_ids;
    /**
     * A string list parceled with writeStringList, which writes a count and then the raw strings
     * without type tags.
     */
    private List<String> game_icons;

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

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getUnique_phone() {
        return unique_phone;
    }

    public void setUnique_phone(String unique_phone) {
        this.unique_phone = unique_phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGame_star() {
        return game_star;
    }

    public void setGame_star(int game_star) {
        this.game_star = game_star;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getBackgroud_image() {
        return backgroud_image;
    }

    public void setBackgroud_image(String backgroud_image) {
        this.backgroud_image = backgroud_image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<Integer> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<Integer> game_ids) {
        this.game_ids = game_ids;
    }

    public List<String> getGame_icons() {
        return game_icons;
    }

    public void setGame_icons(List<String> game_icons) {
        this.game_icons = game_icons;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 19 scalar fields come first in declaration order, then game_ids, then game_icons. A
        // reordered or added write must be mirrored in the constructor at the same position,
        // because the Parcel stores no field names.
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeInt(this.update_time);
        dest.writeString(this.user_group);
        dest.writeString(this.unique_phone);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday2);
        dest.writeString(this.birthday_show);
        dest.writeString(this.signature);
        dest.writeInt(this.privacy);
        dest.writeString(this.question_photo);
        dest.writeString(this.avatar);
        dest.writeInt(this.game_star);
        dest.writeString(this.gouhao);
        dest.writeString(this.backgroud_image);
        dest.writeString(this.position);
        dest.writeString(this.distance);
        dest.writeString(this.shareurl);
        dest.writeString(this.phone);
        // writeList writes the size and then each element through writeValue; a null list is
        // written as size -1.
        dest.writeList(this.game_ids);
        // writeStringList also writes -1 for a null list.
        dest.writeStringList(this.game_icons);
    }

    public OwnerBean() {
    }

    /**
     * Rebuilds an owner in the exact order writeToParcel wrote it, and is reached through CREATOR.
     */
    protected OwnerBean(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.update_time = in.readInt();
        this.user_group = in.readString();
        this.unique_phone = in.readString();
        this.gender = in.readInt();
        this.birthday2 = in.readString();
        this.birthday_show = in.readString();
        this.signature = in.readString();
        this.privacy = in.readInt();
        this.question_photo = in.readString();
        this.avatar = in.readString();
        this.game_star = in.readInt();
        this.gouhao = in.readString();
        this.backgroud_image = in.readString();
        this.position = in.readString();
        this.distance = in.readString();
        this.shareurl = in.readString();
        this.phone = in.readString();
        // The list is allocated before readList because readList only appends into an existing
        // list. A null game_ids therefore comes back as an empty ArrayList, since the -1 size adds
        // no elements, while a list [7, 9] comes back as [7, 9].
        this.game_ids = new ArrayList<Integer>();
        in.readList(this.game_ids, Integer.class.getClassLoader());
        // createStringArrayList reads the size and returns null for -1, so a null game_icons stays
        // null, unlike game_ids above. A list of two icons is rebuilt as a new ArrayList of two
        // strings.
        this.game_icons = in.createStringArrayList();
    }

    /**
     * Android finds this field by its exact name; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<OwnerBean> CREATOR = new Parcelable.Creator<OwnerBean>() {
        @Override
        public OwnerBean createFromParcel(Parcel source) {
            return new OwnerBean(source);
        }

        @Override
        public OwnerBean[] newArray(int size) {
            return new OwnerBean[size];
        }
    };
}
