/*
 * Carries the outcome of a registration: a V2UserInfoModel, the user's game history list and three
 * credential strings, and can be passed between components through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the five values in one shared order.
 */
package com.evmebex.android.rebindgames.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.ArrayList;

public class RegisterResultEntity implements Parcelable {

    /**
     * Starts null while the three strings start empty, so a fresh instance returns empty strings,
     * not null, until they are set.
     */
    private V2UserInfoModel userinfo = null;

    private ArrayList<GameEntity> user_game_history;

    private String password = "";

    private String token = "";

    private String accessToken = "";

    public RegisterResultEntity() {
    }

    /**
     * Reads in writeToParcel order: user info via its class loader, the game list via
     * GameEntity.CREATOR, then password, token and accessToken; a null stored through a setter
     * comes back as null, not as the empty default.
     */
    protected RegisterResultEntity(Parcel in) {
        userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
        user_game_history = in.createTypedArrayList(GameEntity.CREATOR);
        password = in.readString();
        token = in.readString();
        accessToken = in.readString();
    }

    public static final Creator<RegisterResultEntity> CREATOR = new Creator<RegisterResultEntity>() {
        @Override
        public RegisterResultEntity createFromParcel(Parcel in) {
            return new RegisterResultEntity(in);
        }

        @Override
        public RegisterResultEntity[] newArray(int size) {
            return new RegisterResultEntity[size];
        }
    };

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

    public ArrayList<GameEntity> getUser_game_history() {
        return user_game_history;
    }

    public void setUser_game_history(ArrayList<GameEntity> user_game_history) {
        this.user_game_history = user_game_history;
    }

    @Override
    public String toString() {
        return "ResultLoginService{" +
                "userinfo=" + userinfo +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the user info with the caller's flags so the nested parcelable sees the same
        // flags; the order of these five writes must match the Parcel constructor.
        dest.writeParcelable(userinfo, flags);
        dest.writeTypedList(user_game_history);
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(accessToken);
    }
}
