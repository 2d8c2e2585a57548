package com.evmebex.android.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A user's profile and game list as the JSON text of a V2UserInfoAndGameInfoListModle, keyed by
 * that user's id.
 */
@Entity
public class UserInfoModel {
    @Id
    private String user_id;
    private String userInfo;

    public UserInfoModel() {
    }

    public UserInfoModel(String user_id, String userInfo) {
        this.user_id = user_id;
        this.userInfo = userInfo;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
