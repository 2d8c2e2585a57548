package com.evmebex.android.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicMessage implements Parcelable {
    private String uuid;
    private long sender_id;//发信者id
    private String user_id;//接收者id
    private String time;//时间戳
    private String extStr;//扩展字符串
    private int CTT;
    private String listMessage;
    private boolean isReaded = false;

    public PublicMessage() {
    }

    public PublicMessage(String uuid, long sender_id, String user_id, String time, String extStr, int CTT, String listMessage, boolean isReaded) {
        this.uuid = uuid;
        this.sender_id = sender_id;
        this.user_id = user_id;
        this.time = time;
        this.extStr = extStr;
        this.CTT = CTT;
        this.listMessage = listMessage;
        this.isReaded = isReaded;
    }

    /**
     * Unlike the full constructor, isReaded keeps its default of false here.
     */
    public PublicMessage(String uuid, long sender_id, String user_id, String extStr, int CTT, String listMessage, String time) {
        this.uuid = uuid;
        this.sender_id = sender_id;
        this.user_id = user_id;
        this.extStr = extStr;
        this.CTT = CTT;
        this.listMessage = listMessage;
        this.time = time;
    }

    /**
     * Field order must match writeToParcel; the boolean travels as one byte, where any non-zero
     * value means read.
     */
    protected PublicMessage(Parcel in) {
        uuid = in.readString();
        sender_id = in.readLong();
        user_id = in.readString();
        time = in.readString();
        extStr = in.readString();
        CTT = in.readInt();
        listMessage = in.readString();
        isReaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeLong(sender_id);
        dest.writeString(user_id);
        dest.writeString(time);
        dest.writeString(extStr);
        dest.writeInt(CTT);
        dest.writeString(listMessage);
        // Parcel has no boolean writer here, so read state is encoded as 1 or 0.
        dest.writeByte((byte) (isReaded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicMessage> CREATOR = new Creator<PublicMessage>() {
        @Override
        public PublicMessage createFromParcel(Parcel in) {
            return new PublicMessage(in);
        }

        @Override
        public PublicMessage[] newArray(int size) {
            return new PublicMessage[size];
        }
    };

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExtStr() {
        return this.extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public int getCTT() {
        return this.CTT;
    }

    public void setCTT(int CTT) {
        this.CTT = CTT;
    }

    public String getListMessage() {
        return this.listMessage;
    }

    public void setListMessage(String listMessage) {
        this.listMessage = listMessage;
    }

    public boolean getIsReaded() {
        return this.isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
}
