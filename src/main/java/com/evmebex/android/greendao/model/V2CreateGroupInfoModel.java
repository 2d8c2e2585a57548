/*
 * Holds one group's data as plain fields with getters and setters, and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel flattens all 23 fields in a fixed order, 13
 * strings and 10 ints. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order. No value carries a tag, so both sides share one positional layout, and any field
 * that is added, removed or retyped must change in both places at the same position.
 */
package com.evmebex.android.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2CreateGroupInfoModel implements Parcelable {
    private String group_id;
    private String title;
    private String desc;
    private String gouhao;
    private String avatar;
    private String update_time;
    private String position;
    private String activity_id;
    /**
     * These counters and flags start at the values below only for objects built with the no-arg
     * constructor. The Parcel constructor overwrites every one of them with whatever was written,
     * so a round trip keeps a member_max of 80 rather than resetting it to 50.
     */
    private int member_num = 0;
    private int member_max = 50; //最大50人
    private int is_chat_room;
    private int type;
    private int finish = 0;
    private int game_star = 0;
    private String group_card;
    /**
     * role starts at -1, apply_verify at 1, and privacy and member_privacy at 0. These defaults
     * travel through a parcel like any other set value, so a fresh object that is written and read
     * back still reports role -1 and apply_verify 1.
     */
    private int role = -1;
    private int apply_verify = 1;
    private int privacy = 0;
    private int member_privacy = 0;
    private String game_name;
    private String game_id;
    private String theme_id;
    private String theme;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getMember_max() {
        return member_max;
    }

    public void setMember_max(int member_max) {
        this.member_max = member_max;
    }

    public int getIs_chat_room() {
        return is_chat_room;
    }

    public void setIs_chat_room(int is_chat_room) {
        this.is_chat_room = is_chat_room;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getGroup_card() {
        return group_card;
    }

    public void setGroup_card(String group_card) {
        this.group_card = group_card;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getApply_verify() {
        return apply_verify;
    }

    public void setApply_verify(int apply_verify) {
        this.apply_verify = apply_verify;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getMember_privacy() {
        return member_privacy;
    }

    public void setMember_privacy(int member_privacy) {
        this.member_privacy = member_privacy;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Leaves every String field null and every int at its declared default, and callers fill the
     * object through the setters.
     */
    public V2CreateGroupInfoModel() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors, which holds because every
        // field is a String or an int.
        return 0;
    }

    /**
     * Strings go through writeString, which also accepts null, and ints through writeInt. This
     * order is the layout the reader depends on: group_card sits between game_star and role rather
     * than with the other strings, and the constructor below must mirror that exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.gouhao);
        dest.writeString(this.avatar);
        dest.writeString(this.update_time);
        dest.writeString(this.position);
        dest.writeString(this.activity_id);
        dest.writeInt(this.member_num);
        dest.writeInt(this.member_max);
        dest.writeInt(this.is_chat_room);
        dest.writeInt(this.type);
        dest.writeInt(this.finish);
        dest.writeInt(this.game_star);
        dest.writeString(this.group_card);
        dest.writeInt(this.role);
        dest.writeInt(this.apply_verify);
        dest.writeInt(this.privacy);
        dest.writeInt(this.member_privacy);
        dest.writeString(this.game_name);
        dest.writeString(this.game_id);
        dest.writeString(this.theme_id);
        dest.writeString(this.theme);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a string written as null
     * comes back null. Swapping two reads, such as group_card and role, would make each parse the
     * other's bytes and misalign every later field.
     */
    protected V2CreateGroupInfoModel(Parcel in) {
        this.group_id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.gouhao = in.readString();
        this.avatar = in.readString();
        this.update_time = in.readString();
        this.position = in.readString();
        this.activity_id = in.readString();
        this.member_num = in.readInt();
        this.member_max = in.readInt();
        this.is_chat_room = in.readInt();
        this.type = in.readInt();
        this.finish = in.readInt();
        this.game_star = in.readInt();
        this.group_card = in.readString();
        this.role = in.readInt();
        this.apply_verify = in.readInt();
        this.privacy = in.readInt();
        this.member_privacy = in.readInt();
        this.game_name = in.readString();
        this.game_id = in.readString();
        this.theme_id = in.readString();
        this.theme = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so both
     * the name and the modifiers must stay as they are.
     */
    public static final Creator<V2CreateGroupInfoModel> CREATOR = new Creator<V2CreateGroupInfoModel>() {
        @Override
        public V2CreateGroupInfoModel createFromParcel(Parcel source) {
            return new V2CreateGroupInfoModel(source);
        }

        @Override
        public V2CreateGroupInfoModel[] newArray(int size) {
            // Used when a parcel holds an array of these objects, and returns an array of the
            // requested size whose slots are all null.
            return new V2CreateGroupInfoModel[size];
        }
    };
}
