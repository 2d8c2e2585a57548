/*
 * Serves as the common base for the app's screens, tying lifecycle callbacks to the event bus,
 * analytics sessions, image loading and AppManager's activity stack. It also offers title-bar,
 * loading-dialog, keyboard and permission helpers, and subclasses supply their layout through
 * getResourceId, which onCreate inflates after applying the language configuration. An update flow
 * runs from checkNewVersion or checkNewVersionAndInstall through UpgradeAndroidService, whose
 * answer is cached in updateResponse. It then leads to an optional background APK download via
 * CommonModel and finally to the update or install dialogs, with version metadata and
 * shown-once-per-day dates kept in SettingUtil. Event-bus subscribers react to chat connects,
 * disconnects and token failures by rechecking versions or logging the user out to
 * RegisterAndLoginActivity, and onDestroy releases the handler, dialogs and update request.
 */
package com.evmebex.android.mvpbase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.update.InstallDialog;
import com.evmebex.android.common.update.UpdateVersionDialog;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UpgradeAndroidService;
import com.evmebex.android.core.services.entitys.UpdateResponse;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.DateUtil;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventChatConnect;
import com.evmebex.android.events.chat.EventChatDisconnect;
import com.evmebex.android.events.update.EventCheckNewVersion;
import com.evmebex.android.mvpbase.model.CommonModel;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.utils.FlurryAgentUtils;
import com.evmebex.android.utils.NewVersionUtil;
import com.evmebex.android.utils.PermissionUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.LoadingDialog;
import com.evmebex.im.sdk.util.L;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.Locale;

