/*
 * A Parcelable holder for one user's profile data, filled either through its setters or from a
 * Parcel. The Parcel constructor and writeToParcel handle all thirty fields in one fixed order, so
 * any field added or moved must change in both places at once. Equality and hash code depend only
 * on user_id, so two instances with the same id match in sets and maps whatever their other fields
 * hold. The getters return, and the setters store, the caller's list references as they are.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * V2UserInfoModel V2版本用户对象实体
 */
public class V2UserInfoModel implements Parcelable {
    private String user_id;

    private String username;
    /**
     * Starts at -1 rather than Java's default 0, so an instance made by the no-arg constructor
     * carries -1 until a setter or the Parcel constructor replaces it.
     */
    private int gender = -1;
    private String avatar;
    private String birthday2;
    private String birthday_show;
    private String phone;
    private String gouhao;
    private String signature;
    /**
     * Public, so callers can also set it without the setter; it is parceled as a nested Parcelable
     * and may be null.
     */
    public V2LocationModel location;
    private String position;
    private String distance;
    private String privacy;
    private String question_photo;
    public List<String> avatars;
    public List<UserMarkInfoModel> mark;
    private String update_time;
    /**
     * finish and game_star start at 0 and are parceled as plain ints, so they can never be null.
     */
    private int finish = 0;
    private int game_star = 0;
    public List<String> tags;
    private String name_hl;
    private String shareurl;
    private String friend_type;

    private String unique_phone;
    private List<String> game_icons;

    /**
     * Leaves every reference field null, with gender at -1; LoginUserInfoUtil parses stored JSON
     * back into this type with JSON.parseObject.
     */
    public V2UserInfoModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; if one read is dropped or
     * moved, every later field takes the wrong value or the read fails.
     */
    protected V2UserInfoModel(Parcel in) {
        user_id = in.readString();
        username = in.readString();
        gender = in.readInt();
        avatar = in.readString();
        // createStringArrayList gives back a new ArrayList, or null when a null list was written.
        album = in.createStringArrayList();
        game_ids = in.createStringArrayList();
        birthday2 = in.readString();
        birthday_show = in.readString();
        phone = in.readString();
        gouhao = in.readString();
        signature = in.readString();
        backgroud_image = in.readString();
        // Uses V2LocationModel's class loader so the nested Parcelable can be rebuilt; it returns
        // null if a null location was written.
        location = in.readParcelable(V2LocationModel.class.getClassLoader());
        position = in.readString();
        distance = in.readString();
        privacy = in.readString();
        question_photo = in.readString();
        avatars = in.createStringArrayList();
        mark_pic = in.readString();
        // Rebuilds each element through UserMarkInfoModel.CREATOR, matching the writeTypedList
        // call in writeToParcel.
        mark = in.createTypedArrayList(UserMarkInfoModel.CREATOR);
        update_time = in.readString();
        finish = in.readInt();
        game_star = in.readInt();
        tags = in.createStringArrayList();
        name_hl = in.readString();
        shareurl = in.readString();
        friend_type = in.readString();
        unique_phone = in.readString();
        game_icons = in.createStringArrayList();
        gouhao_hl = in.readString();
    }
    public String getMark_pic() {
        return mark_pic;
    }

    public void setMark_pic(String mark_pic) {
        this.mark_pic = mark_pic;
    }

    /**
     * Declared after its accessors; where a field is declared has no effect on parceling, which
     * follows only the order in writeToParcel and the Parcel constructor.
     */
    private String mark_pic;

    public List<String> album;
    public List<String> game_ids;

    private String gouhao_hl;
    private String  backgroud_image;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
    @Deprecated
    public String getAvatar() {
        return avatar;
    }
    @Deprecated
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }

    public List<String> getGame_icons() {
        return game_icons;
    }

    /**
     * Stores the argument in game_icons, not in game_ids, despite the parameter's name.
     */
    public void setGame_icons(List<String> game_ids) {
        this.game_icons = game_ids;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBackgroud_image() {
        return backgroud_image;
    }

    public void setBackgroud_image(String backgroud_image) {
        this.backgroud_image = backgroud_image;
    }

    public V2LocationModel getLocation() {
        return location;
    }

    public void setLocation(V2LocationModel location) {
        this.location = location;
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

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getQuestion_photo() {
        return question_photo;
    }

    public void setQuestion_photo(String question_photo) {
        this.question_photo = question_photo;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public List<UserMarkInfoModel> getMark() {
        return mark;
    }

    public void setMark(List<UserMarkInfoModel> mark) {
        this.mark = mark;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getGame_star() {
        return game_star;
    }

    public void setGame_star(int game_star) {
        this.game_star = game_star;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

    public String getUnique_phone() {
        return unique_phone;
    }

    public void setUnique_phone(String unique_phone) {
        this.unique_phone = unique_phone;
    }

    /**
     * Returns the same static CREATOR that Android uses to rebuild instances from a Parcel.
     */
    public static Creator<V2UserInfoModel> getCREATOR() {
        return CREATOR;
    }
    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }

    public String getGouhao_hl() {
        return gouhao_hl;
    }

    public void setGouhao_hl(String gouhao_hl) {
        this.gouhao_hl = gouhao_hl;
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not passed on; the nested location is always written with flags 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(username);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeStringList(album);
        dest.writeStringList(game_ids);
        dest.writeString(birthday2);
        dest.writeString(birthday_show);
        dest.writeString(phone);
        dest.writeString(gouhao);
        dest.writeString(signature);
        dest.writeString(backgroud_image);
        dest.writeParcelable(location, 0);
        dest.writeString(position);
        dest.writeString(distance);
        dest.writeString(privacy);
        dest.writeString(question_photo);
        dest.writeStringList(avatars);
        dest.writeString(mark_pic);
        // Writes each mark through its own writeToParcel; a null list is written as a marker that
        // reads back as null.
        dest.writeTypedList(mark);
        dest.writeString(update_time);
        dest.writeInt(finish);
        dest.writeInt(game_star);
        dest.writeStringList(tags);
        dest.writeString(name_hl);
        dest.writeString(shareurl);
        dest.writeString(friend_type);
        dest.writeString(unique_phone);
        dest.writeStringList(game_icons);
        dest.writeString(gouhao_hl);
    }



    /**
     * Android uses this to rebuild instances; createFromParcel hands the Parcel to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<V2UserInfoModel> CREATOR = new Creator<V2UserInfoModel>() {
        @Override
        public V2UserInfoModel createFromParcel(Parcel source) {
            return new V2UserInfoModel(source);
        }

        @Override
        public V2UserInfoModel[] newArray(int size) {
            return new V2UserInfoModel[size];
        }
    };


    /**
     * Compares user_id only, null-safe: two objects with id "7" are equal even if their usernames
     * differ, and two objects whose ids are both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if(obj != null) {
            if(this == obj) {
                equals = true;
            } else if(obj instanceof V2UserInfoModel) {
                V2UserInfoModel model = (V2UserInfoModel) obj;
                equals = user_id != null ? user_id.equals(model.user_id) : model.user_id == null;
            }
        }
        return equals;
    }

    /**
     * Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return user_id != null ? user_id.hashCode() : 0;
    }
}
