/*
 * Describes one list entry: type, title, id, content, share data, picture, image type, a time
 * string, a comment id and a yard id. All of these are Strings except the nested ShareInfoBean. It
 * is built empty and filled through setters, then passed around as a Parcelable whose write and
 * read methods walk the ten fields in one fixed order.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.reyard.bean.ShareInfoBean;

public class MyJoinBean implements Parcelable {

    /**
     * message_type : 5
     * message_item_title : test
     * message_item_id : 1
     * message_item_content : 测试
     * message_item_share : {"share_sub_title":"将帖子分享给你信任的人，与他一起玩吧！","share_url":"news/info/399","share_title":"将帖子分享给你信任的人，与他一起玩吧！","share_logo":"knoww-na-171116145914-2563653242.jpeg"}
     * message_item_pic : knows/101.jpg
     * image_type : 1_1
     * show_time : 1433900194
     */

    private String message_type;
    private String message_item_title;
    private String message_item_id;
    private String message_item_content;
    private ShareInfoBean message_item_share;
    private String message_item_pic;
    private String image_type;
    /**
     * The sample's show_time value lands here, because there is no show_time field. Both
     * getShow_time/setShow_time and getView_time/setView_time read and write this one field, so a
     * value set through either pair is returned by both getters.
     */
    private String view_time;
    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getShow_time() {
        return view_time;
    }

    public void setShow_time(String view_time) {
        this.view_time = view_time;
    }

    public String getMessage_item_pic() {
        return message_item_pic;
    }

    public void setMessage_item_pic(String message_item_pic) {
        this.message_item_pic = message_item_pic;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }


    public String getMessage_item_title() {
        return message_item_title;
    }

    public void setMessage_item_title(String message_item_title) {
        this.message_item_title = message_item_title;
    }

    public String getMessage_item_id() {
        return message_item_id;
    }

    public void setMessage_item_id(String message_item_id) {
        this.message_item_id = message_item_id;
    }

    public String getMessage_item_content() {
        return message_item_content;
    }

    public void setMessage_item_content(String message_item_content) {
        this.message_item_content = message_item_content;
    }

    public ShareInfoBean getMessage_item_share() {
        return message_item_share;
    }

    public void setMessage_item_share(ShareInfoBean message_item_share) {
        this.message_item_share = message_item_share;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getView_time() {
        return view_time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    /**
     * Declared after the accessors, but still part of the parcel, where it is written and read
     * last.
     */
    private String yard_id;

    public String getYard_id() {
        return yard_id;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }

    public MyJoinBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message_type);
        dest.writeString(this.message_item_title);
        dest.writeString(this.message_item_id);
        dest.writeString(this.message_item_content);
        // ShareInfoBean is nested with writeParcelable, which tags it with its class name. A null
        // share object comes back as null, and so does a null String written with writeString.
        dest.writeParcelable(this.message_item_share, flags);
        dest.writeString(this.message_item_pic);
        dest.writeString(this.image_type);
        dest.writeString(this.view_time);
        dest.writeString(this.comment_id);
        dest.writeString(this.yard_id);
    }

    /**
     * Must read in exactly the order writeToParcel writes, from message_type first to yard_id
     * last. A new field has to go at the same position on both sides, or every later value shifts.
     */
    protected MyJoinBean(Parcel in) {
        this.message_type = in.readString();
        this.message_item_title = in.readString();
        this.message_item_id = in.readString();
        this.message_item_content = in.readString();
        // The cast narrows the Parcelable result, and ShareInfoBean's class loader lets the system
        // find its CREATOR.
        this.message_item_share = (ShareInfoBean) in.readParcelable(ShareInfoBean.class.getClassLoader());
        this.message_item_pic = in.readString();
        this.image_type = in.readString();
        this.view_time = in.readString();
        this.comment_id = in.readString();
        this.yard_id = in.readString();
    }

    /**
     * Entry point the system uses to rebuild MyJoinBean objects and arrays from a Parcel.
     */
    public static final Creator<MyJoinBean> CREATOR = new Creator<MyJoinBean>() {
        @Override
        public MyJoinBean createFromParcel(Parcel source) {
            return new MyJoinBean(source);
        }

        @Override
        public MyJoinBean[] newArray(int size) {
            return new MyJoinBean[size];
        }
    };
}
