package com.evmebex.android.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A recommended user (type 1) or group (type 2) shown to the account account_id; status 1 means
 * the user is already a friend or the group already joined.
 */
public class DBRecommend implements Parcelable {

    private Long _id;
    private String account_id;
    private int type;
    private String user_id;
    private String username;
    private List<String> game_ids;
    private String group_id;
    private String title;
    private int member_num;
    private String game_id;
    private String game_name;
    private String reason;
    private int verify;
    private int status;
    private long time;

    public DBRecommend() {
    }

    public DBRecommend(Long _id, String account_id, int type, String user_id, String username, List<String> game_ids, String group_id, String title, int member_num, String game_id, String game_name, String reason, int verify, int status, long time) {
        this._id = _id;
        this.account_id = account_id;
        this.type = type;
        this.user_id = user_id;
        this.username = username;
        this.game_ids = game_ids;
        this.group_id = group_id;
        this.title = title;
        this.member_num = member_num;
        this.game_id = game_id;
        this.game_name = game_name;
        this.reason = reason;
        this.verify = verify;
        this.status = status;
        this.time = time;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }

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

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeString(this.account_id);
        dest.writeInt(this.type);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeStringList(this.game_ids);
        dest.writeString(this.group_id);
        dest.writeString(this.title);
        dest.writeInt(this.member_num);
        dest.writeString(this.game_id);
        dest.writeString(this.game_name);
        dest.writeString(this.reason);
        dest.writeInt(this.verify);
        dest.writeInt(this.status);
        dest.writeLong(this.time);
    }

    protected DBRecommend(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.account_id = in.readString();
        this.type = in.readInt();
        this.user_id = in.readString();
        this.username = in.readString();
        this.game_ids = in.createStringArrayList();
        this.group_id = in.readString();
        this.title = in.readString();
        this.member_num = in.readInt();
        this.game_id = in.readString();
        this.game_name = in.readString();
        this.reason = in.readString();
        this.verify = in.readInt();
        this.status = in.readInt();
        this.time = in.readLong();
    }

    public static final Creator<DBRecommend> CREATOR = new Creator<DBRecommend>() {
        @Override
        public DBRecommend createFromParcel(Parcel source) {
            return new DBRecommend(source);
        }

        @Override
        public DBRecommend[] newArray(int size) {
            return new DBRecommend[size];
        }
    };
}
