/*
 * Holds one group notice entry and passes it through Parcels: its content, date, author user_id,
 * username, group_card and an int status. setGroupIdParentId is the only setter that alters its
 * input. It appends an underscore and the current user id from UserInfoUtils, while both
 * constructors store groupIdParentId exactly as given.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.utils.UserInfoUtils;

public class DBGroupNoticeBean implements Parcelable{

    private String groupIdParentId;
    private String content;
    private String date;
    private String user_id;
    private String username;
    private String group_card;
    private int status;

    public String getGroupIdParentId() {
        return groupIdParentId;
    }

    /**
     * For input "12" and current user "7" the stored key is "12_7". getGroupIdParentId then
     * returns "12_7", so feeding a getter result back into this setter gives "12_7_7".
     */
    public void setGroupIdParentId(String groupIdParentId) {
        this.groupIdParentId = groupIdParentId+"_"+ UserInfoUtils.getUserId();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getGroup_card() {
        return group_card;
    }

    public void setGroup_card(String group_card) {
        this.group_card = group_card;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DBGroupNoticeBean() {
    }

    /**
     * Stores groupIdParentId unchanged, so to match the setter's key the caller must pass the
     * already joined value, such as "12_7".
     */
    public DBGroupNoticeBean(String groupIdParentId, String content, String date,
            String user_id, String username, String group_card, int status) {
        this.groupIdParentId = groupIdParentId;
        this.content = content;
        this.date = date;
        this.user_id = user_id;
        this.username = username;
        this.group_card = group_card;
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupIdParentId);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.group_card);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the order writeToParcel wrote. The key read here is the stored joined value and
     * gets no second suffix, since the setter is not called.
     */
    protected DBGroupNoticeBean(Parcel in) {
        this.groupIdParentId = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.group_card = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<DBGroupNoticeBean> CREATOR = new Creator<DBGroupNoticeBean>() {
        @Override
        public DBGroupNoticeBean createFromParcel(Parcel source) {
            return new DBGroupNoticeBean(source);
        }

        @Override
        public DBGroupNoticeBean[] newArray(int size) {
            return new DBGroupNoticeBean[size];
        }
    };
}
