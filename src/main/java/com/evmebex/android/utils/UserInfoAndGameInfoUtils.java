/*
 * Keeps the signed-in user's profile in local storage and loads other users' profiles from the
 * server. syncProfileDetail sends a profile request using the stored user id and token. Its
 * callback writes the reply into the UserInfoUtils and CardUtils settings, the user database row,
 * the mark list and the login cache, then posts refresh events. getUserInfoAndrGameInfoList keeps
 * one user-info request in a field: it cancels the previous request before issuing a new one and
 * clears the field when the reply arrives. A single shared instance is reached through
 * getInstance.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.services.GetBindGameCharacterList;
import com.evmebex.android.core.services.GetUserInfoService;
import com.evmebex.android.core.services.ProfileDetailService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.yard.EventMyRolesRefresh;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.utils.LoginUserInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserInfoAndGameInfoUtils {

    private GetBindGameCharacterList getBindGameCharacterList;

    private UserInfoAndGameInfoUtils() {
    }

    /**
     * Created the first time SingletonHolder is loaded; class initialization makes this
     * thread-safe without locking.
     */
    public static final UserInfoAndGameInfoUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置用户缓存信息
     */
    public void setUserInfoInCache(V2UserInfoModel userInfo) {
        // Null input is ignored and nothing is cached.
        if (userInfo == null) return;
        if (!TextUtils.isEmpty(userInfo.getUnique_phone())){
            // Masks the middle four of any eleven consecutive digits, e.g. 12345678901 becomes
            // 123****8901, while shorter numbers stay unchanged; the passed model itself is
            // modified, so the caller's object also holds the masked number.
            String mPhone = userInfo.getUnique_phone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            userInfo.setUnique_phone(mPhone);
        }
        LoginUserInfoUtil.setLoginUserInfo(userInfo);
    }

    public V2UserInfoModel getUserInfoInCache(String user_id) {
        return LoginUserInfoUtil.getLoginUserInfo(user_id);
    }

    public void syncProfileDetail(Context mContext) {
        ProfileDetailService mService = new ProfileDetailService(mContext);
        mService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        mService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSuccess, Object reqResult, ErrorMessage error) {
                // The profile is stored only when the call succeeded and both the result and the
                // error object are present; any other reply is dropped with no side effect.
                if (isSuccess && error != null && reqResult != null) {
                    if (reqResult instanceof V2UserInfoModel) {
                        V2UserInfoModel userInfo = (V2UserInfoModel) reqResult;
                        String userId = "";
                        String userName = "";
                        ArrayList<String> game_icons = new ArrayList<>();
                        String gouhao = "";
                        String share_url = "";
                        ArrayList<UserMarkInfoModel> markList = new ArrayList<>();
                        if (userInfo != null) {
                            userId = userInfo.getUser_id();
                            userName = userInfo.getUsername();
                            game_icons = (ArrayList<String>) userInfo.getGame_icons();
                            gouhao = userInfo.getGouhao();
                            share_url = userInfo.getShareurl();
                            markList = (ArrayList<UserMarkInfoModel>) userInfo.getMark();
                        }
                        // Written first because setGouHao, setUserShareUrl and the mark caches
                        // depend on the current user id, and setUserId also drops the cached mark
                        // lists.
                        UserInfoUtils.setUserId(userId);
                        CardUtils.setmUpdateTime(userInfo.getUpdate_time());
                        CardUtils.setmAvatar(ImageLoaderUtils.getInstance().getUHeadUrlT(userInfo.getUser_id(),userInfo.getUpdate_time()));
                        CardUtils.setmNickName(userName);
                        UserInfoUtils.setGouHao(gouhao);
                        UserInfoUtils.setUserShareUrl(share_url);
                        UserInfoUtils.setUserMarkList(userId, markList);
                        FriendsEntity user = new FriendsEntity();
                        user.setUser_id(userId);
                        user.setUsername(userName);
                        user.setGouhao(gouhao);
                        user.setUpdate_time(userInfo.getUpdate_time());
                        // The icon list is turned into the id form that the friend row stores.
                        user.setGame_ids(DaoUtils.getStrangerModelMangerInstance().getGameIcon(game_icons));
                        DaoUtils.getUserManager().insertUserFromDB(user);
                        // Runs after the fields above are read; it masks the phone number on this
                        // same model before caching it.
                        setUserInfoInCache(userInfo);
                        // Listeners are told to refresh only after the settings, database and
                        // cache all hold the new profile.
                        EventBus.getDefault().post(new EventRefreshFriendList());
                        EventBus.getDefault().post(new EventMyRolesRefresh());
                    }
                }
            }
        });
        ServiceManager.getInstance().addRequest(mService);
    }

    private static class SingletonHolder {
        private static final UserInfoAndGameInfoUtils INSTANCE = new UserInfoAndGameInfoUtils();
    }


    /**
     * The one pending user-info request, shared by the request callback and
     * cancleGetUserInfoService.
     */
    private GetUserInfoService sGetUserInfoService;

    public void getUserInfoAndrGameInfoList(Context mContext, final String query_user_id, final ICacheCallback callback) {
        // Without a callback or context, no request is made and the caller is never answered.
        if (null == callback || null == mContext) return;
        if (sGetUserInfoService != null) {
            sGetUserInfoService.cancel();
            sGetUserInfoService = null;
        }
        sGetUserInfoService = new GetUserInfoService(mContext);
        sGetUserInfoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), query_user_id);
        sGetUserInfoService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSuccess, Object reqResult, ErrorMessage error) {
                // Clears the field so that a later cancel call does not touch a finished request.
                if (sGetUserInfoService != null) {
                    sGetUserInfoService.cancel();
                    sGetUserInfoService = null;
                }
                // The second argument is true in all three branches; a failed or empty reply
                // passes null as the result, along with the error object.
                if (isSuccess) {
                    if (reqResult != null) {
                        callback.result(reqResult, true, error);
                    } else {
                        callback.result(null, true, error);
                    }
                } else {
                    callback.result(null, true, error);
                }
            }
        });
        ServiceManager.getInstance().addRequest(sGetUserInfoService);
    }

    /**
     * Calls cancel on the pending request, if there is one, and resets the field even when nothing
     * was pending.
     */
    public void cancleGetUserInfoService() {
        if (sGetUserInfoService != null) {
            sGetUserInfoService.cancel();
        }
        sGetUserInfoService = null;
    }

}
