package com.evmebex.android.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.GameIconEntity;
import com.evmebex.android.im.model.ImSdkHelper;
import com.evmebex.android.utils.CardUtils;
import com.evmebex.android.utils.ComboRequestUtils;
import com.evmebex.android.utils.UserInfoSettingUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 应用入口：保存登录状态和全局运行状态；IM相关的部分集中在下面的 IM 区块，由 im.model.ImSdkHelper 完成
 */
public class MyApplication extends Application {

    public static Context appContext;
    /**
     * 请求头 Auth-Country 使用的国家码，为空时调用 getCountryZipCode()
     */
    public static String CountryZipCode = "";

    private static MyApplication instance;

    /** 回到前台后延迟执行合并请求，避免和启动流程的请求同时进行 */
    private static final long BACK_TO_FRONT_DELAY = 1000;
    private static final String USER_PASSWORD_KEY = "hx_user_password";
    /** game icon 表中的类型：2 绑定列表，6 好友列表 */
    private static final long ICON_TYPE_BIND_LIST = 2L;
    private static final long ICON_TYPE_FRIEND_LIST = 6L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CallbackManager mCallbackManager;
    private String curr_language = "en-US";
    private String user_status = "0";
    private boolean checkConflict = false;
    private boolean isShowingSplashADFlag = false;
    private boolean isMainActivityActive = false;
    private String feedback_greeting = "";
    private String[] schemaWhiteList;
    private String voiceUuid = "";
    private String serviceAddr = "";
    private String h5ServiceAddr = "";
    private int mGroup_invate_max = 50;
    private final ArrayList<String> shouldAddTopList = new ArrayList<String>();
    private final Map<String, String> mGameIconMap = new HashMap<String, String>();
    private final Map<String, String> mBindGameIconMap = new HashMap<String, String>();
    private int mStartedActivityCount = 0;
    private boolean mWentToBackground = false;
    private Runnable mBack2FrontTask;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mCallbackManager = CallbackManager.Factory.create();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        initIm();
    }

    /**
     * 登录成功后保存登录信息
     */
    public void setLoginInfo(String uid, String username, String password, String loginToken, String accessToken,
                             String avatar_url, ArrayList<String> game_icons, String gouhao, String update_time) {
        UserInfoUtils.setUserId(uid);
        UserInfoUtils.setToken(loginToken);
        UserInfoUtils.setmAccessToken(accessToken);
        UserInfoUtils.setGouHao(gouhao);
        UserInfoSettingUtil.write(this, USER_PASSWORD_KEY + uid, password == null ? "" : password);
        CardUtils.setmNickName(username);
        CardUtils.setmAvatar(avatar_url);
        CardUtils.setmUpdateTime(update_time);
        user_status = "0";
    }

    /**
     * 退出登录：断开IM并清除本地的登录凭证
     */
    public void logout() {
        imSdkLogout();
        String uid = UserInfoUtils.getUserId();
        if (!StringUtils.isEmptyOrNull(uid)) {
            UserInfoSettingUtil.delete(this, USER_PASSWORD_KEY + uid);
        }
        UserInfoUtils.setmAccessToken("");
        UserInfoUtils.setToken(null);
        UserInfoUtils.setUserId(null);
        user_status = "0";
        isMainActivityActive = false;
    }

    /**
     * 没有网络时提示并返回false
     */
    public boolean checkNetworkAndToast() {
        if (SysUtils.isNetWorkConnected()) {
            return true;
        }
        Toast.makeText(this, getString(R.string.a_0005), Toast.LENGTH_SHORT).show();
        return false;
    }

    /** 同上，提示显示在给定的界面上 */
    public boolean checkNetworkAndToast(Context context) {
        if (SysUtils.isNetWorkConnected()) {
            return true;
        }
        Toast.makeText(context, getString(R.string.a_0005), Toast.LENGTH_SHORT).show();
        return false;
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    /**
     * 渠道号，取自manifest的meta-data "channel"
     */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "google";
    }

    public static String getCountryZipCode() {
        String country = null;
        if (appContext != null) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        CountryZipCode = country == null ? "" : country.toUpperCase(Locale.US);
        return CountryZipCode;
    }

    public String getTime_zone() {
        return TimeZone.getDefault().getID();
    }

    public String getCurr_language() {
        return curr_language;
    }

    public void setCurr_language(String curr_language) {
        this.curr_language = curr_language;
    }

    /**
     * "1" 表示被拉黑(服务端返回 -1008)
     */
    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public boolean getCheckConflict() {
        return checkConflict;
    }

    public void setCheckConflict(boolean checkConflict) {
        this.checkConflict = checkConflict;
    }

    public boolean isShowingSplashADFlag() {
        return isShowingSplashADFlag;
    }

    public void setIsShowingSplashADFlag(boolean flag) {
        this.isShowingSplashADFlag = flag;
    }

    public boolean isMainActivityActive() {
        return isMainActivityActive;
    }

    public void setIsMainActivityActive(boolean active) {
        this.isMainActivityActive = active;
    }

    public String getFeedback_greeting() {
        return feedback_greeting;
    }

    public void setFeedback_greeting(String feedback_greeting) {
        this.feedback_greeting = feedback_greeting;
    }

    public String[] getSchemaWhiteList() {
        return schemaWhiteList;
    }

    public void setSchemaWhiteList(String[] schemaWhiteList) {
        this.schemaWhiteList = schemaWhiteList;
    }

    public String getVoiceUuid() {
        return voiceUuid;
    }

    public void setVoiceUuid(String voiceUuid) {
        this.voiceUuid = voiceUuid;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    public void setH5ServiceAddr(String h5ServiceAddr) {
        this.h5ServiceAddr = h5ServiceAddr;
    }

    public int getmGroup_invate_max() {
        return mGroup_invate_max;
    }

    /**
     * 需要置顶的群id
     */
    public ArrayList<String> getShouldAddTopList() {
        return shouldAddTopList;
    }

    public boolean isLowMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory || am.isLowRamDevice();
    }

    /**
     * 从数据库重新读取游戏小图标
     */
    public void getGameIconList() {
        loadIcons(ICON_TYPE_FRIEND_LIST, mGameIconMap);
        loadIcons(ICON_TYPE_BIND_LIST, mBindGameIconMap);
    }

    private void loadIcons(long type, Map<String, String> map) {
        List<GameIconEntity> list = DaoUtils.getGameIconEntityManager().findGameIconListUrl(type);
        synchronized (map) {
            map.clear();
            if (list != null) {
                for (GameIconEntity entity : list) {
                    map.put(String.valueOf(entity.getGame_id()), entity.getGame_icon());
                }
            }
        }
    }

    public String getGameIcon(String gameId) {
        synchronized (mGameIconMap) {
            return mGameIconMap.get(gameId);
        }
    }

    public String getBindGameIcon(String gameId) {
        synchronized (mBindGameIconMap) {
            return mBindGameIconMap.get(gameId);
        }
    }

    public boolean isForeGround() {
        return mStartedActivityCount > 0;
    }

    /**
     * 取消还没执行的回到前台请求(MainActivity启动时自己会同步数据)
     */
    public void stopTimer() {
        if (mBack2FrontTask != null) {
            mHandler.removeCallbacks(mBack2FrontTask);
            mBack2FrontTask = null;
        }
    }

    /**
     * 记录前后台：从后台回到前台时，已登录用户发一次合并请求(ComboRequestUtils.getBack2FrontRequest)
     */
    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivityCount++;
            if (mStartedActivityCount == 1 && mWentToBackground) {
                mWentToBackground = false;
                if (!StringUtils.isEmptyOrNull(UserInfoUtils.getToken())) {
                    stopTimer();
                    mBack2FrontTask = new Runnable() {
                        @Override
                        public void run() {
                            mBack2FrontTask = null;
                            ComboRequestUtils.getBack2FrontRequest();
                        }
                    };
                    mHandler.postDelayed(mBack2FrontTask, BACK_TO_FRONT_DELAY);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivityCount--;
            if (mStartedActivityCount <= 0) {
                mStartedActivityCount = 0;
                mWentToBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    // ------------------------------------------------------------------------------------------
    // IM：初始化、登录、退出都交给 im.model.ImSdkHelper
    // ------------------------------------------------------------------------------------------

    private ImSdkHelper mImSdkHelper;

    private void initIm() {
        mImSdkHelper = new ImSdkHelper(this);
        mImSdkHelper.init();
    }

    public ImSdkHelper getImSdkHelper() {
        return mImSdkHelper;
    }

    /**
     * 用当前登录用户登录IM并连接服务器
     */
    public void imSdkLogin() {
        mImSdkHelper.login();
    }

    private void imSdkLogout() {
        mImSdkHelper.logout();
    }
}
