package com.evmebex.android.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user's own profile, kept as the JSON text of a V2UserInfoModel.
 */
@Entity
public class LoginUserInfoModel {
    @Id
    private String userid;
    private String userInfo;

    public LoginUserInfoModel() {
    }

    public LoginUserInfoModel(String userid, String userInfo) {
        this.userid = userid;
        this.userInfo = userInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
