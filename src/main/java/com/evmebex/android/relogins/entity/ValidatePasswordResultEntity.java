package com.evmebex.android.relogins.entity;

import com.evmebex.android.greendao.model.V2UserInfoModel;

/**
 * /loyouser/login 和 /loyouser/forgetValidateCode 的返回
 */
public class ValidatePasswordResultEntity {
    private V2UserInfoModel userinfo;
    private String password;
    private String token;
    private String accessToken;

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
