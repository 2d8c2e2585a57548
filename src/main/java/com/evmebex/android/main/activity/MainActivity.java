package com.evmebex.android.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmebex.android.R;
import com.evmebex.android.bi.BiManager;
import com.evmebex.android.clickaction.flurryaction.IMNotificationActiveAction;
import com.evmebex.android.clickaction.selfaction.GameAreaClubSelfAction;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.core.services.CacheSynclconService;
import com.evmebex.android.core.services.GetBindGameCharacterList;
import com.evmebex.android.core.services.ListFriends;
import com.evmebex.android.core.services.ProfileDetailService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.BlackListActivity;
import com.evmebex.android.gamearea.cdn.BindGameCconfigCdnDownload;
import com.evmebex.android.gamearea.cdn.BindGameConfigCdnDownloadBean;
import com.evmebex.android.gamearea.cdn.intf.IGameDataLoadChangeListener;
import com.evmebex.android.gamearea.entity.BindGameInfoEntity;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.gamearea.fragment.GameAreaFragment;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.main.controller.MainCommunicateHandler;
import com.evmebex.android.main.drop.DropCover;
import com.evmebex.android.main.drop.DropManager;
import com.evmebex.android.main.fragment.BaseMainFragment;
import com.evmebex.android.main.fragment.BottomNavigateFragment;
import com.evmebex.android.main.fragment.MainChatFragment;
import com.evmebex.android.main.fragment.MainFriendFragment;
import com.evmebex.android.main.fragment.MainProfileFragment;
import com.evmebex.android.me.activity.MyMessageActivity;
import com.evmebex.android.me.activity.ProfileModifyActivity;
import com.evmebex.android.mvpbase.BaseFragment;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.news.activity.PublicActivity;
import com.evmebex.android.rebindgames.entity.RegionEntity;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.regroup.activity.CreateGroupActivity;
import com.evmebex.android.regroup.activity.GroupListActivity;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.service.GroupGameNameService;
import com.evmebex.android.regroup.utils.GroupManagerUtil;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.remessages.activity.SysMessagesActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.contract.YardAllContract;
import com.evmebex.android.reyard.fragment.YardMainFragment;
import com.evmebex.android.search.fragment.SearchMoreAllWithTypeFragment;
import com.evmebex.android.utils.BindGameUtils;
import com.evmebex.android.utils.CardUtils;
import com.evmebex.android.utils.ContactUtils;
import com.evmebex.android.utils.MD5Util;
import com.evmebex.android.utils.ProfileDataUtils;
import com.evmebex.android.utils.UserActivateUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.UpdateInfoLoadingDialog;
import com.evmebex.android.widget.webview.ToastLoadingDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity<MvpView, MvpPresenter<YardAllContract.View>>  {

    protected static boolean sNeedSwitchToChatFragment = false;
    protected static boolean mNeedSwitchToProfile = false;
    protected static boolean mNeedSwitchToGamearea = false;

    private BottomNavigateFragment fragment;

    private Handler mHandler;

    private final int MSG_DISMISS_UPDATE_LOADING_DIALOG = 2;

    private final int MSG_START_BACKGROUUND = 3;

    private final int MSG_SET_NEED_CHECK_NEWVERSION = 4;

    private final int MSG_DISMISS_TOAST_DIALOG = 6;

    private UpdateInfoLoadingDialog mUpdateLoadingDialog;

    private CacheSynclconService mCacheSynclconService;

    private GroupGameNameService mGroupGameNameService;

    List<BindGameConfigCdnDownloadBean> bindGameConfigCdnDownloadBeans = null;

    protected boolean isMainTagPageNotShowing = false;

    private boolean mNeedCheckVersion = false;

    private String keyGameConfigVersion;

    private final String MAIN_CURR_INDEX_KEY = "curr_index";

    private MainCommunicateHandler mCommunicateHandler = null;

    private FragmentManager mFragmentManager = null;

    private Map<String,BaseFragment> mFragmentMap = new HashMap<>();

    private int mCurrentUIType = 0;

    private int mOldUIType = 0;

    private ToastLoadingDialog mDialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.content_fragment;
    }

    private void initHandler() {
        mHandler = new Handler(new android.os.Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DISMISS_UPDATE_LOADING_DIALOG:
                        dismissUpdateLoadingDialog();
                        break;
                    case MSG_START_BACKGROUUND:
                        startBackgroundThreads(MainActivity.this);
                        break;
                    case MSG_SET_NEED_CHECK_NEWVERSION:
                        mNeedCheckVersion = true;
                        break;
                    case MSG_DISMISS_TOAST_DIALOG:
                        if(mDialog!=null){
                            mDialog.dismiss();
                            mDialog = null;
                        }
                }
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.hasExtra("isMyFriend")){
            boolean isMyFriend = intent.getBooleanExtra("isMyFriend",false);
            Intent myMsg;
            if(isMyFriend){
                String feedId = intent.getStringExtra("yard_moment_id");
                myMsg = new Intent(this, YardMomentDetailActivity.class);
                myMsg.putExtra("yard_moment_id",feedId);
            }else{
                SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "MyMsgNum"+ UserInfoUtils.getUserId(),0);
                if(mFragmentMap!=null&&mFragmentMap.containsKey("main_profile")){
                    ((MainProfileFragment)mFragmentMap.get("main_profile")).setMyMsg();
                }
                myMsg = new Intent(this, MyMessageActivity.class);
            }
            startActivity(myMsg);
        }else{
            handleNotifyMsg(intent);
        }
    }

    private void startBackgroundThreads(Activity activity) {
        BiManager.getInstance().uploadData();
        //升级检查
        checkNewVersionAndInstall(false,true);
        //上传定位
        ProfileDataUtils mProfileDataUtils = new ProfileDataUtils(activity);
        mProfileDataUtils.uploadLocation();

        ProfileDataUtils.uploadLocalDeviceInfo(MyApplication.getInstance().getApplicationContext());
        ContactUtils.uploadPhoneContactWithPermission(activity);
    }

    public void getBindRoleList() {
        GetBindGameCharacterList service = new GetBindGameCharacterList(MyApplication.getInstance().getApplicationContext());
        service.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        service.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc && content != null && content instanceof V2GameInfoResult) {
                    V2GameInfoResult mV2GameInfoResult = (V2GameInfoResult) content;
                    if (mV2GameInfoResult.getGameinfo() != null && mV2GameInfoResult.getGameinfo().size() > 0) {
                        for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getGameinfo()) {
                            mV2GameInfoEntity.setGame_type("1");
                            mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertObject(mV2GameInfoEntity);
                        }
                    }
                    if (mV2GameInfoResult.getUser_like_game_list() != null && mV2GameInfoResult.getUser_like_game_list().size() > 0) {
                        for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getUser_like_game_list()) {
                            mV2GameInfoEntity.setGame_type("2");
                            mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertObject(mV2GameInfoEntity);
                        }
                    }
                }
            }
        });
        ServiceManager.getInstance().addRequest(service);
    }

    private void handleNotifyMsg(Intent intent) {
        mNeedCheckVersion = false;
        if (intent != null) {
            String msgUUID = intent.getStringExtra("message_uuid");
            int notify_type = intent.getIntExtra("notify_type", -1);
            if (!StringUtils.isEmptyOrNull(msgUUID)) {
                IMNotificationActiveAction action = new IMNotificationActiveAction(this);
                action.setParams(msgUUID);
                action.onRecord();
            }

            switch (notify_type) {
                case 0:
                case 1001:
                    Intent mIntent = new Intent(this, SysMessagesActivity.class);
                    startActivity(mIntent);
                    break;
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                    try {
                        Class<?> clazz = Class.forName(intent.getStringExtra("class_name"));
                        Intent data = new Intent(this, clazz);
                        data.putExtras(intent);
                        data.removeExtra("notify_type");
                        data.removeExtra("class_name");
                        AppManager.getAppManager().finishActivitysExceptAssign(getClass());
                        startActivity(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10006:
                    goToStrangerChatActivity(intent.getStringExtra("chat_notify_user_id"));
                    break;
                case 10004:
                    goToFriendChatActivity(intent.getStringExtra("chat_notify_user_id"));
                    break;
                case 10005:
                    goToGroupChatActivity(intent.getStringExtra("chat_notify_user_id"));
                    break;
                case 4:
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    if (fragments != null && fragments.size() > 2) {
                        if (fragments.get(fragments.size() - 1) instanceof SearchMoreAllWithTypeFragment) {
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                    break;
                case 3000:
                    Intent publicIntent = new Intent(this, PublicActivity.class);
                    startActivity(publicIntent);
                    break;
                default:
                    break;
            }
            if (notify_type != -1000 && mHandler != null && !mHandler.hasMessages(MSG_START_BACKGROUUND)) {
                mHandler.sendEmptyMessageDelayed(MSG_START_BACKGROUUND, 10000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //test firebase analytics...
        mFirebaseAnalytics.setUserProperty("user_food","123456");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "111111");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "zhangsan");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        initHandler();

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                makeHash();
                GroupManagerUtil.getInstance().syncGroupListFromService();
                new MyTaskList().execute();
                MyApplication.getInstance().imSdkLogin();
                UserActivateUtils.mUserActivate(MainActivity.this);
                MyApplication.getInstance().setCheckConflict(true);
            }
        }, 1000);
        bindGameConfigCdnDownloadBeans = new ArrayList<BindGameConfigCdnDownloadBean>();
        mCommunicateHandler = new MainCommunicateHandler(this);
        mFragmentManager = getSupportFragmentManager();
        // 重置显示群聊天列表
        sNeedSwitchToChatFragment = false;
        mCurrentUIType = 0;
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            // 被强制退出后，重新进入到app
            // 如果被强制退出了，重新打开之后，要去登录activity显示
            if (savedInstanceState.getBoolean("account_removed", false)) {
                MyApplication.getInstance().logout();
                finish();
                startActivity(new Intent(this, RegisterAndLoginActivity.class));
                return;
            }
            // 登录冲突后重新进入，去登录页
            if (savedInstanceState.getBoolean("isConflict", false)) {
                finish();
                startActivity(new Intent(this, RegisterAndLoginActivity.class));
                return;
            }
            mOldUIType = savedInstanceState.getInt(MAIN_CURR_INDEX_KEY, 0);
        }
        if (mOldUIType == 0) {
            mOldUIType = 5;
        }

        if (intent.getBooleanExtra("isConflict", false) && (mRemoveDialog == null || !mRemoveDialog.isShowing())) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        } else {
            // 要求Fragment切换到个人页
            mNeedSwitchToProfile = intent.getBooleanExtra("main_profile", false);
            // 要求Fragment切换到首页
            mNeedSwitchToGamearea = intent.getBooleanExtra("main_game_area", false);
            mFragmentManager = getSupportFragmentManager();
            initUnreadCover();
            if(mFragmentManager!=null){
                fragment = ((BottomNavigateFragment) mFragmentManager.findFragmentById(R.id.bottom_navigate_fragment));
            }

            notifyViewChanged(mOldUIType);
            getWindow().setBackgroundDrawable(null);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_SET_NEED_CHECK_NEWVERSION, 500);
            }
            MyApplication.getInstance().stopTimer();
            checkBasePermission();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private synchronized void notifyViewChanged(int type) {
        if(mCurrentUIType==1&&(type==mCurrentUIType)&&mFragmentMap.get("main_chat")!=null
                &&mFragmentMap.get("main_chat") instanceof MainChatFragment){
            ((MainChatFragment)mFragmentMap.get("main_chat")).scrollFirstUnreadPosition();

        }
        if(mFragmentManager==null||(mCurrentUIType==type)){
            return;
        }
        if(mFragmentMap==null){
            mFragmentMap = new HashMap<>();
        }
        BaseFragment toFragment = null;
        switch (type){
            case 1:
                toFragment = getFragment("main_chat",MainChatFragment.class);
                break;
            case 2:
                toFragment = getFragment("main_friend", MainFriendFragment.class);
                break;
            case 3:
                toFragment = getFragment("main_find", YardMainFragment.class);
                break;
            case 4:
                toFragment = getFragment("main_profile", MainProfileFragment.class);
                break;
            case 5:
                toFragment = getFragment("main_game_area", GameAreaFragment.class);
                if(!TextUtils.isEmpty(((GameAreaFragment) toFragment).getCurrentGameId()))
                    setGameAreaClubSelfAction(((GameAreaFragment) toFragment).getCurrentGameId());
                break;
        }
        mCurrentUIType = type;
        if(toFragment!=null){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            if (fragmentList != null && !fragmentList.isEmpty()) {
                for (Fragment fg : fragmentList) {
                    if (fg instanceof BaseMainFragment
                            && fg.getId() == R.id.content_fragment) {
                        ft.hide(fg);
                    }
                }
            }
            if(toFragment.isAdded()){
                ft.show(toFragment);
            }else{
                ft.add(R.id.content_fragment, toFragment, toFragment.getFragmentTag());
            }
            ft.commitAllowingStateLoss();
            updateBottomTabButtonStatus(type);
        }
    }

    private void setGameAreaClubSelfAction(String gameid){
        GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(this);
        mGameAreaClubSelfAction.recordHome(gameid);
    }

    private BaseFragment getFragment(String key, Class targetClass){
        BaseFragment toFragment = mFragmentMap.get(key);
        if(toFragment!=null&&toFragment.getClass().getName().equals(targetClass.getName())){
        }else{
            toFragment = null;
            try {
                toFragment = (BaseFragment) targetClass.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            mFragmentMap.put(key,toFragment);
        }
        return toFragment;
    }
    private void updateBottomTabButtonStatus(int uitype) {
        fragment.setButtonState(uitype);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 设置MainTabPage在显示的状态
        setMainTagPageNotShowState(false);

        MyApplication.getInstance().setIsMainActivityActive(true);
        MyApplication.getInstance().getImSdkHelper().getImSdkNotifier().resetPushMsg();
        if (mNeedCheckVersion) {
            if (mHandler != null && !mHandler.hasMessages(MSG_START_BACKGROUUND)) {
                mHandler.sendEmptyMessageDelayed(MSG_START_BACKGROUUND, 10000);
            }
            mNeedCheckVersion = false;
        }
        if (sNeedSwitchToChatFragment) {
            notifyViewChanged(1);
            sNeedSwitchToChatFragment = false;
        }
        if (mNeedSwitchToProfile) {
            notifyViewChanged(4);
            mNeedSwitchToProfile = false;
        }
        if (mNeedSwitchToGamearea) {
            notifyViewChanged(5);
            mNeedSwitchToGamearea = false;
        }
    }

    private void getBindGameinfo() {
        keyGameConfigVersion = SettingUtil.readString(MyApplication.getInstance(), "game_config_version", "");
        if (TextUtils.isEmpty(keyGameConfigVersion)) {
            keyGameConfigVersion = "1";
        }
        BindGameUtils.getInstance().getBindGameGetService(this, keyGameConfigVersion, new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc) {
                    BindGameInfoEntity mBindGameInfoEntity = (BindGameInfoEntity) content;
                    if (mBindGameInfoEntity != null && !TextUtils.isEmpty(mBindGameInfoEntity.getConfig_ver())) {
                        String version = mBindGameInfoEntity.getConfig_ver();
                        //游戏配置更新
                        if (!keyGameConfigVersion.equals(version)) {
                            SettingUtil.delete(MyApplication.getInstance(), "game_config_version");
                            SettingUtil.write(MyApplication.getInstance(), "game_config_version", mBindGameInfoEntity.getConfig_ver());
                        }
                        for (GameEntity mGameEntity : mBindGameInfoEntity.getGames()) {
                            String serverName = BindUtils.getGameServerFileNameById(Integer.parseInt(mGameEntity.getGame_id()));
                            if (checkFileChanged(mGameEntity.getGame_id(), mGameEntity.getSignature())) {
                                BindGameConfigCdnDownloadBean bindGameConfigCdnDownloadBean = new BindGameConfigCdnDownloadBean();
                                bindGameConfigCdnDownloadBean.setUrl(mGameEntity.getCdn_url());
                                bindGameConfigCdnDownloadBean.setUid(UserInfoUtils.getUserId());
                                bindGameConfigCdnDownloadBean.setGameId(mGameEntity.getGame_id());
                                bindGameConfigCdnDownloadBean.setSignature(mGameEntity.getSignature());
                                bindGameConfigCdnDownloadBeans.add(bindGameConfigCdnDownloadBean);
                                L.e("MainActivity", serverName + "发生改变，开始下载");
                            } else {
                                L.e("MainActivity", serverName + "没有改变");
                            }
                        }
                        bindGameDownload();
                    }
                }
            }
        });
    }

    private boolean checkFileChanged(String gameId, String signature) {
        boolean changed = true;
        String filePath = BindUtils.getGameServerFileDir();
        String serverName = BindUtils.getGameServerFileNameById(Integer.parseInt(gameId));
        File targetFile = new File(filePath + File.separator + serverName);
        if (targetFile.exists()) {
            String fileMD5Value = "";
            fileMD5Value = MD5Util.getMD5(targetFile);
            if (!TextUtils.isEmpty(fileMD5Value)) {
                if (fileMD5Value.equals(signature))
                    changed = false;
            }
        }
        return changed;
    }


    private class ReplaceServerFileTask extends AsyncTask {

        private File file;
        private String gameId;

        public ReplaceServerFileTask(File file, String gameId) {
            this.file = file;
            this.gameId = gameId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (file != null && file.exists()) {
                String filePath = BindUtils.getGameServerFileDir();
                String serverName = BindUtils.getGameServerFileNameById(Integer.parseInt(gameId));
                File targetFile = new File(filePath + serverName);
                String fileContent = "";
                try {
                    fileContent = BindUtils.readGameServerJsonFile(MainActivity.this, file);
                } catch (IOException e) {
                }
                RegionEntity entity = null;
                if (!TextUtils.isEmpty(fileContent) && fileContent.startsWith("[")) {
                    JSONArray array = JSON.parseArray(fileContent);
                    if (array.size() > 0) {
                        try {
                            entity = JSON.parseObject(array.get(0).toString(), RegionEntity.class);
                        } catch (Exception e) {
                        }
                    }
                }
                if (entity != null) {
                    if (entity.getServerList() != null && entity.getServerList().size() > 0) {
                        String realmName = entity.getServerList().get(0).getRealmName();
                        BindUtils.cacheRealmName(serverName, realmName);
                    }
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    file.renameTo(targetFile);
                    file.delete();
                }
            }
            return null;
        }
    }

    private void bindGameDownload() {
        BindGameCconfigCdnDownload bindGameCconfigCdnDownload = new BindGameCconfigCdnDownload();
        bindGameCconfigCdnDownload.downloadBindGameConfig(bindGameConfigCdnDownloadBeans, new IGameDataLoadChangeListener<File>() {
            @Override
            public void onSuccessed(File file, String gameId, String newVer) {
                ReplaceServerFileTask task = new ReplaceServerFileTask(file, gameId);
                task.execute();
            }

            @Override
            public void onFailed(String gameId, String errorMsg) {
            }
        });
    }

    /**
     * 同步游戏图标和群游戏名称缓存
     */

    private void CacheSynIcon() {

        String profile_query = GameIconUtils.findQuery_hash(1L);
        String profile_bindlist = GameIconUtils.findBindlisthash(2L);
        String five_checkUpdate = GameIconUtils.findGameIconCheckUpdateHash(5L);
        String friend_list = GameIconUtils.findGameIconFriendListHash(6L);

        mCacheSynclconService = new CacheSynclconService(getApplicationContext());
        mCacheSynclconService.setParams(profile_query, profile_bindlist, five_checkUpdate, friend_list);
        mCacheSynclconService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                MyApplication.getInstance().getGameIconList();
                colseCacheSynclconService();
            }
        });

        ServiceManager.getInstance().addRequest(mCacheSynclconService);

        String game_name = GroupUtils.findGroupGameNameHash(1L);
        mGroupGameNameService = new GroupGameNameService(getApplicationContext());
        mGroupGameNameService.setParams(game_name);
        mGroupGameNameService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                colseGroupGameNameService();
            }
        });
        ServiceManager.getInstance().addRequest(mGroupGameNameService);
    }

    private void syncProfileDetail() {
        ProfileDetailService service = new ProfileDetailService(this);
        service.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        service.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc && errMsg != null && content != null && content instanceof V2UserInfoModel) {
                    V2UserInfoModel userInfo = (V2UserInfoModel) content;
                    UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache(userInfo);
                }
            }
        });
        ServiceManager.getInstance().addRequest(service);
    }

    @Override
    protected void onPause() {
        // 设置MainTabPage不显示的状态
        setMainTagPageNotShowState(true);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MyApplication.getInstance().setIsMainActivityActive(false);
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("has_init", true);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        outState.putInt(MAIN_CURR_INDEX_KEY, mCurrentUIType);
        super.onSaveInstanceState(outState);
    }

    public synchronized void toChangeUI(int uitype) {

        if (MyApplication.getInstance().isMainActivityActive()) {
            notifyViewChanged(uitype);
        }
    }

    public MainCommunicateHandler getCommunicateHandler() {
        return mCommunicateHandler;
    }

    public void dismissUpdateLoadingDialog() {
        if (mUpdateLoadingDialog != null) {
            mUpdateLoadingDialog.dismiss();
        }
        mUpdateLoadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        if (mCommunicateHandler != null) {
            mCommunicateHandler.removeCallbacksAndMessages(null);
        }
        mCommunicateHandler = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFragmentMap != null) {
            mFragmentMap.clear();
        }
        sNeedSwitchToChatFragment = false;
        mNeedSwitchToProfile = false;
        mNeedSwitchToGamearea = false;
        mFragmentMap = null;

        colseCacheSynclconService();
        colseGroupGameNameService();
        if(mDialog!=null){
            mDialog.cancel();
            mDialog = null;
        }

        BiManager.getInstance().onDestory();
        dismissUpdateLoadingDialog();
        BindGameUtils.setInstanceNull();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mCurrentUIType==1&&mFragmentMap.get("main_chat")!=null
                    &&mFragmentMap.get("main_chat") instanceof MainChatFragment){
            }
            if (!isMainTagPageNotShowing) {
                hideKeybroad();
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void setsNeedSwitchToChatFragment(boolean sNeedSwitchToChatFragment) {
        MainActivity.sNeedSwitchToChatFragment = sNeedSwitchToChatFragment;
    }

    public static void setmNeedSwitchToProfile(boolean mNeedSwitchToProfile) {
        MainActivity.mNeedSwitchToProfile = mNeedSwitchToProfile;
    }

    public void setMainTagPageNotShowState(boolean isNotShowing) {
        isMainTagPageNotShowing = isNotShowing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GameAreaFragment.GAME_AREA_SWITCH:
                BaseFragment mBaseFragment = null;
                mBaseFragment = mFragmentMap.get("main_game_area");
                if (mBaseFragment != null){
                    mBaseFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void goToSearchUI() {
        Intent it = new Intent(this, SearchActivity.class);
        it.putExtra("search_type", SearchActivity.SEARCH_TYPE_BOTH);
        MainChatFragment chatFragment = (MainChatFragment) mFragmentMap.get("main_chat");
        if (chatFragment != null) {
            it.putExtra("search_keyword", chatFragment.getSearchKeyword());
        }
        startActivity(it);
    }

    public void goToSearchFriendUI() {
        Intent it = new Intent(this, AddFriendActivity.class);
        startActivity(it);
    }

    public void goToGroupList() {
        Intent it = new Intent(this, GroupListActivity.class);
        startActivity(it);
    }

    public void goToBlackList() {
        Intent blackIntent = new Intent(this, BlackListActivity.class);
        startActivity(blackIntent);
    }

    public void goToCreatePersonalGroupUI() {
        Intent intent = new Intent(this, CreateGroupActivity.class);
        startActivity(intent);
    }

    public void goToSettingUI() {
        Intent it = new Intent(this, SettingActivity.class);
        startActivity(it);
    }

    public void goToProfileSettingUI() {
        Intent userinfo_intent = new Intent(this, ProfileModifyActivity.class);
        startActivity(userinfo_intent);
    }

    public void goToActionListUI() {
        Intent actionListIntent = new Intent(this, BaseGreenWebViewActivity.class);
        actionListIntent.putExtra("webview_url", "/x/app/event-center.html");
        startActivity(actionListIntent);
    }

    public void goToMyGameInfoDetailUI(V2GameInfoEntity entity) {
        Intent intent = new Intent(this, BaseGreenWebViewActivity.class);
        intent.putExtra("webview_url", entity.getUrl());
        intent.putExtra("webview_type", "character_info");
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
    }

    public void goToUserInfoActivity(FriendsEntity user) {
        UserInfoUtils.gotoUserActivity(this, user.getUser_id(), false);
    }

    public void goToFriendChatActivity(String user_id) {
        if (!StringUtils.isEmptyOrNull(user_id)) {
            SingleChatActivity.startActivity(this, user_id, ChatConsts.ChatType.Friend);
        }
    }

    public void goToStrangerChatActivity(String user_id) {
        if (!StringUtils.isEmptyOrNull(user_id)) {
            SingleChatActivity.startActivity(this, user_id, ChatConsts.ChatType.Stranger);
        }
    }

    public void goToGroupChatActivity(String group_id) {
        if (!StringUtils.isEmptyOrNull(group_id)) {
            GroupChatActivity.startActivity(this, group_id, ChatConsts.ChatType.Group);
        }
    }

    @Subscribe
    public void onEvent(EventProfileMyMsg event) {
        setProfileMsg();
        MainProfileFragment mainProfileFragment= (MainProfileFragment) mFragmentMap.get("main_profile");
        if(mainProfileFragment!=null){
            mainProfileFragment.setMyMsg();
        }
    }

    public void setProfileMsg() {
        if(fragment!=null){
            fragment.notifyTabProfileCount();
        }
    }

    private void makeHash() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<FriendsEntity> userList = DaoUtils.getUserManager().findAllOrderByUserIdDec();
                if (!userList.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    int size = userList.size();
                    for (int i = 0; i < size; i++) {
                        String userid = userList.get(i).getUser_id();
                        //hash不包括自己
                        if (!userid.equals(UserInfoUtils.getUserId())) {
                            sb.append(userList.get(i).getUser_id());
                            if (i != size - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    getFriendList(SysUtils.stringToMD5(sb.toString()));
                } else {
                    getFriendList("");
                }
            }
        }).start();
    }

    private void getFriendList(String hashStr) {
        ListFriends service = new ListFriends(MyApplication.getInstance().getApplicationContext(), new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc) {
                    ArrayList<FriendsEntity> users = (ArrayList<FriendsEntity>) content;
                    if (users == null) {
                        users = new ArrayList<FriendsEntity>();
                    }
                    if (!users.isEmpty()) {
                        DaoUtils.getUserManager().delectAllUsers();
                    }
                    FriendsEntity user = new FriendsEntity();
                    user.setUser_id(UserInfoUtils.getUserId());
                    user.setUsername(UserInfoUtils.getmNickName());
                    user.setGouhao(UserInfoUtils.getGouHao());
                    user.setUpdate_time(CardUtils.getmUpdateTime());
                    user.setGame_ids(DaoUtils.getStrangerModelMangerInstance().getGameIcon(UserInfoUtils.getmGameIcons()));
                    users.add(user);
                    DaoUtils.getUserManager().insertListDB(users, new ResultCallBack() {

                        @Override
                        public void succeedCallBack() {
                            EventBus.getDefault().post(new EventRefreshFriendList());
                            EventBus.getDefault().post(new EventRefreshTagList());
                        }
                    });
                } else {
                    L.e("获取好友列表失败:" + errMsg.getErrorMsg());
                }
            }
        });
        service.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), hashStr);
        ServiceManager.getInstance().addRequest(service);
    }

    class MyTaskList extends AsyncTask<Void, Void, Boolean> {

        boolean haveCacheData = false;

        @Override
        protected void onPostExecute(Boolean haveCacheData) {
            super.onPostExecute(haveCacheData);
            // 异步刷新游戏ID图标的缓存
            CacheSynIcon();
            // 获取游戏配置和角色绑定列表
            getBindGameinfo();
            getBindRoleList();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return haveCacheData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private void colseCacheSynclconService() {
        if (mCacheSynclconService != null) {
            mCacheSynclconService.cancel();
            mCacheSynclconService = null;
        }
    }

    private void colseGroupGameNameService() {
        if (mGroupGameNameService != null) {
            mGroupGameNameService.cancel();
            mGroupGameNameService = null;
        }
    }

    //未读消息的粒子效果
    private void initUnreadCover() {
        DropManager.getInstance().init(this, (DropCover) findViewById(R.id.unread_cover),new DropCover.IDropCompletedListener
                () {

            @Override
            public void onCompleted(Object id, boolean explosive) {
                if (explosive) {
                    if (id == null) {
                        DaoUtils.getUnreadMsgEntityManagerInstance().delectAll();
                    } else {
                        UnreadMsgEntityManager.deleteByIds(id.toString());
                    }
                    EventBus.getDefault().post(new EventRefreshFriendList());
                    EventBus.getDefault().post(new EventRefreshUnreadCount());
                }
            }
        });
    }

}
