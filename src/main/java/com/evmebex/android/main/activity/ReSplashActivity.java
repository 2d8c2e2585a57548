/*
 * Shows the launch screen and decides where the app goes next. onCreate first sends first-run
 * users of each app version to GuideActivity. Otherwise, users with no stored id or token go to
 * login after SLEEP_TIME, and signed-in users either see the cached splash ad through
 * checkSplashConfig or go straight to MainActivity. The ad countdown runs through SplashHandler,
 * which reposts MSG_REFRESH_TIME every second until refreshTime opens MainActivity; the skip
 * button or a tap on the ad leaves early. Every exit passes through the overridden finish, which
 * asks the presenter to upgradeSplash, and onDestroy drops pending messages and clears the
 * application-wide ad flag.
 */
package com.evmebex.android.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.bi.BiManager;
import com.evmebex.android.clickaction.flurryaction.AppSplashSwitchView;
import com.evmebex.android.clickaction.flurryaction.SkipClickAction;
import com.evmebex.android.clickaction.flurryaction.SplashClickAction;
import com.evmebex.android.clickaction.flurryaction.SplashViewAction;
import com.evmebex.android.clickaction.flurryaction.UserActivateAction;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.contract.ReSplashContract;
import com.evmebex.android.main.presenter.ReSplashPresenter;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.SplashConfigUtils;
import com.evmebex.android.utils.UserActivateUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 描述:闪屏页
 * 业务模块:主页
 */


public class ReSplashActivity extends BaseMvpActivity<ReSplashContract.View, ReSplashContract.Presenter> implements ReSplashContract.View {
    public static final String TAG = ReSplashActivity.class.getSimpleName();
    public static final int MSG_ENTER_LOGIN = 0x01;
    public static final int MSG_REFRESH_TIME = 0x03;
    private static final String URLHead = "https://";
    /**
     * Delay in milliseconds before an unsigned user is sent to login; a user with no id or token
     * waits 1.5 seconds on the logo.
     */
    private static final int SLEEP_TIME = 1500;
    ImageView mSplashIV;
    TextView mIgnoreBn;
    ImageView mSplashLogoIV;
    private String mUserId = "";
    private String mToken = "";
    /**
     * The handler holds the activity only weakly, so delayed messages queued here do not keep a
     * finished activity in memory.
     */
    private final Handler mHandler = new SplashHandler(this);
    private int mType = 0;
    private CountDownTimer mTimer;
    public long startTime;
    /**
     * Seconds left in the ad countdown, set from the config's show time and lowered once per
     * refreshTime call.
     */
    int countTime=0;
    /**
     * Read from the launch intent; it only chooses which view event is recorded for the ad
     * (SplashViewAction when false, AppSplashSwitchView when true).
     */
    private boolean isFromBack;
    private V2SplashConfigEntity splashConfigEntity;


