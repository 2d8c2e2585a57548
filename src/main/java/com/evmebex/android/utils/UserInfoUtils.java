/*
 * Reads and writes the signed-in user's settings through UserInfoSettingUtil, and reads the user's
 * game icons and marks from the database. The user id and token are stored under fixed keys. The
 * access token, nickname, gouhao and share url keys have the current user id appended, so
 * setUserId must run before those setters to file values under the right user. Marks are held in
 * two static caches, a model list and a JSON array of color::text strings; both are dropped
 * whenever the user id or the mark list changes. gotoUserActivity opens the profile screen for a
 * given user id.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.content.Intent;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.me.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserInfoUtils {

    private static final String USER_ACCESS_TOKEN_KEY = "access_token";

    private static final String USER_ID_KEY = "hx_user_id";

    private static final String USER_NAME_KEY = "hx_user_nick";

    private static final String USER_GOUHAO_KEY = "user_gouhao";

    private static final String USER_TOKEN_KEY = "hx_user_token";

    private static final String USER_MARKSS_KEY = "user_markss";

    /**
     * Falls back to a string resource when no nickname is stored for the current user id.
     */
    public static String getmNickName() {
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(),
                        USER_NAME_KEY + getUserId(), MyApplication.getInstance().getResources().getString(R.string.a_0127));
    }

    public static String getmAccessToken() {
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(),
                        USER_ACCESS_TOKEN_KEY + getUserId(), "");
    }

    /**
     * A null token is stored as an empty string; the key is not removed.
     */
    public static synchronized void setmAccessToken(String access_token) {
        UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(),
                USER_ACCESS_TOKEN_KEY + getUserId(), access_token == null ? "" : access_token);
    }

    public static synchronized String getGouHao() {
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(), USER_GOUHAO_KEY + getUserId(), "");
    }

    public static synchronized void setGouHao(String gouhao) {
        // Empty or null values are ignored, so the gouhao already stored for this user remains.
        if (!StringUtils.isEmptyOrNull(gouhao)) {
            UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(), USER_GOUHAO_KEY + getUserId(), gouhao);
        }
    }

    public static synchronized void setUserShareUrl(String share_url) {
        // Same rule as setGouHao: an empty url leaves the stored one in place.
        if (!StringUtils.isEmptyOrNull(share_url)) {
            UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(), "user_share_url" + getUserId(), share_url);
        }
    }

    public static synchronized String getUserShareUrl() {
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(), "user_share_url" + getUserId(), "");
    }

    public static String getUserId() {
        // Read under a fixed key, unlike the per-user keys; when no id is stored this returns an
        // empty string, and per-user keys then have no suffix.
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(), USER_ID_KEY, "");
    }

    public static synchronized void setUserId(String userid) {
        // Unlike setGouHao, an empty id removes the stored id.
        if (!StringUtils.isEmptyOrNull(userid)) {
            UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(), USER_ID_KEY, userid);
        } else {
            UserInfoSettingUtil.delete(MyApplication.getInstance().getApplicationContext(), USER_ID_KEY);
        }
        // Both mark caches belong to the previous user, so they are dropped and rebuilt on the
        // next read.
        userMarkInfoModels = null;
        jsonArray = null;
    }

    public static String getToken() {
        return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(), USER_TOKEN_KEY, "");
    }

    public static synchronized void setToken(String token) {
        // A null or empty token deletes the stored one.
        if (!StringUtils.isEmptyOrNull(token)) {
            UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(), USER_TOKEN_KEY, token);
        } else {
            UserInfoSettingUtil.delete(MyApplication.getInstance().getApplicationContext(), USER_TOKEN_KEY);
        }
    }

    public static ArrayList<String> getmGameIcons() {
        // Looks up the current user's row; the game ids stored there, for example by
        // syncProfileDetail, are turned back into icon strings.
        FriendsEntity user = DaoUtils.getUserManager().getUserFromDB(getUserId());
        ArrayList<String> sGameIcons;
        if (null != user && null != user.getGame_ids()) {
            sGameIcons = DaoUtils.getStrangerModelMangerInstance().getGameIcons(user.getGame_ids());
        } else {
            // When there is no row or no ids, the result is an empty list rather than null.
            sGameIcons = new ArrayList<>();
        }
        return sGameIcons;
    }

    public static JSONArray getmGameIconsArray() {
        JSONArray sGameIconsArray = new JSONArray();
        ArrayList<String> game_icons = getmGameIcons();
        if (game_icons != null && !game_icons.isEmpty()) {
            for (String game_icon : game_icons) {
                // Empty icon strings are skipped, so the array can be shorter than the list.
                if (!StringUtils.isEmptyOrNull(game_icon))
                    sGameIconsArray.put(game_icon);
            }
        }
        return sGameIconsArray;
    }

    public static void setUserMarkList(String userId, ArrayList<UserMarkInfoModel> markList) {
        // Marks are stored under the given user id, which need not be the current one; both caches
        // are dropped either way.
        DaoUtils.getUserMarkInfoEntityManagerInstance().insertObject(userId, markList);
        userMarkInfoModels = null;
        jsonArray = null;
    }

    private static List<UserMarkInfoModel> userMarkInfoModels;

    /**
     * Loaded from the DB only while the static cache is empty; setUserId and setUserMarkList drop
     * the cache, so it is reloaded after a user switch or new marks. Callers share the same
     * mutable list.
     */
    public static List<UserMarkInfoModel> getUserMarkList() {
        if (userMarkInfoModels == null) {
            userMarkInfoModels = new ArrayList<>();
        }
        // An empty list also triggers a database read, so for a user with no marks every call
        // queries the database.
        if (userMarkInfoModels.isEmpty()) {
            userMarkInfoModels.addAll(DaoUtils.getUserMarkInfoEntityManagerInstance().getAllMarkInfoByParentId(getUserId()));
        }
        return userMarkInfoModels;
    }

    private static JSONArray jsonArray;

    /**
     * The cached array is returned once its first slot holds a value; if no mark has both color
     * and text it stays empty and is rebuilt on each call. setUserId and setUserMarkList drop it.
     */
    public static JSONArray getUserMarkArray() {
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        if (!jsonArray.isNull(0)) return jsonArray;
        List<UserMarkInfoModel> markList = getUserMarkList();
        if (markList != null && markList.size() > 0) {
            for (int i = 0; i < markList.size(); i++) {
                if (markList.get(i) != null) {
                    String color = markList.get(i).getColor();
                    String text = markList.get(i).getText();
                    // Marks that lack a color or a text are left out.
                    if (!StringUtils.isEmptyOrNull(color) && !StringUtils.isEmptyOrNull(text)) {
                        // For color red and text VIP the entry is red::VIP.
                        String markStr = color + "::" + text;
                        jsonArray.put(markStr);
                    }
                }
            }
        }
        return jsonArray;
    }
    /**
     * Passes the user id and the finish flag as intent extras named user_id and need_finish.
     */
    public static void gotoUserActivity(Context context, String user_id,boolean isNeedFinish) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("need_finish", isNeedFinish);
        context.startActivity(intent);
    }
}
