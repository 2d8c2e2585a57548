/*
 * Represents one message keyed by a string key: it holds the key, a composite id built from the
 * current user id and that key, receive time, int type and invitetype, text fields, a read flag,
 * an ext object and a separate extStr string. Equality and hashing look only at the key, ignoring
 * case, so collections treat two messages whose keys differ only in letter case as the same entry.
 * Instances are Parcelable; writeToParcel and the Parcel constructor share one field order, and
 * ext travels as a nested Parcelable.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.utils.UserInfoUtils;

public class SystemMessage implements Parcelable {

    private String compositeId;
    private String key;       //对外健名
    private long receiveTime = 0;   //消息接受到的时间
    private int type = -1; //消息类型type (0:系统消息；1：悦单邀请消息；2:月币动画类型；3:新活动)
    private int invitetype = -1; //invitetype详情见定义 （1:邀请加入大组队，2:邀请加入私密组队，3:开黑功能邀请）
    private String content;
    private String default_title;   //默认标题
    private String default_content; //默认消息内容
    private boolean isReaded = false;
    private Object ext;
    private String extStr;
    private String user_id;

    /**
     * Mirrors writeToParcel field by field; compositeId is read back as stored rather than
     * recomputed, so it keeps the user id that was current when it was built.
     */
    protected SystemMessage(Parcel in) {
        this.compositeId = in.readString();
        this.key = in.readString();
        this.receiveTime = in.readLong();
        this.type = in.readInt();
        this.invitetype = in.readInt();
        this.content = in.readString();
        this.default_title = in.readString();
        this.default_content = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads as true.
        this.isReaded = in.readByte() != 0;
        // The class loader comes from this class, so the parcelable type stored in ext must be
        // resolvable through the app's loader when it is read.
        this.ext = in.readParcelable(SystemMessage.class.getClassLoader());
        this.extStr = in.readString();
        this.user_id = in.readString();
    }

    /**
     * Takes compositeId verbatim and leaves ext null; unlike the setters, it does not rebuild
     * compositeId from UserInfoUtils.
     */
    public SystemMessage(String compositeId,String key,long receiveTime,int type,int invitetype,String content,
                         String default_title,String default_content,boolean isReaded,String extStr,String user_id){
        this.compositeId = compositeId;
        this.key = key;
        this.receiveTime = receiveTime;
        this.type = type;
        this.invitetype = invitetype;
        this.content = content;
        this.default_title = default_title;
        this.default_content = default_content;
        this.isReaded = isReaded;
        this.extStr = extStr;
        this.user_id = user_id;
    }

    public SystemMessage(){

    }

    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel in) {
            return new SystemMessage(in);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    public String getCompositeId() {
        return compositeId;
    }

    // The id is always derived from the current user and the key; the argument is ignored
    public void setCompositeId(String compositeId) {
        this.compositeId =  UserInfoUtils.getUserId()+"_"+key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        // Rebuilds compositeId from the current user id and the current key, not from the user_id
        // argument, so setKey must run first: with user id 42 and key msg1 the result is 42_msg1,
        // while a still-null key gives 42_null.
        compositeId = UserInfoUtils.getUserId()+"_"+key;
        this.user_id = user_id;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public int getInvitetype() {
        return invitetype;
    }

    public void setInvitetype(int invitetype) {
        this.invitetype = invitetype;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefault_title() {
        return default_title;
    }

    public void setDefault_title(String default_title) {
        this.default_title = default_title;
    }

    public String getDefault_content() {
        return default_content;
    }

    public void setDefault_content(String default_content) {
        this.default_content = default_content;
    }

    @Override
    public boolean equals(Object o) {
        // Only key is compared, ignoring case; two messages with different type, content or
        // user_id but keys abc and ABC are equal.
        SystemMessage systemMessage = (SystemMessage) o;
        return systemMessage.getKey().equalsIgnoreCase(this.key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, so every message without a key lands in the same bucket.
        if (key == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            // Each char is folded through upper then lower case before hashing, matching
            // equalsIgnoreCase so that equal keys give equal hashes: key Ab gives 97, then
            // 31*97+98 = 3105, the same as aB or AB.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
    }

    /**
     * Returns the same value as isReaded.
     */
    public boolean getIsReaded() {
        return isReaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.compositeId);
        dest.writeString(this.key);
        dest.writeLong(this.receiveTime);
        dest.writeInt(this.type);
        dest.writeInt(this.invitetype);
        dest.writeString(this.content);
        dest.writeString(this.default_title);
        dest.writeString(this.default_content);
        dest.writeByte(this.isReaded ? (byte) 1 : (byte) 0);
        // ext must be null or a Parcelable here because of the cast; extStr is written separately
        // right after it.
        dest.writeParcelable((Parcelable) this.ext, flags);
        dest.writeString(this.extStr);
        dest.writeString(this.user_id);
    }
}
