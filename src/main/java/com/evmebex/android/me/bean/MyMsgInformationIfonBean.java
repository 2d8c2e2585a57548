/*
 * Holds the information part of a message: an information id, forum title, background image name
 * and yard id, all Strings. It is Parcelable so MeMyMessageCTTBean can nest it with
 * writeParcelable and read it back.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMsgInformationIfonBean implements Parcelable {

    /**
     * information_id : 399
     * forum_title : 傻子请假袋
     * bg_image : knoww-na-180822143818-2144913849.jpeg
     */

    private String information_id;
    private String forum_title;
    private String bg_image;
    /**
     * Not in the sample above. Like the other fields it may stay null, and a null String comes
     * back through the Parcel as null.
     */
    private String yard_id;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getYard_id() {
        return yard_id;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.information_id);
        dest.writeString(this.forum_title);
        dest.writeString(this.bg_image);
        dest.writeString(this.yard_id);
    }

    public MyMsgInformationIfonBean() {
    }

    /**
     * Reads the four Strings in the order writeToParcel writes them. Because they share one type,
     * a mismatch would swap values rather than fail.
     */
    protected MyMsgInformationIfonBean(Parcel in) {
        this.information_id = in.readString();
        this.forum_title = in.readString();
        this.bg_image = in.readString();
        this.yard_id = in.readString();
    }

    /**
     * Looked up when MeMyMessageCTTBean reads this bean from its Parcel.
     */
    public static final Parcelable.Creator<MyMsgInformationIfonBean> CREATOR = new Parcelable.Creator<MyMsgInformationIfonBean>() {
        @Override
        public MyMsgInformationIfonBean createFromParcel(Parcel source) {
            return new MyMsgInformationIfonBean(source);
        }

        @Override
        public MyMsgInformationIfonBean[] newArray(int size) {
            return new MyMsgInformationIfonBean[size];
        }
    };
}
