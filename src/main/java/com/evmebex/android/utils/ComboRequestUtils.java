/*
 * Bundles several background configuration and sync requests into one ComboService request when
 * the app returns to the foreground. getBack2FrontRequest throttles these sends, asks the builder
 * methods for the splash-config, icon-sync, game-name-sync and misc-config services, adds them to
 * the combo, and queues it on ServiceManager. Each builder sets the request parameters and a
 * callback that handles that service's result. The misc-config callback updates application
 * settings, the access token and the image hosts, and posts EventBus events. The splash callback
 * stores the splash count and interval. The two sync callbacks only cancel their own service.
 */
package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.services.CacheSynclconService;
import com.evmebex.android.core.services.ComboService;
import com.evmebex.android.core.services.MiscCfgService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SplashCfgService;
import com.evmebex.android.core.services.entitys.MiscCfg;
import com.evmebex.android.core.services.entitys.SplashConfigEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventSearchWord;
import com.evmebex.android.events.EventUserBlackFromComb;
import com.evmebex.android.events.gamearea.EventBackGameArea;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.service.GroupGameNameService;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ComboRequestUtils {

    /**
     * Millisecond time of the last combo send; 0 means none yet in this process, and the static
     * field is shared by all callers.
     */
    private static long last_update_time = 0;

    /**
     * 处理接口请求合并，非用户触发事件，只在后台回到前台时使用
     */
    public static void getBack2FrontRequest() {
        // The first call only records the time and proceeds; a later call within 1,000,000 ms
        // (about 16.7 minutes) of the last send returns early. Example: a send at T and a call at
        // T+600000 return early; a call at T+1200000 sends and moves last_update_time to
        // T+1200000.
        if (last_update_time == 0) {
            last_update_time = System.currentTimeMillis();
        } else {
            long curr_update_time = System.currentTimeMillis();
            if (curr_update_time - last_update_time < 1000000) {
                return;
            }
            last_update_time = curr_update_time;
        }
        L.i("Combo接口请求开始:" + System.currentTimeMillis());
        // The combined request's own callback ignores its result; result handling sits in the
        // callbacks each builder method sets.
        final ComboService combo = new ComboService(MyApplication.getInstance().getApplicationContext(), new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content,
                                         ErrorMessage errMsg) {
            }
        });
        combo.addComboCmds(getSplashCfg(MyApplication.getInstance()
                .getApplicationContext()));
        combo.addComboCmds(getSyncicon(MyApplication.getInstance()
                .getApplicationContext()));
        combo.addComboCmds(getSyncGameName(MyApplication.getInstance()
                .getApplicationContext()));
        combo.addComboCmds(getMiscCfg(MyApplication.getInstance().getApplicationContext()));
        // Called after all four commands are added, with the current user id and token.
        combo.buildParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        ServiceManager.getInstance().addRequest(combo);

        // This event is posted right after queuing, without waiting for the combo's response.
        EventBackGameArea eventBackGameArea = new EventBackGameArea();
        EventBus.getDefault().post(eventBackGameArea);
    }

    public static BaseService getMiscCfg(Context mContext) {
        final MiscCfgService miscCfgService = new MiscCfgService(mContext);
        // The third parameter is passed as an empty string.
        miscCfgService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), "");
        miscCfgService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content,
                                         ErrorMessage errMsg) {
                if (isSucc) {
                    if (content != null && content instanceof MiscCfg) {
                        MiscCfg miscCfg = (MiscCfg) content;
                        String searchWord = miscCfg.getSearch_word();
                        String user_id = UserInfoUtils.getUserId();

                        //设置Schema白名单
                        String[] SchemaWhiteList = miscCfg.getSchema_list();
                        // The whitelist is replaced only when the response has a non-empty list; a
                        // null or empty list keeps the previous one.
                        if (SchemaWhiteList != null && SchemaWhiteList.length > 0) {
                            MyApplication.getInstance().setSchemaWhiteList(SchemaWhiteList);
                        }

                        // The greeting is set on every successful response, even when the value is
                        // null.
                        MyApplication.getInstance().setFeedback_greeting(miscCfg.getFeedback_greeting());
                        if (!StringUtils.isEmptyOrNull(searchWord)) {
                            EventSearchWord eventSearchWord = new EventSearchWord(
                                    searchWord);
                            EventBus.getDefault().post(eventSearchWord);
                        }
                        // The stored access token is overwritten only by a non-empty value.
                        if (!StringUtils.isEmptyOrNull(miscCfg.getAccess_token())) {
                            UserInfoUtils.setmAccessToken(miscCfg
                                    .getAccess_token());
                        }
                        MyApplication.getInstance().setUser_status(miscCfg.getUser_status());
                        Map<String, String> addrs = miscCfg.getAddrs();
                        // Keys "1" to "5" pick which image host is saved (IM, feed, comment, head,
                        // exp); a missing key leaves that host's save call out.
                        if (addrs != null && !addrs.isEmpty()) {
                            if (addrs.containsKey("1")) {
                                LYGImageRuleUtils
                                        .saveImPicHost(
                                                MyApplication
                                                        .getInstance()
                                                        .getApplicationContext(),
                                                addrs.get("1"));
                            }
                            if (addrs.containsKey("2")) {
                                LYGImageRuleUtils
                                        .saveFeedPicHost(
                                                MyApplication
                                                        .getInstance()
                                                        .getApplicationContext(),
                                                addrs.get("2"));
                            }

                            if (addrs.containsKey("3")) {
                                LYGImageRuleUtils
                                        .saveCommentPicHost(
                                                MyApplication
                                                        .getInstance()
                                                        .getApplicationContext(),
                                                addrs.get("3"));
                            }

                            if (addrs.containsKey("4")) {
                                LYGImageRuleUtils
                                        .saveHeadPicHost(
                                                MyApplication
                                                        .getInstance()
                                                        .getApplicationContext(),
                                                addrs.get("4"));
                            }
                            if (addrs.containsKey("5")) {
                                LYGImageRuleUtils.saveExpPicHost(
                                        MyApplication.getInstance().getApplicationContext(),
                                        addrs.get("5"));
                            }
                        }
                        // Posted after every successful MiscCfg response, whatever fields it
                        // carried.
                        EventUserBlackFromComb eventUserBlackFromComb = new EventUserBlackFromComb();
                        EventBus.getDefault().post(eventUserBlackFromComb);
                    }
                }
            }
        });
        return miscCfgService;

    }

    /**
     * Splash配置服务器 .
     *
     * @param context the context
     * @return the base service
     */
    private static BaseService getSplashCfg(Context context) {
        final SplashCfgService service = new SplashCfgService(context);
        service.setParams(UserInfoUtils.getUserId(),
                UserInfoUtils.getToken());
        service.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content,
                                         ErrorMessage errMsg) {
                // The service is cancelled as soon as any result arrives, success or not.
                if (service != null)
                    service.cancel();
                if (isSucc) {
                    // The count is changed only when isSucc is true and errMsg is non-null; in
                    // that case, content that is not a SplashConfigEntity sets the count to 0 and
                    // leaves the interval unchanged.
                    if (errMsg != null) {
                        if (content != null && content instanceof SplashConfigEntity) {
                            SplashConfigEntity configEntity = (SplashConfigEntity) content;
                            SplashConfigUtils.setSplashCfgCount(configEntity.getN());
                            SplashConfigUtils.setSplashCfgInterval(configEntity.getInterval());
                        } else {
                            // 请求失败显示0
                            SplashConfigUtils.setSplashCfgCount(0);
                        }
                    }
                }
            }

        });
        return service;
    }

    /**
     * Gets the syncicon.
     * <p>
     * 个人资料图标同步
     *
     * @param context the context
     * @return the syncicon
     */
    public static BaseService getSyncicon(final Context context) {
        // Four stored hashes, looked up by fixed ids, become the request parameters in this order.
        String profile_query = GameIconUtils.findQuery_hash(1l);
        String profile_bindlist = GameIconUtils.findBindlisthash(2l);
        String five_checkUpdate = GameIconUtils.findGameIconCheckUpdateHash(5l);//好友申请列表没有更新时及时更新
        String friend_list = GameIconUtils.findGameIconFriendListHash(6l);
        final CacheSynclconService service = new CacheSynclconService(context);
        service.setParams(profile_query, profile_bindlist, five_checkUpdate, friend_list);
        service.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content,
                                         ErrorMessage errMsg) {
                // The callback does no more than cancel the service once a result arrives.
                if (service != null)
                    service.cancel();
            }

        });
        return service;
    }

    /**
     * 同步所有Game的Name
     */
    public static BaseService getSyncGameName(Context context) {
        // The stored game-name hash for id 1 is the only parameter of this request.
        String game_name_hash = GroupUtils.findGroupGameNameHash(1l);
        final GroupGameNameService groupGameNameService = new GroupGameNameService(context);
        groupGameNameService.setParams(game_name_hash);
        groupGameNameService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // As with the icon sync, the result is ignored and the service is only cancelled.
                if (groupGameNameService != null)
                    groupGameNameService.cancel();
            }
        });

        return groupGameNameService;

    }

}
