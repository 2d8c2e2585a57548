/*
 * Models one yard record as a mutable bean, including a nested list of TopTopicBean entries, that
 * can pass between Android components as a Parcelable. Identity rests on yard_id alone: equals and
 * hashCode both use it, so sets and maps treat records with the same yard_id as one, whatever
 * their other fields hold. Serialization is positional: writeToParcel and the parcel constructor
 * handle all sixteen fields in one fixed order, so the two must always change together.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyFocusonYardBean implements Parcelable {
    /**
     * Boxed so it can hold null; it goes through writeValue and readValue, which store a type tag
     * and so carry a null id across a parcel.
     */
    private Long id;
    private String yard_userid;
    private String yard_id;
    private String yard_icon;
    private String yard_name;
    private String yard_pic;
    private String yard_description;
    private String yard_msg;
    private String yard_num;
    private int yard_mark;
    private int link_yard_type;
    private String yard_type;
    private String yard_game;
    private String yard_loading;
    /**
     * Filled only through setTop_three or a parcel; the long constructor leaves it null.
     */
    private List<TopTopicBean> top_three;
    private int yard_right;//读写权限

    public String getYard_msg() {
        return yard_msg;
    }

    public void setYard_msg(String yard_msg) {
        this.yard_msg = yard_msg;
    }

    public String getYard_loading() {
        return yard_loading;
    }

    public void setYard_loading(String yard_loading) {
        this.yard_loading = yard_loading;
    }

    public String getYard_type() {
        return yard_type;
    }

    public void setYard_type(String yard_type) {
        this.yard_type = yard_type;
    }

    public static Creator<MyFocusonYardBean> getCREATOR() {
        return CREATOR;
    }

    public String getYard_game() {
        return yard_game;
    }

    public void setYard_game(String yard_game) {
        this.yard_game = yard_game;
    }

    public int getYard_right() {
        return yard_right;
    }

    public void setYard_right(int yard_right) {
        this.yard_right = yard_right;
    }

    public String getYard_userid() {
        return yard_userid;
    }

    public void setYard_userid(String yard_userid) {
        this.yard_userid = yard_userid;
    }

    public String getYard_id() {
        return yard_id;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }

    public String getYard_icon() {
        return yard_icon;
    }

    public void setYard_icon(String yard_icon) {
        this.yard_icon = yard_icon;
    }

    public String getYard_name() {
        return yard_name;
    }

    public void setYard_name(String yard_name) {
        this.yard_name = yard_name;
    }

    public String getYard_pic() {
        return yard_pic;
    }

    public void setYard_pic(String yard_pic) {
        this.yard_pic = yard_pic;
    }

    public String getYard_description() {
        return yard_description;
    }

    public void setYard_description(String yard_description) {
        this.yard_description = yard_description;
    }

    public String getYard_num() {
        return yard_num;
    }

    public void setYard_num(String yard_num) {
        this.yard_num = yard_num;
    }

    public int getYard_mark() {
        return yard_mark;
    }

    public void setYard_mark(int yard_mark) {
        this.yard_mark = yard_mark;
    }

    public int getLink_yard_type() {
        return link_yard_type;
    }

    public void setLink_yard_type(int link_yard_type) {
        this.link_yard_type = link_yard_type;
    }

    public List<TopTopicBean> getTop_three() {
        return top_three;
    }

    /**
     * Takes an ArrayList although the field and getter are typed as List, and keeps the caller's
     * list by reference, so later changes to that list show up here.
     */
    public void setTop_three(ArrayList<TopTopicBean> top_three) {
        this.top_three = top_three;
    }

    public MyFocusonYardBean() {
    }

    /**
     * Compares only yard_id, so two beans with the same yard_id but a different name, icon or
     * right are equal. yard_id must be set on this object, because equals is called on it
     * directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MyFocusonYardBean)) return false;

        MyFocusonYardBean vauleObject = (MyFocusonYardBean) obj;
        return yard_id.equals(vauleObject.yard_id);
    }

    /**
     * Hashes yard_id alone, which keeps beans that equals treats as equal in the same hash bucket;
     * it also needs yard_id to be non-null.
     */
    @Override
    public int hashCode() {
        return yard_id.hashCode();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except top_three, which stays null until setTop_three is called or the bean
     * is read from a parcel.
     */
    public MyFocusonYardBean(Long id, String yard_userid, String yard_id, String yard_icon, String yard_name, String yard_pic, String yard_description, String yard_msg, String yard_num, int yard_mark, int link_yard_type, String yard_type, String yard_game, String yard_loading, int yard_right) {
        this.id = id;
        this.yard_userid = yard_userid;
        this.yard_id = yard_id;
        this.yard_icon = yard_icon;
        this.yard_name = yard_name;
        this.yard_pic = yard_pic;
        this.yard_description = yard_description;
        this.yard_msg = yard_msg;
        this.yard_num = yard_num;
        this.yard_mark = yard_mark;
        this.link_yard_type = link_yard_type;
        this.yard_type = yard_type;
        this.yard_game = yard_game;
        this.yard_loading = yard_loading;
        this.yard_right = yard_right;
    }

    protected MyFocusonYardBean(Parcel source) {
        // Reading with Long's class loader undoes writeValue and returns null when a null id was
        // written.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.yard_userid = source.readString();
        this.yard_id = source.readString();
        this.yard_icon = source.readString();
        this.yard_name = source.readString();
        this.yard_pic = source.readString();
        this.yard_description = source.readString();
        this.yard_msg = source.readString();
        this.yard_num = source.readString();
        this.yard_mark = source.readInt();
        this.link_yard_type = source.readInt();
        this.yard_type = source.readString();
        this.yard_game = source.readString();
        this.yard_loading = source.readString();
        // Mirrors writeTypedList, rebuilding each topic through TopTopicBean.CREATOR; a list
        // written as null comes back as null, not empty.
        this.top_three = source.createTypedArrayList(TopTopicBean.CREATOR);
        // Read last because it is written last, after the topic list; it has to stay after
        // top_three in both methods.
        this.yard_right = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.yard_userid);
        dest.writeString(this.yard_id);
        dest.writeString(this.yard_icon);
        dest.writeString(this.yard_name);
        dest.writeString(this.yard_pic);
        dest.writeString(this.yard_description);
        dest.writeString(this.yard_msg);
        dest.writeString(this.yard_num);
        dest.writeInt(this.yard_mark);
        dest.writeInt(this.link_yard_type);
        dest.writeString(this.yard_type);
        dest.writeString(this.yard_game);
        dest.writeString(this.yard_loading);
        dest.writeTypedList(this.top_three);
        dest.writeInt(this.yard_right);
    }

    /**
     * YardAllBean and YardGameBean pass this to createTypedArrayList. readParcelable in
     * YardDetailResultBean and YardItemBean finds it through the class loader.
     */
    public static final Creator<MyFocusonYardBean> CREATOR = new Creator<MyFocusonYardBean>() {
        @Override
        public MyFocusonYardBean createFromParcel(Parcel source) {
            return new MyFocusonYardBean(source);
        }

        @Override
        public MyFocusonYardBean[] newArray(int size) {
            return new MyFocusonYardBean[size];
        }
    };
}