/**
 * Abstract so each screen must supply its layout id; every field below belongs to one activity
 * instance except the static isReconnected.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TitleBar mTitleBar;
    protected Handler baseHandler;
    protected boolean isAccountRemovedDialogShow;
    /**
     * Last UpdateResponse received by checkNewVersion; showUpdatingDialog reads it, and
     * onEvent(EventChatConnect) only starts a check while it is still null, so once any response
     * has arrived, reconnects stop triggering checks in this activity.
     */
    private UpdateResponse updateResponse;
    private UpdateVersionDialog updateDialog;
    private InstallDialog mInstallDialog;
    private CommonModel mCommonModel;
    /**
     * Shared by both download paths; getmDownloadNewVersioinObserver recreates it if it is null.
     */
    private DownloadNewVersioinObserver mDownloadNewVersioinObserver;
    /**
     * In-flight version request; at most one exists because checkNewVersion cancels the previous
     * one before creating another, and the callback clears it when done.
     */
    private UpgradeAndroidService updateService;
    private LoadingDialog mLoadingDialog;
    /**
     * Consulted by onBackPressed; cleared by noTitleBar and setHeaderTitle so a listener from an
     * earlier title setup cannot keep intercepting back.
     */
    private OnLeftClick mOnLeftClick;


    /**
     * Handled by baseHandler's callback, which then runs checkReadPhoneStatePermission.
     */
    private final int MSG_CHECK_PHONE_PERMISSION = 0x0010;

    /**
     * Message codes for baseHandler: 9 shows a non-cancelable loading dialog unless one is already
     * showing, and 7 dismisses it.
     */
    protected final int MSG_SHOW_FORCE_DIALOG = 9;
    protected final int MSG_DISMISS_DIALOG = 7;
    /**
     * Static, so one value is shared by every activity; while it is true, each onResume posts
     * EventChatConnect.
     */
    public static boolean isReconnected = false;
    public boolean isConflict = false;

    /**
     * Set by showAccountRemovedDialog and never cleared here, unlike isAccountRemovedDialogShow,
     * which the dialog button resets.
     */
    protected boolean isCurrentAccountRemoved = false;
    protected CommonDialog mRemoveDialog = null;
    /**
     * Created lazily by the permission helpers and dropped in onDestroy.
     */
    protected RxPermissions rxPermissions = null;
    private DownloadLogObserver mDownloadLogObserver;
    private CommonDialog mPermissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The handler and language configuration are set up before setContentView so the layout is
        // inflated with the updated resources, and the activity joins AppManager's stack before
        // its layout is built.
        super.onCreate(savedInstanceState);
        initHandler();
        initLanguage();
        AppManager.getAppManager().addActivity(this);
        setContentView(getResourceId());
        mCommonModel = new CommonModel();
        mDownloadNewVersioinObserver = new DownloadNewVersioinObserver();
    }

    /**
     * Lazily recreates the observer so the download paths never pass null to CommonModel.
     */
    private DownloadNewVersioinObserver getmDownloadNewVersioinObserver() {
        if (mDownloadNewVersioinObserver == null) {
            mDownloadNewVersioinObserver = new DownloadNewVersioinObserver();
        }
        return mDownloadNewVersioinObserver;
    }

    private CommonModel getCommonModel() {
        if (mCommonModel == null) {
            mCommonModel = new CommonModel();
        }
        return mCommonModel;
    }


    public abstract int getResourceId();

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop.
        FlurryAgentUtils.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgentUtils.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen while unregistering only happens in
        // onDestroy, so the guard avoids registering the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A conflict flagged elsewhere is shown only if the token is also empty; clearing the flag
        // first keeps the onResume of other activities from showing it again.
        if (MyApplication.getInstance().getCheckConflict()
                && StringUtils.isEmptyOrNull(UserInfoUtils.getToken())) {
            MyApplication.getInstance().setCheckConflict(false);
            showConflictDialog();
        }
        if (isReconnected) {
            EventBus.getDefault().post(new EventChatConnect());
        }
        // Pairs with the pause call in onPause so image loading follows this screen's visibility.
        ImageLoaderManager.getInstance().resume(this);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden only when the screen is going away; any exception from the input
        // method call is swallowed so finishing still proceeds.
        if (isFinishing()) {
            try {
                hideKeybroad();
            } catch (Exception e) {
            }
        }
        super.onPause();
        ImageLoaderManager.getInstance().pause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus handlers from reaching the dialogs and handler that are
        // torn down below.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != baseHandler) {
            // Passing null removes every pending message and runnable, including a delayed
            // checkBasePermission task; nulling the field also makes later checkBasePermission
            // calls return early.
            baseHandler.removeCallbacksAndMessages(null);
            baseHandler = null;
        }

        if (null != updateDialog) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }

        if (null != mInstallDialog) {
            if (mInstallDialog.isShowing()) {
                mInstallDialog.dismiss();
            }
            mInstallDialog = null;
        }

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (null != mRemoveDialog && mRemoveDialog.isShowing()) {
            mRemoveDialog.dismiss();
        }
        if (null != mPermissionDialog && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        if (null != mDownloadNewVersioinObserver) {
            mDownloadNewVersioinObserver.cancel();
        }
        if (null != mDownloadLogObserver) {
            mDownloadLogObserver.cancel();
        }
        if (null != rxPermissions) {
            rxPermissions = null;
        }
        AppManager.getAppManager().removeActivity(this);
        // Cancels and drops any version request still running for this activity.
        cancelcheckNewVersion();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An MD5_ERROR extra of 1 gets a toast and a log request through updateDownloadLog; when
        // the extra is absent it defaults to 0 and nothing happens.
        if (intent.getIntExtra("MD5_ERROR", 0) == 1) {
            ToastUtil.show(getString(R.string.a_1518));
            updateDownloadLog();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 goes only to the application's callback manager and skips the framework's
        // dispatch to fragments; every other code takes the normal path.
        if (requestCode == 9) {
            MyApplication.getInstance().getCallbackManager().onActivityResult(requestCode,
                    resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reuses one observer and disposes its previous subscription before starting another, so at
     * most one log request stays tied to it; it reads mCommonModel directly, which onCreate always
     * sets.
     */
    private void updateDownloadLog() {
        if (null == mDownloadLogObserver) {
            mDownloadLogObserver = new DownloadLogObserver();
        }
        mDownloadLogObserver.cancel();
        mCommonModel.downloadLog(mDownloadLogObserver);
    }

    /**
     * Must be called before any title helper; without it the setTitleBar* helpers do nothing,
     * while setUpMainTitle and setRightTextColor assume it is set.
     */
    public void setTitleBar(TitleBar titleBar) {
        this.mTitleBar = titleBar;
    }

    public void noTitleBar() {
        if (null != mTitleBar) {
            mOnLeftClick = null;
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a title only: the left image and right text are hidden and the back listener dropped,
     * so back falls through to the default.
     */
    public void setHeaderTitle(String title) {
        if (null != mTitleBar) {
            setUpMainTitle(title);
            mOnLeftClick = null;
            mTitleBar.setTitleLeftImageVisibility(View.GONE);
            mTitleBar.setRightTextVisibility(View.GONE);
        }
    }

    /**
     * With a null listener, both the left image and the back key simply use the default back
     * handling.
     */
    public void setTitleBarWithLeftImage(String title) {
        setTitleBarWithLeftImage(title, null);
    }

    public void setTitleBarWithLeftImage(String title, OnLeftClick listener) {
        if (null != mTitleBar) {
            setUpMainTitle(title);
            setUpLeftImage(listener);
            mTitleBar.setRightTextVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored language setting and, when it is empty, builds a language-country tag from
     * the system locale (the first LocaleList entry on API 24 and up), which goes to the log.
     */
    public void initLanguage() {
        String language = SettingUtil.readString(BaseActivity.this, "language", "");
        Resources resources = getResources();
        L.e("", "language2   ===  " + language);
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null) {
                if (StringUtils.isEmptyOrNull(language) && config.locale != null) {

                            Locale locale;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = LocaleList.getDefault().get(0);
                            } else {
                                locale = Locale.getDefault();
                            }
                            language = locale.getLanguage() + '-' + locale.getCountry();
                    L.e("", "language22   ===  " + language);
                }
                // The resources are then always configured with Locale.ENGLISH and the
                // application's language recorded as en-US, whatever the setting held;
                // updateConfiguration applies this with the current display metrics.
                DisplayMetrics dm = resources.getDisplayMetrics();
                {
                    config.locale = Locale.ENGLISH;
                    MyApplication.getInstance().setCurr_language("en-US");
                }
                resources.updateConfiguration(config, dm);
            }
        }
    }

    /**
     * The right listener is optional: a null one keeps whatever listener the title bar already
     * had.
     */
    public void setTitleBarWithLeftAndRight(String title, String rightTitle, OnLeftClick leftListener, View.OnClickListener rightListener) {
        if (null != mTitleBar) {
            setUpMainTitle(title);
            setUpLeftImage(leftListener);
            setUpRightText(rightTitle, rightListener);
        }
    }

    public void setTitleBarWithRight(String title, String rightTitle, View.OnClickListener rightListener) {
        if (null != mTitleBar) {
            setUpMainTitle(title);
            setUpRightText(rightTitle, rightListener);
        }
    }

    @Override
    public void onBackPressed() {
        // A listener returning true consumes the back press; a null listener or a false result
        // falls back to the default, which finishes the activity.
        if (mOnLeftClick == null || !mOnLeftClick.onLeftClick()) {
            super.onBackPressed();
        }
    }

    /**
     * Unlike the setTitleBar* helpers this does not check mTitleBar for null, so setTitleBar must
     * have been called first.
     */
    public void setUpMainTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(title);
    }

    private void setUpLeftImage(OnLeftClick listener) {
        mTitleBar.setTitleLeftImageVisibility(View.VISIBLE);
        mOnLeftClick = listener;
        // The left image always calls onBackPressed, so a tap and the hardware back key go through
        // the same OnLeftClick check.
        mTitleBar.setLeftOnClickListener(new TitleBarLeftDefaultListener());
    }

    private void setUpRightText(String rightTitle, View.OnClickListener rightListener) {
        mTitleBar.setRightText(rightTitle);
        if (null != rightListener) {
            mTitleBar.setRightTextOnClickListener(rightListener);
        }
    }

    /**
     * Assumes setTitleBar was called; there is no null check here.
     */
    protected void setRightTextColor(int color) {
        mTitleBar.setRightTextColor(color);
    }

    private class TitleBarLeftDefaultListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Return true to handle the back action yourself and keep the activity open; false lets the
     * default back handling run.
     */
    public interface OnLeftClick {
        boolean onLeftClick();
    }

    private void initHandler() {
        // A Handler built without a Looper uses the calling thread's, which is the main thread
        // here since onCreate calls this, so messages are handled on the UI thread; returning
        // false lets the Handler's own handleMessage run too.
        baseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DISMISS_DIALOG:
                        dismissLoadingDialog();
                        break;
                    case MSG_SHOW_FORCE_DIALOG:
                        if (!isLoadingDialogShowing()) {
                            showLoadingDialog(false);
                        }
                        break;
                    case MSG_CHECK_PHONE_PERMISSION:
                        checkReadPhoneStatePermission();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Defaults to true, so every finish plays the slide animation unless setNeedAnim(false) is
     * called.
     */
    private boolean mNeedAnim = true;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default transition.
        if (mNeedAnim) {
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
        }
    }

    public void setNeedAnim(boolean needAnim) {
        mNeedAnim = needAnim;
    }

    public void showLoadingDialog(final boolean cancel) {
        // Posted to the UI thread so background callers can use it; any existing dialog is
        // dismissed and replaced, so only one loading dialog exists and a new cancel setting
        // always takes effect for both touch-outside and back.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                mLoadingDialog = new LoadingDialog(BaseActivity.this);
                mLoadingDialog.setTouchCanceled(cancel);
                mLoadingDialog.setCancelable(cancel);
                mLoadingDialog.show();
            }
        });
    }

    /**
     * Follows the same replacement rule, but touch-outside and back cancellation are set
     * separately, and the listener runs when the dialog is cancelled.
     */
    public void showLoadingDialog(final boolean touchcancel, final boolean cancle, final DialogInterface.OnCancelListener listener) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                mLoadingDialog = new LoadingDialog(BaseActivity.this);
                mLoadingDialog.setTouchCanceled(touchcancel);
                mLoadingDialog.setOnCancelListener(listener);
                mLoadingDialog.setCancelable(cancle);
                mLoadingDialog.show();
            }
        });
    }

    /**
     * The no-argument form gives a dialog the user can cancel.
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public boolean isLoadingDialogShowing() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the show methods, this runs on the calling thread; if dismiss throws, the reference
     * is still cleared so later calls start clean.
     */
    public void dismissLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception ex) {
            mLoadingDialog = null;
            L.e(ex.getMessage());
        }
    }

    /**
     * Returns early while a conflict dialog is up, so repeated disconnect events show only one;
     * logout happens before the finishing check, so the session ends even when no dialog can be
     * shown.
     */
    public void showConflictDialog() {
        if (null != mRemoveDialog && mRemoveDialog.isShowing()) {
            return;
        }

        MyApplication.getInstance().logout();
        if (!isFinishing()) {
            mRemoveDialog = new CommonDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.a_0112))
                    .setContent(getResources().getString(R.string.a_0133))
                    .setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button clears the conflict flag, opens login with has_login set
                            // to false, logs out again, then finishes every activity on
                            // AppManager's stack, including this one.
                            mRemoveDialog.dismiss();
                            MyApplication.getInstance().setCheckConflict(false);
                            Intent intent = new Intent(BaseActivity.this, RegisterAndLoginActivity.class);
                            intent.putExtra("has_login", false);
                            startActivity(intent);
                            MyApplication.getInstance().logout();
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }).show();


        }

    }

    /**
     * Needs a valid cached updateResponse and does nothing otherwise or while the update dialog is
     * up; a force_update of 1 makes the dialog forced, and any other value shows it as optional.
     */
    public void showUpdatingDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (null == updateResponse || !updateResponse.isValid()) {
            return;
        }

        boolean isForce = updateResponse.getForce_update() == 1;

        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(this);
        builder.setUpdateResponse(updateResponse);
        builder.setForce(isForce);
        if (!isFinishing()) {
            updateDialog = builder.show();
        }


    }

    /**
     * Uses the focused view's window token; with no focused view nothing happens.
     */
    @SuppressLint("NewApi")
    public void hideKeybroad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @SuppressLint("NewApi")
    public void toggleKeybroad(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            // Toggles using the EditText's own window token, but only while some view in the
            // window has focus.
            imm.toggleSoftInputFromWindow(et.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("NewApi")
    public void showKeybroad(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.showSoftInput(et, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Probes the keyboard state: if hiding reports true, the keyboard is shown again at once and
     * true is returned, so the visible state is left as it was found.
     */
    public boolean isShowKeybroad(EditText et) {
        boolean isShow = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(et.getWindowToken(), 0)) {
            imm.showSoftInput(et, 0);
            isShow = true;
        }
        return isShow;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEvent(EventChatConnect event) {
        if (null == updateResponse) {
            checkNewVersion(false, true, true, false);
        }
    }

    /**
     * Has the same effect as the private cancleUpdateService, exposed so callers can stop a check.
     */
    public void cancelcheckNewVersion() {
        if (null != updateService) {
            updateService.cancel();
            updateService = null;
        }
    }

    /**
     * Flags: loading shows a loading dialog during the request; dialog enables handling of
     * optional updates, while forced ones are handled regardless; wifiUpdate allows a background
     * download when getNetworkType returns 1; showUpdateDialog shows the optional dialog at once
     * instead of applying the once-a-day rule. Any previous request is cancelled first, so only
     * the newest callback is tied to updateService.
     */
    public void checkNewVersion(final boolean loading, final boolean dialog, final boolean wifiUpdate,
                                final boolean showUpdateDialog) {
        if (loading && !isLoadingDialogShowing()) {
            showLoadingDialog();
        }

        cancleUpdateService();
        updateService = new UpgradeAndroidService(MyApplication
                .getInstance().getApplicationContext());
        updateService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        updateService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, IVolleyRequestResult.ErrorMessage errMsg) {
                // The loading dialog is dismissed on every result, success or failure, even when
                // this call did not show it.
                dismissLoadingDialog();
                if (isSucc) {
                    // instanceof is false for null, so a missing body lands in the else branch and
                    // posts an empty version.
                    if (content != null && content instanceof UpdateResponse) {
                        updateResponse = (UpdateResponse) content;
                        if (null != updateResponse && updateResponse.isValid()) {
                            // A force_update of 0 marks an optional update; any other value shows
                            // the update dialog at once, ignoring the flags.
                            if (updateResponse.getForce_update() == 0) {
                                if (dialog) {
                                    // If a finished, verified APK for this version is already on
                                    // disk, the install dialog replaces the update prompt and
                                    // nothing else happens.
                                    if (isNewVersionCanInstall(updateResponse)) {
                                        return;
                                    }
                                    if (wifiUpdate && SysUtils.getNetworkType() == 1) {
                                        if (null != mDownloadNewVersioinObserver) {
                                            mDownloadNewVersioinObserver.cancel();
                                        }
                                        String dir = NewVersionUtil.getNewVersioinFilePath(BaseActivity.this);
                                        String newVersion = updateResponse.getNew_version();
                                        // Version metadata is stored under keys prefixed by the
                                        // version string, e.g. 3.2.0UPDATE_URL for version 3.2.0,
                                        // and INSTALL_NEW_VERSION names the current version;
                                        // checkNewVersionAndInstall reads these back to resume a
                                        // partial download.
                                        SettingUtil.write(MyApplication.getInstance(), "INSTALL_NEW_VERSION",
                                                newVersion);
                                        SettingUtil.write(MyApplication.getInstance(), newVersion
                                                + "FORCE_UPDATE", updateResponse.getForce_update());
                                        SettingUtil.write(MyApplication.getInstance(), newVersion
                                                + "UPDATE_LOG", updateResponse.getUpdate_log());
                                        SettingUtil.write(MyApplication.getInstance(), newVersion
                                                + "UPDATE_TITLE", updateResponse.getUpdate_title());
                                        SettingUtil.write(MyApplication.getInstance(), newVersion
                                                + "UPDATE_SIZE", updateResponse.getTarget_size());
                                        SettingUtil.write(MyApplication.getInstance(), newVersion
                                                + "UPDATE_URL", updateResponse.getApk_url());
                                        // Starts from offset 0; the shared observer clears the
                                        // downloading flag and offers installation when the
                                        // download succeeds.
                                        getCommonModel().downloadNewVersion(updateResponse.getApk_url(), dir, newVersion, 0, getmDownloadNewVersioinObserver());
                                    } else {
                                        String last_check_version = SettingUtil.readString(MyApplication
                                                        .getInstance(), "last_show_new_version",
                                                "");
                                        if (showUpdateDialog) {
                                            showUpdatingDialog();
                                        } else {
                                            String showDialogInstallDate = SettingUtil.readString(MyApplication
                                                            .getInstance(), "SHOW_DIALOG_UPDATE",
                                                    "");
                                            String today = DateUtil.date2yyyyMMdd(new Date());
                                            // Shown only when last_show_new_version is empty or
                                            // differs from the new version and SHOW_DIALOG_UPDATE
                                            // does not hold today's yyyyMMdd string; after one
                                            // showing, today's date is stored, so a second check
                                            // the same day shows nothing.
                                            if ((StringUtils.isEmptyOrNull(last_check_version) || !last_check_version.equalsIgnoreCase
                                                    (updateResponse.getNew_version()))
                                                    && (TextUtils.isEmpty(showDialogInstallDate)
                                                    || !showDialogInstallDate.equals(DateUtil.date2yyyyMMdd
                                                    (new Date())))) {
                                                showUpdatingDialog();
                                                SettingUtil.write(MyApplication
                                                        .getInstance(), "SHOW_DIALOG_UPDATE", today);
                                            }
                                        }
                                    }
                                }
                            } else {
                                showUpdatingDialog();
                            }
                        }
                        // Posted whenever the body is an UpdateResponse, valid or not, so
                        // listeners hear about every successful check; a failed request posts
                        // nothing.
                        EventBus.getDefault().post(new EventCheckNewVersion(updateResponse.getNew_version()));

                    } else {
                        EventBus.getDefault().post(new EventCheckNewVersion(""));
                    }
                }
                // Clears updateService once the result has been handled.
                cancleUpdateService();
            }
        });
        // Queues the request through ServiceManager; the callback above fires when it completes.
        ServiceManager.getInstance().addRequest(updateService, true);
    }

    /**
     * Returns true only when the APK file for this version exists, has the length the server
     * reported and passes checkAPK. It then stores the version metadata again and shows the
     * install dialog, bypassing the daily limit when force_update is 0. A file that fails either
     * check is deleted so the next attempt downloads it fresh.
     */
    private boolean isNewVersionCanInstall(UpdateResponse updateResponse) {
        if (NewVersionUtil.isNewVersionFileExist(BaseActivity.this, updateResponse.getNew_version())) {
            String fileName = NewVersionUtil.getNewVersionFileName(updateResponse.getNew_version());
            String filePath = NewVersionUtil.getNewVersioinFilePath(BaseActivity.this);
            String filePathName = filePath + fileName;
            if (NewVersionUtil.checkFileLength(filePathName, updateResponse.getApk_length())
                    && NewVersionUtil.checkAPK(filePathName)) {
                String newVersion = updateResponse.getNew_version();
                SettingUtil.write(MyApplication.getInstance(), "INSTALL_NEW_VERSION", newVersion);
                SettingUtil.write(MyApplication.getInstance(), newVersion + "FORCE_UPDATE", updateResponse.getForce_update());
                SettingUtil.write(MyApplication.getInstance(), newVersion + "UPDATE_LOG", updateResponse.getUpdate_log());
                SettingUtil.write(MyApplication.getInstance(), newVersion + "UPDATE_TITLE", updateResponse.getUpdate_title());
                SettingUtil.write(MyApplication.getInstance(), newVersion + "UPDATE_SIZE", updateResponse.getTarget_size());
                SettingUtil.write(MyApplication.getInstance(), newVersion + "UPDATE_URL", updateResponse.getApk_url());
                showInstallNewVersionDialog(updateResponse.getForce_update() == 0 ? true : false);
                return true;
            }
            NewVersionUtil.deleteFile(filePathName);
        }
        return false;
    }

    /**
     * Holds the disposable of the latest download so cancel can stop it before the same observer
     * is reused.
     */
    class DownloadNewVersioinObserver implements Observer<Boolean> {

        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(Boolean result) {
            // Only a true result ends the download state and offers installation, subject to the
            // once-a-day rule; false leaves sIsDownloading unchanged.
            if (result) {
                NewVersionUtil.sIsDownloading = false;
                showInstallNewVersionDialog(false);
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error also clears the global flag, so checkNewVersionAndInstall can resume the
            // download later.
            NewVersionUtil.sIsDownloading = false;
        }

        @Override
        public void onComplete() {

        }

        /**
         * Disposes only the current subscription and clears the downloading flag it held; the
         * same observer is then handed to the next download.
         */
        public void cancel() {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
                NewVersionUtil.sIsDownloading = false;
            }
        }
    }

    private void cancleUpdateService() {
        if (updateService != null) {
            updateService.cancel();
            updateService = null;
        }
    }

    /**
     * Handles three cases in order. A partial file (size above 0) resumes from that size unless a
     * download is already running, and it needs INSTALL_NEW_VERSION and its UPDATE_URL, which
     * checkNewVersion stored; if either is empty, nothing happens. When checkNewVersionFile
     * reports a file, the install dialog is shown. Otherwise a version check runs with background
     * download allowed and the update dialog throttled.
     */
    public void checkNewVersionAndInstall(final boolean loading, final boolean dialog) {
        long lastDownloadSize = NewVersionUtil.checkNewVersionFileSize(BaseActivity.this);
        if (lastDownloadSize > 0) {
            if (!NewVersionUtil.sIsDownloading) {
                String newVersion = SettingUtil.readString(MyApplication.getInstance(), "INSTALL_NEW_VERSION", "");
                if (!TextUtils.isEmpty(newVersion)) {
                    String url = SettingUtil.readString(MyApplication.getInstance(), newVersion + "UPDATE_URL", "");
                    if (!TextUtils.isEmpty(url)) {
                        String dir = NewVersionUtil.getNewVersioinFilePath(BaseActivity.this);
                        getCommonModel().downloadNewVersion(url, dir, newVersion, lastDownloadSize, getmDownloadNewVersioinObserver());
                    }
                }
            }
        } else if (NewVersionUtil.checkNewVersionFile(BaseActivity.this)) {
            Log.e("NewVersionUtil", "showInstallNewVersionDialog");
            showInstallNewVersionDialog(false);
        } else {
            checkNewVersion(loading, dialog, true, false);
        }
    }


    /**
     * forceShowDialog shows the install dialog unconditionally, skipping both the daily check and
     * the isFinishing test; otherwise it appears at most once per calendar day, tracked by
     * SHOW_DIALOG_INSTALL holding the yyyyMMdd date of the last showing.
     */
    protected void showInstallNewVersionDialog(boolean forceShowDialog) {
        String showDialogInstallDate = SettingUtil.readString(MyApplication
                .getInstance(), "SHOW_DIALOG_INSTALL", "");
        String today = DateUtil.date2yyyyMMdd(new Date());
        if (forceShowDialog) {
            mInstallDialog = new InstallDialog.Builder(BaseActivity.this).show();
        } else if (TextUtils.isEmpty(showDialogInstallDate)
                || !showDialogInstallDate.equals(DateUtil.date2yyyyMMdd
                (new Date()))) {
            if (!isFinishing()) {
                mInstallDialog = new InstallDialog.Builder(BaseActivity.this).show();
                SettingUtil.write(MyApplication
                        .getInstance(), "SHOW_DIALOG_INSTALL", today);
            }
        }
    }

    /**
     * Does nothing here; subclasses can override it, as they can changeCommentNum below.
     */
    public void changeLikeNum(boolean isAdd) {

    }

    public void changeCommentNum(boolean isAdd) {

    }

    @Subscribe
    public void onEvent(EventChatDisconnect event) {
        final String code = event.getError();
        runOnUiThread(new Runnable() {
            public void run() {
                if (code.equalsIgnoreCase("account_removed")) {
                    UserInfoUtils.setToken("");
                    showAccountRemovedDialog();
                } else if (code.equalsIgnoreCase("isConflict")) {
                    UserInfoUtils.setToken("");
                    showConflictDialog();
                }
            }
        });
    }

    /**
     * isAccountRemovedDialogShow blocks a second dialog; it is set after show and reset only by
     * the button. Logout runs before the finishing check, so the session ends even if no dialog
     * appears.
     */
    public void showAccountRemovedDialog() {
        if (isAccountRemovedDialogShow) {
            return;
        }
        MyApplication.getInstance().logout();
        if (isFinishing()) {
            return;
        }

        mRemoveDialog = new CommonDialog.Builder(this)
                .setTitle(getResources().getString(R.string.a_0081))
                .setContent(getResources().getString(R.string.a_0134))
                .setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isAccountRemovedDialogShow = false;
                        mRemoveDialog.dismiss();
                        MyApplication.getInstance().setCheckConflict(false);
                        startActivity(new Intent(BaseActivity.this, RegisterAndLoginActivity.class));
                        MyApplication.getInstance().logout();
                        AppManager.getAppManager().finishAllActivity();
                    }
                }).show();
        isAccountRemovedDialogShow = true;
        isCurrentAccountRemoved = true;
    }

    /**
     * After storage permission is granted, the device identifiers are read, and phone-state
     * permission is requested only if any of them is empty. On denial the explanation dialog goes
     * to AppManager's current activity, which may not be this one; if that activity is not a
     * BaseActivity or the call throws, a toast is shown instead.
     */
    protected void checkReadAndWriteExternalStoragePermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request( Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            String imei = SysUtils.getLocalImei(MyApplication.getInstance()
                                    .getApplicationContext());
                            String imsi = SysUtils.getLocalImsi(MyApplication.getInstance()
                                    .getApplicationContext());
                            String androidId = SysUtils.getLocalAndroidId(MyApplication
                                    .getInstance().getApplicationContext());
                            if (StringUtils.isEmptyOrNull(imei) || StringUtils.isEmptyOrNull
                                    (imsi) || StringUtils.isEmptyOrNull(androidId)) {
                                checkReadPhoneStatePermission();
                            }
                        } else {
                            try {
                                 ((BaseActivity) AppManager.getAppManager().currentActivity()).showBasePermissionDialog();
                            } catch (Exception e) {
                                ToastUtil.show(getResources().getString(R.string.a_1167));
                            }
                        }
                    }
                });
    }

    /**
     * Waits 1000 ms on baseHandler before asking; after onDestroy the handler is null, so this
     * returns without asking.
     */
    public void checkBasePermission() {
        if (baseHandler == null) {
            return;
        }

        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkReadAndWriteExternalStoragePermission();
            }
        }, 1000);
    }

    public void checkLocationPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                    }
                });
    }

    /**
     * Asks only until the first denial: a denial is persisted as hasDeniedPhone, and once that is
     * true the request is never made again.
     */
    private void checkReadPhoneStatePermission() {
        if (!SettingUtil.readBoolean(MyApplication.getInstance().getApplicationContext(),
                "hasDeniedPhone", false)) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }

            rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (!granted) {
                                SettingUtil.write(MyApplication.getInstance()
                                                .getApplicationContext(), "hasDeniedPhone",
                                        true);
                            }
                        }
                    });
        }

    }

    /**
     * Replaces any permission dialog already showing; the left button only dismisses it, while the
     * right one dismisses it and hands off to PermissionUtils.applyPermission.
     */
    public void showBasePermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }

        mPermissionDialog = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.a_1166))
                .setContent(getString(R.string.a_1167))
                .setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPermissionDialog && mPermissionDialog.isShowing()) {
                            mPermissionDialog.dismiss();
                        }
                    }
                })
                .setRightButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mPermissionDialog && mPermissionDialog.isShowing()) {
                            mPermissionDialog.dismiss();
                        }
                        PermissionUtils.applyPermission(BaseActivity.this);
                    }
                })
                .show();
    }

    /**
     * Keeps the subscription's disposable so updateDownloadLog can cancel an earlier log request
     * before starting a new one.
     */
    class DownloadLogObserver implements Observer<Object> {

        Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(Object value) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        public void cancel() {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TokenFailEvent event) {
        String tag = getClass().getName();
        if (StringUtils.isEmptyOrNull(tag) || !tag.equalsIgnoreCase(RegisterAndLoginActivity.class.getName())) {
            ToastUtil.show(this, getResources().getString(R.string.a_0080));
            // A screen already finishing was logged out by an earlier receiver, so it only shows
            // the toast.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(this, RegisterAndLoginActivity.class);
            startActivity(intent);
            MyApplication.getInstance().logout();
            AppManager.getAppManager().finishAllActivity();
        }
    }

}
