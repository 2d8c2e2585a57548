package com.evmebex.android.main.systemmsg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Friend invitation carried in a system message or push payload: who invited, with which reason,
 * and when (createtime in seconds).
 */
public class InviteMsg implements Parcelable {

    private String id = "";
    private String user_id = "";
    private String nickname = "";
    private String avatar = "";
    private String update_time = "";
    private ArrayList<String> game_icons;
    private String reason = "";
    private long createtime;
    private String title = "";
    private String content = "";
    private String url = "";

    public InviteMsg() {
    }

    protected InviteMsg(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        update_time = in.readString();
        game_icons = in.createStringArrayList();
        reason = in.readString();
        createtime = in.readLong();
        title = in.readString();
        content = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(update_time);
        dest.writeStringList(game_icons);
        dest.writeString(reason);
        dest.writeLong(createtime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteMsg> CREATOR = new Creator<InviteMsg>() {
        @Override
        public InviteMsg createFromParcel(Parcel in) {
            return new InviteMsg(in);
        }

        @Override
        public InviteMsg[] newArray(int size) {
            return new InviteMsg[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public ArrayList<String> getGame_icons() {
        return game_icons;
    }

    public void setGame_icons(ArrayList<String> game_icons) {
        this.game_icons = game_icons;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