    @Override
    public int getResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        mSplashIV = findViewById(R.id.splash_src);
        mIgnoreBn = findViewById(R.id.ignore_btn);
        mSplashLogoIV = findViewById(R.id.splash_logo);
        // The skip button stays hidden until refreshTime runs, so it appears only when an ad is
        // actually shown.
        mIgnoreBn.setVisibility(View.GONE);
        mSplashIV.setOnClickListener(new SplashClick());
        mIgnoreBn.setOnClickListener(new IgnoreClick());

    }

    @Override
    public ReSplashContract.Presenter createPresenter() {
        return new ReSplashPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set right after super.onCreate so the splash draws under the system
        // bars from its first frame.
        highApiEffects();
        startTime = System.currentTimeMillis();
        // The activation event is recorded on every launch, including the first run that is
        // redirected to the guide.
        userActivateAction();
        // goToGuide returns false when it has just opened the guide and finished this activity; in
        // that case nothing else in onCreate runs.
        if (goToGuide()) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A notify_type of 0 means none; any other value is later forwarded to
                // MainActivity.
                mType = extras.getInt("notify_type");
            }
            isFromBack = getIntent().getBooleanExtra("isFromBack", false);
            mUserId = UserInfoUtils.getUserId();
            mToken = UserInfoUtils.getToken();
            // Both the user id and the token must be present; if either is empty, the ad is
            // skipped entirely and login opens after the delay.
            if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_ENTER_LOGIN, SLEEP_TIME);
                }
            }else{
                checkSplashConfig();
            }

        }

    }


    /**
     * On Lollipop and later, content is laid out under the status and navigation bars, which are
     * made transparent. On KitKat, the translucent flags give a similar effect.
     */
    private void highApiEffects() {
        //5.0以上修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {   //4.4版本
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * 判断跳转的界面
     */
    private boolean goToGuide() {
        // The key includes the app version, so the guide shows once per installed version; the
        // flag is written before the guide starts, so a second launch skips it.
        boolean first = SettingUtil.readBoolean(this, "guide_sp" + SysUtils.getVersion(), false);
        if (!first) {
            SettingUtil.write(this, "guide_sp" + SysUtils.getVersion(), true);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            this.finish();
        }
        return first;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every exit path calls finish, so the presenter receives the screen width and the screen
        // height less 130dp each time this activity closes.
        mPresenter.upgradeSplash(SysUtils.getScreen_width(), SysUtils.getScreen_height() - SysUtils.dip2px(this, 130));
        super.finish();
        // This slide transition applies unless a caller replaces it afterwards; enterMainActivity
        // does so with no animation.
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }


    @Override
    protected void onDestroy() {
        if(mHandler!=null){
            // Removing all messages stops a pending login or countdown tick from opening another
            // screen after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The flag is reset here so that the next splash instance may show the ad again.
        MyApplication.getInstance().setIsShowingSplashADFlag(false);
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer=null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(this, errMes);
    }

    @Override
    public boolean isAlived() {
        // The view counts as alive until finish has been called, not until it is destroyed.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void logoutSuccess() {
        MyApplication.getInstance().setCheckConflict(false);
        MyApplication.getInstance().logout();
        // MainActivity is closed before login opens, so going back from login does not return to a
        // signed-in screen.
        AppManager.getAppManager().finishActivity(MainActivity.class);
        Intent intent = new Intent(this, RegisterAndLoginActivity.class);
        intent.putExtra("has_login", false);
        startActivity(intent);
        setNeedAnim(false);
        finish();
    }


    /**
     * @Title: saveAdd
     * @Description: 保存新地址
     */
    private void saveAdd(String newh5v2Addr, final String appv2New) {
        // An empty input leaves the matching result empty, and that empty string is still written
        // to settings and to the application.
        String newH5V2addR = "";
        String newAPPV2addR = "";
        if (!StringUtils.isEmptyOrNull(newh5v2Addr)) {
            String oldH5Addr = "https://h5v2.app.example";
            int subStart = URLHead.length();
            int dashIndex = oldH5Addr.indexOf("-");
            int size = dashIndex - subStart;
            // The new address is URLHead, then the new host segment, then the old address from its
            // first hyphen onward.
            newH5V2addR = URLHead + newh5v2Addr + oldH5Addr.substring(size + subStart);
        }
        if (!StringUtils.isEmptyOrNull(appv2New)) {
            String oldAppv2Addr = "https://appv2.app.example";
            int subStart = URLHead.length();
            int dashIndex = oldAppv2Addr.indexOf("-");
            int size = dashIndex - subStart;
            newAPPV2addR = URLHead + appv2New + oldAppv2Addr.substring(size + subStart);
        }
        SettingUtil.write(this, "server_address", newAPPV2addR);
        SettingUtil.write(this, "h5_server_address", newH5V2addR);
        MyApplication.getInstance().setServiceAddr(newAPPV2addR);
        MyApplication.getInstance().setH5ServiceAddr((newH5V2addR));
        // After the addresses are saved, the user is told and logged out, so the next session
        // starts against the new servers.
        Toast.makeText(this, getResources().getString(R.string.a_0063), Toast.LENGTH_LONG).show();
        logout();

    }

    private void logout() {
        //退出登陆前，将nouserid设置为正常
        SettingUtil.write(this, "nouserid", Long.valueOf("0").longValue());
        Log.e("", "readLong  == " + SettingUtil.readLong(this, "nouserid", 0));
        BiManager.getInstance().uploadData();
        mPresenter.logout();

    }

    private static class SplashHandler extends Handler {
        private final WeakReference<ReSplashActivity> mActivity;

        public SplashHandler(ReSplashActivity activity) {
            mActivity = new WeakReference<ReSplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                ReSplashActivity activity = mActivity.get();
                if (activity != null) {
                    switch (msg.what) {
                        // Braces only scope the case; break sits after the block, so control does
                        // not fall through.
                        case MSG_ENTER_LOGIN: {
                            activity.enterLoginActivity();
                        }
                        break;

                        case MSG_REFRESH_TIME:
                            // A tick is ignored if the skip button view is missing, which also
                            // stops the countdown chain.
                            if (activity.mIgnoreBn != null) {
                                activity.refreshTime();
                            }
                            break;
                    }
                }
            }
        }
    }

    private void checkSplashConfig() {
        Bitmap mImgBitmap = null;
        splashConfigEntity = SplashConfigUtils.getSplashConfig();
        // The application-wide flag keeps a second splash instance from showing the ad while one
        // is already showing it; with no config or the flag set, the user goes straight to
        // MainActivity.
        if (splashConfigEntity != null && !MyApplication.getInstance().isShowingSplashADFlag()) {
            MyApplication.getInstance().setIsShowingSplashADFlag(true);
            String splashFilePath = FileUtils.getSplashFilePathByUrl(this, splashConfigEntity.getPic(), true);
            if (!TextUtils.isEmpty(splashFilePath)) {
                // getDiskBitmap resolves the same file path again, so a missing or unreadable file
                // yields null and leads to MainActivity below.
                mImgBitmap = this.getDiskBitmap(splashConfigEntity.getPic());
            }
        } else {
            MyApplication.getInstance().setIsShowingSplashADFlag(false);
            enterMainActivity();
            return;
        }
        int maxHeight = SysUtils.getScreen_height();
        int screenWidth = SysUtils.getScreen_width();
        if (mImgBitmap != null && !mImgBitmap.isRecycled()) {
            int image_height = mImgBitmap.getHeight();
            // The image is scaled to the screen width while keeping its aspect ratio. For example,
            // 1080×1920 on a 720-wide screen gives 1920*720/1080 = 1280, which is then capped at
            // the screen height.
            int height = (int) ((float) image_height * screenWidth / mImgBitmap.getWidth());
            if (height > maxHeight) {
                height = maxHeight;
            }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            mSplashIV.setLayoutParams(rl);
            mSplashIV.setVisibility(View.VISIBLE);
            mSplashIV.setImageBitmap(mImgBitmap);
            mSplashLogoIV.setVisibility(View.GONE);
            if(splashConfigEntity!=null){
                int time=splashConfigEntity.getShow_time();
                // Show times outside 1..10 seconds fall back to 3.
                if(time<=0||time>10){//无效值
                    time=3;
                }
                countTime=time;
                if(!isFromBack){
                    SplashViewAction action=new SplashViewAction(this);
                    action.setParams(time,splashConfigEntity.getTitle(),splashConfigEntity.getId(),splashConfigEntity.getUrl());
                    action.onRecord();
                }else{
                    AppSplashSwitchView action=new AppSplashSwitchView(this);
                    action.setParams(time,splashConfigEntity.getTitle(),splashConfigEntity.getId(),splashConfigEntity.getUrl());
                    action.onRecord();
                }
            }
            //如果图片广告带有显示时间，防止丢失时间，通过handle发送消息设置，此时由于有广告，就不在判断是否登录过~

            refreshTime();

            return;
        } else {
            enterMainActivity();
        }
    }

    /**
     * With countTime 3, the first call lowers it to 2 and shows the text with 2; one second later
     * it shows 1; then it shows the text with no number at 0; the next tick finds 0 and opens
     * MainActivity, about three seconds after the first call.
     */
    private void refreshTime() {
        if (countTime == 0) {
            enterMainActivity();
        } else {
            countTime--;
            if (mIgnoreBn != null) {
                mIgnoreBn.setVisibility(View.VISIBLE);
                mIgnoreBn.setText(getResources().getString(R.string.a_0146) + (countTime > 0 ? countTime : ""));
            }
            // Each tick schedules the next one, and onDestroy breaks the chain by removing pending
            // messages.
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
        }
    }

    private Bitmap getDiskBitmap(String pathString) {
        if (StringUtils.isEmptyOrNull(pathString)) {
            return null;
        }
        String path = FileUtils.getSplashFilePathByUrl(this, pathString, true);
        if (!StringUtils.isEmptyOrNull(path)) {
            Bitmap bitmap = null;
            try {
                File file = new File(path);
                if (file.exists()) {
                    // Under low memory, the file is decoded through ImageUtil with a 720×720 bound
                    // instead of at full size.
                    if (!MyApplication.getInstance().isLowMemory()) {
                        bitmap = BitmapFactory.decodeFile(path);
                    } else {
                        bitmap = ImageUtil.getBitmapFromFile(path, 720, 720);
                    }
                }
            } catch (Exception e) {

            }
            return bitmap;
        }
        return null;
    }

    private void userActivateAction(){
        UserActivateAction mUserActivateAction=new UserActivateAction(this);
        mUserActivateAction.setParams(UserInfoUtils.getUserId());
        mUserActivateAction.onRecord();
        UserActivateUtils.setUserActivate(this);
        MyApplication.getInstance().setCheckConflict(false);
    }

    private void enterMainActivity() {
        final Intent it = new Intent(ReSplashActivity.this, MainActivity.class);
        if (mType != 0) {
            it.putExtra("notify_type", mType);
        }
        startActivity(it);
        ReSplashActivity.this.finish();
        // This runs after finish, replacing the slide transition set there with no animation.
        overridePendingTransition(0, 0);
    }

    private void enterLoginActivity(){
        Intent intent = new Intent(ReSplashActivity.this, RegisterAndLoginActivity.class);
        intent.putExtra("has_login", false);
        startActivity(intent);
        setNeedAnim(false);
        // All tracked activities are closed before this one finishes, so login starts as the only
        // screen.
        AppManager.getAppManager().finishAllActivity();
        finish();
    }

    class IgnoreClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The skip is recorded only when an ad config was loaded; the user is sent to
            // MainActivity either way.
            if (splashConfigEntity != null) {
                SkipClickAction action = new SkipClickAction(ReSplashActivity.this);
                action.setParams(splashConfigEntity.getId(), splashConfigEntity.getUrl(), splashConfigEntity.getTitle());
                action.onRecord();
            }
            mHandler.removeMessages(MSG_REFRESH_TIME);
            enterMainActivity();
        }
    }


    class SplashClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (splashConfigEntity != null) {
                // A tap on an ad without a URL does nothing, and the countdown keeps running.
                if (!StringUtils.isEmptyOrNull(splashConfigEntity.getUrl())) {
                    SplashClickAction action=new SplashClickAction(ReSplashActivity.this);
                    action.setParams(splashConfigEntity.getId(),splashConfigEntity.getUrl(),splashConfigEntity.getTitle());
                    action.onRecord();
                    mHandler.removeMessages(MSG_REFRESH_TIME);
                    Intent mainIntent = new Intent(ReSplashActivity.this, MainActivity.class);
                    if (mType != 0) {
                        mainIntent.putExtra("notify_type", mType);
                    }
                    startActivity(mainIntent);
                    // MainActivity is started first, then WebViewUtils handles the ad URL, so the
                    // ad target opens on top of the main screen.
                    WebViewUtils.filterUrl(getContext(), splashConfigEntity.getUrl());
                    finish();
                }
            }
        }
    }
}
