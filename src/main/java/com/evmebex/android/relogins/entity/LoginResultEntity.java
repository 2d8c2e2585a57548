package com.evmebex.android.relogins.entity;

import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.ArrayList;

/**
 * 登录/注册激活的返回：用户信息、玩过的游戏和登录凭证；first为"0"表示不是第一次登录
 */
public class LoginResultEntity {
    private V2UserInfoModel userinfo;
    private ArrayList<GameEntity> user_game_history;
    private String password = "";
    private String token = "";
    private String accessToken = "";
    private String first = "";

    public V2UserInfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V2UserInfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public ArrayList<GameEntity> getUser_game_history() {
        return user_game_history;
    }

    public void setUser_game_history(ArrayList<GameEntity> user_game_history) {
        this.user_game_history = user_game_history;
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

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
