/*
 * Records club page events under the id "club". Each record method fills five params (a1 event
 * key, a2 game id, a3 item id, a4 user id, a5 first-time flag) and then calls onRecord. Banner,
 * function and module clicks get the flag from getIsFirst, which keeps one stored boolean per user
 * and event key.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.HashMap;

/**
 * 游戏专属
 */

public class GameAreaClubSelfAction extends BaseSelfCountAction {
    private static final String EVENT_KEY_BANNER = "banner";
    private static final String EVENT_KEY_FUNCTION = "function";
    private static final String EVENT_KEY_MODULE = "module";

    private final String eventId;

    public GameAreaClubSelfAction(Context context) {
        super(context);
        eventId = "club";
    }

    /**
     * 进入页面
     *
     * @param gameId 游戏 id
     */
    public void recordHome(String gameId) {
        // Entering the page carries no first-time flag, so a5 is the empty string.
        setParams("home", gameId, "", "","");
        onRecord();
    }

    /**
     * 点击Banner
     *
     * @param gameId   游戏 id
     * @param bannerId bannerId
     */
    public void recordBanner(String gameId, String bannerId) {
        setParams(EVENT_KEY_BANNER, gameId, bannerId, "",getIsFirst(EVENT_KEY_BANNER));
        onRecord();
    }

    /**
     * 点击入口
     *
     * @param gameId     游戏 id
     * @param functionId 入口 id
     */
    public void recordFunction(String gameId, String functionId) {
        setParams(EVENT_KEY_FUNCTION, gameId, functionId, "",getIsFirst(EVENT_KEY_FUNCTION));
        onRecord();
    }

    /**
     * 点击模块
     */
    public void recordModule(String gameId, String moduleType, String userId) {
        setParams(EVENT_KEY_MODULE, gameId, moduleType, userId,getIsFirst(EVENT_KEY_MODULE));
        onRecord();
    }

    // 每个用户每种事件首次记录时返回 "1"，之后返回 "0"
    private String getIsFirst(String eventKey) {
        // For user "42" and a banner click, the key is "42_banner". It reads true until the first
        // call writes false, so only that first call returns "1".
        String key = UserInfoUtils.getUserId() + "_" + eventKey;
        boolean isFirst = SettingUtil.readBoolean(context, key, true);
        if (isFirst) {
            SettingUtil.write(context, key, false);
        }
        return isFirst ? "1" : "0";
    }

    /**
     * This replaces params on every call, so it must run before onRecord.
     */
    public void setParams(String pageName, String gameId, String tplName, String userId,String isFirst) {
        params = new HashMap<>();
        params.put("a1", pageName);
        params.put("a2", gameId);
        params.put("a3", tplName);
        params.put("a4", userId);
        params.put("a5", isFirst);

    }

    @Override
    public String getEventId() {
        return eventId;
    }

}
