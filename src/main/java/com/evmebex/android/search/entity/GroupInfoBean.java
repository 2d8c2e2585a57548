/*
 * Carries the fields of one group search result, including a nested OwnerBean, and serializes them
 * through an Android Parcel. writeToParcel emits the fields as a flat sequence of strings and
 * ints, and the protected Parcel constructor, reached through CREATOR, consumes that sequence in
 * the same order, so the two lists of calls must stay in lockstep. The nested owner travels
 * through OwnerBean's own writeToParcel and Parcel constructor.
 */
package com.evmebex.android.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfoBean implements Parcelable {

    private String group_id;
    private String title;
    private String desc;
    private String gouhao;
    /**
     * Ints such as type, update_time and the others below default to 0 when the no-arg constructor
     * leaves them unset, and a Parcel round trip then carries that 0; they have no null state.
     */
    private int type;
    private String avatar;
    private int update_time;
    private int is_chat_room;
    private String position;
    /**
     * This is the only child object, and it is serialized as a nested Parcelable rather than field
     * by field.
     */
    private OwnerBean owner;
    private int role;
    private String group_card;
    private int member_notify;
    private String game_id;
    private String theme_id;
    private String game_name;
    private String theme;
    private int privacy;
    private int apply_verify;
    private int member_num;
    private String activity_id;
    private String name_hl;
    private String desc_hl;
    private String gouhao_hl;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getIs_chat_room() {
        return is_chat_room;
    }

    public void setIs_chat_room(int is_chat_room) {
        this.is_chat_room = is_chat_room;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getGroup_card() {
        return group_card;
    }

    public void setGroup_card(String group_card) {
        this.group_card = group_card;
    }

    public int getMember_notify() {
        return member_notify;
    }

    public void setMember_notify(int member_notify) {
        this.member_notify = member_notify;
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

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getApply_verify() {
        return apply_verify;
    }

    public void setApply_verify(int apply_verify) {
        this.apply_verify = apply_verify;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getName_hl() {
        return name_hl;
    }

    public void setName_hl(String name_hl) {
        this.name_hl = name_hl;
    }

    public String getDesc_hl() {
        return desc_hl;
    }

    public void setDesc_hl(String desc_hl) {
        this.desc_hl = desc_hl;
    }

    public String getGouhao_hl() {
        return gouhao_hl;
    }

    public void setGouhao_hl(String gouhao_hl) {
        this.gouhao_hl = gouhao_hl;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special-content bits are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 24 fields (15 strings, 8 ints and the owner) in declaration order. A Parcel
        // holds no field names, so the reader relies purely on position. If a field is added here,
        // the matching read must go at the same position in the Parcel constructor, or every later
        // value is misread, for example reading type as a string where an int was written.
        dest.writeString(this.group_id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.gouhao);
        dest.writeInt(this.type);
        dest.writeString(this.avatar);
        dest.writeInt(this.update_time);
        dest.writeInt(this.is_chat_room);
        dest.writeString(this.position);
        // Passes the same flags down. A null owner is recorded as a null class-name marker and
        // comes back as null.
        dest.writeParcelable(this.owner, flags);
        dest.writeInt(this.role);
        dest.writeString(this.group_card);
        dest.writeInt(this.member_notify);
        dest.writeString(this.game_id);
        dest.writeString(this.theme_id);
        dest.writeString(this.game_name);
        dest.writeString(this.theme);
        dest.writeInt(this.privacy);
        dest.writeInt(this.apply_verify);
        dest.writeInt(this.member_num);
        dest.writeString(this.activity_id);
        dest.writeString(this.name_hl);
        dest.writeString(this.desc_hl);
        dest.writeString(this.gouhao_hl);
    }

    public GroupInfoBean() {
    }

    /**
     * Reached through CREATOR when a GroupInfoBean is unparceled; every field is assigned from the
     * stream, and each read must match the type and position of its write.
     */
    protected GroupInfoBean(Parcel in) {
        this.group_id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.gouhao = in.readString();
        this.type = in.readInt();
        this.avatar = in.readString();
        this.update_time = in.readInt();
        this.is_chat_room = in.readInt();
        this.position = in.readString();
        // Uses OwnerBean's class loader so the class name stored by writeParcelable resolves to
        // OwnerBean and its CREATOR rebuilds the owner.
        this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
        this.role = in.readInt();
        this.group_card = in.readString();
        this.member_notify = in.readInt();
        this.game_id = in.readString();
        this.theme_id = in.readString();
        this.game_name = in.readString();
        this.theme = in.readString();
        this.privacy = in.readInt();
        this.apply_verify = in.readInt();
        this.member_num = in.readInt();
        this.activity_id = in.readString();
        this.name_hl = in.readString();
        this.desc_hl = in.readString();
        this.gouhao_hl = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling GroupInfoBean, so it must stay
     * public static final and be named CREATOR; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<GroupInfoBean> CREATOR = new Parcelable.Creator<GroupInfoBean>() {
        @Override
        public GroupInfoBean createFromParcel(Parcel source) {
            return new GroupInfoBean(source);
        }

        @Override
        public GroupInfoBean[] newArray(int size) {
            return new GroupInfoBean[size];
        }
    };
}
