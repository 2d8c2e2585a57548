package com.evmebex.android.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.friends.inter.IMemberInfo;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.rebindgames.widget.ChineseToEnglish;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

public class PublicMember implements Parcelable, IMemberInfo {
    /**
     * Stored as userid + "_" + pubid, for example user 7 and account 3 give "7_3".
     */
    private String userid_pubid;//组建id，由userid和pubid组成
    private String pubid;//公众号id
    private String userid;//用户id
    private String username;//名称
    private String update_time;//更新时间
    private String name_cn;//名称首字母

    /**
     * Always binds the member to the currently signed-in user.
     */
    public PublicMember(String pubid) {
        this.pubid = pubid;
        this.userid = UserInfoUtils.getUserId();
        this.userid_pubid = this.userid + '_' + pubid;
    }

    /**
     * Read order must stay identical to writeToParcel.
     */
    protected PublicMember(Parcel in) {
        userid_pubid = in.readString();
        pubid = in.readString();
        userid = in.readString();
        username = in.readString();
        update_time = in.readString();
        name_cn = in.readString();
    }

    public PublicMember(String userid_pubid, String pubid, String userid, String username, String update_time, String name_cn) {
        this.userid_pubid = userid_pubid;
        this.pubid = pubid;
        this.userid = userid;
        this.username = username;
        this.update_time = update_time;
        this.name_cn = name_cn;
    }

    public PublicMember() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid_pubid);
        dest.writeString(pubid);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(update_time);
        dest.writeString(name_cn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicMember> CREATOR = new Creator<PublicMember>() {
        @Override
        public PublicMember createFromParcel(Parcel in) {
            return new PublicMember(in);
        }

        @Override
        public PublicMember[] newArray(int size) {
            return new PublicMember[size];
        }
    };

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPubid() {
        return pubid;
    }

    /**
     * Also resets userid to the current user and rebuilds the composite key, overwriting any
     * userid set earlier.
     */
    public void setPubid(String id) {
        this.pubid = id;
        this.userid = UserInfoUtils.getUserId();
        this.userid_pubid = this.userid + '_' + id;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getUser_id() {
        return pubid;
    }

    /**
     * Derives name_cn as the uppercase first pinyin letter, or "#" when there is none. A null
     * username leaves name_cn unchanged.
     */
    public void setUsername(String username) {
        this.username = username;
        if (username != null) {
            String pinyin = ChineseToEnglish.getPingYin(username.trim());
            String sortString = "";
            if (pinyin != null && pinyin.length() > 0)
                sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                this.name_cn = sortString.toUpperCase();
            } else {
                this.name_cn = "#";
            }
        }
    }

    @Override
    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public List<GameIconsString> getGame_ids() {
        return null;
    }

    @Override
    public String getName_cn() {
        return name_cn;
    }

    @Override
    public EMemberType getMemberType() {
        return EMemberType.PUBLIC;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUserid_pubid() {
        return userid_pubid;
    }

    public void setUserid_pubid(String userid_pubid) {
        this.userid_pubid = userid_pubid;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }
}
