/*
 * Base class for the app's screens. It registers each activity with AppManager and with the
 * default EventBus, runs analytics sessions from onStart to onStop, and applies the English locale
 * in onCreate. Its setContentView(int) runs the subclass hooks initHeader and initViews. It also
 * manages one loading dialog, the account-removed and conflict dialogs, and logout on token
 * failure. Subclasses drive UI work by sending MSG_* codes to baseHandler, which exists from
 * onCreate until onDestroy.
 */
package com.evmebex.android.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.update.UpdateVersionDialog;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.services.UpgradeAndroidService;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventChatConnect;
import com.evmebex.android.events.chat.EventChatDisconnect;
import com.evmebex.android.mvpbase.model.CommonModel;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.utils.FlurryAgentUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.LoadingDialog;
import com.evmebex.im.sdk.util.L;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every activity: while it is true, each onResume of any screen
	 * posts EventChatConnect. Nothing in this class resets it.
	 */
	public static boolean isReconnected = false;
	/**
	 * Created in onCreate before subclass code runs, and set to null in onDestroy. Posting to it
	 * after destruction fails.
	 */
	protected Handler baseHandler;

	protected abstract void initHeader();

	protected abstract void initViews();

	/**
	 * Message codes handled in initHandler; MSG_CHECK_PHONE_PERMISSION (16) is private, so only
	 * this class can send it.
	 */
	protected final int MSG_HIDEN_KEYBOARD = 5;
	protected final int MSG_SHOW_DIALOG = 6;
	protected final int MSG_SHOW_FORCE_DIALOG = 9;
	protected final int MSG_DISMISS_DIALOG = 7;
	protected static final int MSG_SHOW_UPDATE_DIALOG = 8;
	public boolean isConflict = false;
	protected boolean isAccountRemovedDialogShow;
	/** 是否需要动画,退出动画,默认是true */
	private boolean mNeedAnim = true;
	protected RxPermissions rxPermissions = null;

	private static final int MSG_CHECK_PHONE_PERMISSION = 16;
	/**
	 * Same object as this; the Runnables below use it to build dialogs.
	 */
	private Activity me;
	/**
	 * At most one loading dialog per activity: each show dismisses and replaces the current one.
	 */
	private LoadingDialog mLoadingDialog;

	protected boolean isCurrentAccountRemoved = false;
	protected CommonDialog mRemoveDialog = null;

	private CommonModel mCommonModel;
	private DownloadLogObserver mDownloadLogObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();

		initLanguage();
		me = this;
		AppManager.getAppManager().addActivity(this);
		mCommonModel = new CommonModel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on resume but removal happens only in onDestroy, so a paused screen
		// still gets events. The isRegistered check lets repeated resumes pass, because EventBus
		// rejects a second register of the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// The application flag is cleared before the dialog is shown, so later resumes do not show
		// it again. It only fires when no token is stored.
		if(MyApplication.getInstance().getCheckConflict() && StringUtils.isEmptyOrNull(UserInfoUtils.getToken())){
			MyApplication.getInstance().setCheckConflict(false);
			showConflictDialog();
		}
		if(isReconnected){
			EventBus.getDefault().post(new EventChatConnect());
		}
		ImageLoaderManager.getInstance().resume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgentUtils.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgentUtils.onEndSession(this);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden only when the screen is really leaving; any failure is ignored so
		// that super.onPause still runs.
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
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}

		if (baseHandler != null) {
			// Drops every pending message, so a queued show-dialog message cannot reach a
			// destroyed window.
			baseHandler.removeCallbacksAndMessages(null);
			baseHandler = null;
		}
		if (updateDialog != null) {
			if (updateDialog.isShowing())
				updateDialog.dismiss();
			updateDialog = null;
		}

		if (rxPermissions != null) {
			rxPermissions = null;
		}

		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		AppManager.getAppManager().removeActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 9 go only to the application's callback manager and never
		// reach super.onActivityResult.
		if (requestCode == 9) {
			MyApplication.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode,
					data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initHandler() {
		baseHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Returning false lets the Handler fall back to its own handleMessage, which does
				// nothing here.
				switch (msg.what) {
					case MSG_HIDEN_KEYBOARD:
						hideKeybroad();
						break;
					case MSG_SHOW_DIALOG:
						// Skipped when a dialog is already visible, because showLoadingDialog
						// would dismiss and rebuild it.
						if (!isLoadingDialogShowing())
							showLoadingDialog();
						break;
					case MSG_SHOW_FORCE_DIALOG:
						if (!isLoadingDialogShowing())
							showLoadingDialog(false);
						break;
					case MSG_DISMISS_DIALOG:
						dismissLoadingDialog();
						break;
					case MSG_CHECK_PHONE_PERMISSION:
						checkReadPhoneStatePermission();
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// The extra defaults to 0, so only an intent carrying MD5_ERROR=1 shows the toast and
		// reports the download log.
		if (intent.getIntExtra("MD5_ERROR", 0) == 1) {
			ToastUtil.show(getString(R.string.a_1518));
			updateDownloadLog();

		}

		super.onNewIntent(intent);
	}

	private void updateDownloadLog() {
		if(mDownloadLogObserver == null){
			mDownloadLogObserver = new DownloadLogObserver();
		}
		// Any earlier request still running is disposed first, so the single reused observer holds
		// only the newest subscription.
		mDownloadLogObserver.cancel();
		mCommonModel.downloadLog(mDownloadLogObserver);
	}

	@Override
	public void finish() {
		super.finish();
		// The transition applies to this finish only when mNeedAnim is true, which is the default.
		if (mNeedAnim)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 返回动画
	 *
	 * @param mNeedAnim
	 */
	public void setNeedAnim(boolean mNeedAnim) {
		this.mNeedAnim = mNeedAnim;
	}

	/**
	 * The saved "language" setting, or the device locale as "language-country" (for example
	 * "fr-FR"), is only logged. The configuration is always set to Locale.ENGLISH, and the
	 * application is given "en-US".
	 */
	public void initLanguage() {
		String language = SettingUtil.readString(this, "language", "");
		Resources resources = getResources();
		Log.e("", "language1   ===  " + language);
		if (resources != null) {
			Configuration config = resources.getConfiguration();
			if (config != null) {
				if (StringUtils.isEmptyOrNull(language)) {
					if (config.locale != null) {
						Locale locale = null;
						// On API 24 and later the device's first preferred locale is used; earlier
						// versions use Locale.getDefault().
						if (Build.VERSION.SDK_INT >= 24) {
							locale = LocaleList.getDefault().get(0);
						} else {
							locale = Locale.getDefault();
						}
						language = locale.getLanguage() + "-" + locale.getCountry();
						Log.e("", "language11   ===  " + language);
					}
				}

				DisplayMetrics dm = resources.getDisplayMetrics();
				Locale targetLocale = Locale.ENGLISH;

				config.locale = targetLocale;
				MyApplication.getInstance().setCurr_language("en-US");
				// Called from onCreate before any layout is set, so the strings the subclass loads
				// afterwards resolve in English.
				resources.updateConfiguration(config, dm);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only this overload runs the hooks; a subclass that uses another setContentView overload
		// never gets initHeader or initViews called.
		super.setContentView(layoutResID);
		initHeader();
		initViews();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@SuppressLint("NewApi")
	public void hideKeybroad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when no view has focus.
		if (imm != null && getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@SuppressLint("NewApi")
	public void toggleKeybroad(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs some view to have focus, but toggles input for the window of the given EditText.
		if (imm != null && getCurrentFocus() != null)
			imm.toggleSoftInputFromWindow(et.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(TokenFailEvent event) {
		// Runs on the main thread. Outside the login screen it logs out, opens the login screen
		// and finishes every activity tracked by AppManager.
		String tag = getClass().getName();
		// The login screen itself is skipped, so a token failure there does not reopen it in a
		// loop. A screen already finishing was logged out by an earlier receiver, so it only
		// shows the toast.
		if(StringUtils.isEmptyOrNull(tag) ||  !tag.equalsIgnoreCase(RegisterAndLoginActivity.class.getName())) {
			ToastUtil.show(this, getResources().getString(R.string.a_0080));
			if (isFinishing()) {
				return;
			}
			Intent intent = new Intent(this, RegisterAndLoginActivity.class);
			startActivity(intent);
			MyApplication.getInstance().logout();
			AppManager.getAppManager().finishAllActivity();
		}
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread. The cancel flag sets both
	 * touch-outside and back-key cancelling.
	 */
	public void showLoadingDialog(final boolean cancel) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = new LoadingDialog(me);
				mLoadingDialog.setTouchCanceled(cancel);
				mLoadingDialog.setCancelable(cancel);
				mLoadingDialog.show();
			}
		});
	}

	/**
	 * 显示进度对话框
	 *
	 * @param touchcancel
	 *            点击屏幕取消进度对话框
	 * @param cancle
	 *            点击后退取消进度对话框
	 * @param listener
	 */
	public void showLoadingDialog(final boolean touchcancel, final boolean cancle,
			final DialogInterface.OnCancelListener listener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = new LoadingDialog(me);
				mLoadingDialog.setTouchCanceled(touchcancel);
				mLoadingDialog.setOnCancelListener(listener);
				mLoadingDialog.setCancelable(cancle);
				mLoadingDialog.show();
			}
		});
	}

	public void showLoadingDialog() {
		// The default loading dialog can be cancelled.
		showLoadingDialog(true);
	}

	public boolean isLoadingDialogShowing() {
		return mLoadingDialog != null && mLoadingDialog.isShowing();
	}

	/**
	 * If dismiss throws, for example because the window is already gone, the reference is still
	 * cleared so the next show starts fresh.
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
	 * There is no threadMode here, so the event arrives on the posting thread; the UI work is
	 * therefore moved to runOnUiThread. Both handled codes clear the stored token before the
	 * dialog is shown.
	 */
	@Subscribe
	public void onEvent(EventChatDisconnect event) {

		final String code = event.getError();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(code.equalsIgnoreCase("account_removed")) {
					UserInfoUtils.setToken("");
					showAccountRemovedDialog();
				} else if(code.equalsIgnoreCase("isConflict")){
					UserInfoUtils.setToken("");
					showConflictDialog();
				}
			}
		});
	}

	public void showAccountRemovedDialog() {
		// The flag is reset only by the dialog's button, so later removal events are ignored while
		// the dialog is up. Logout runs even when the screen is finishing and no dialog is shown.
		if (isAccountRemovedDialogShow) {
			return;
		}
		MyApplication.getInstance().logout();
		if (!isFinishing()) {
			mRemoveDialog = new CommonDialog.Builder(this).setTitle(getResources().getString(R.string.a_0081))
					.setContent(getResources().getString(R.string.a_0134))
					.setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isAccountRemovedDialogShow = false;
							mRemoveDialog.dismiss();
							MyApplication.getInstance().setCheckConflict(false);
							startActivity(new Intent(BaseActivity.this, RegisterAndLoginActivity.class));
							MyApplication.getInstance().logout();
							AppManager.getAppManager().finishAllActivity();
						}
					}).show();
			// isCurrentAccountRemoved is set and never cleared here, so subclasses can test it
			// afterwards.
			isAccountRemovedDialogShow = true;
			isCurrentAccountRemoved = true;
		}

	}

	public void showConflictDialog() {
		// mRemoveDialog also holds the account-removed dialog, so neither dialog stacks on top of
		// the other.
		if(mRemoveDialog != null &&  mRemoveDialog.isShowing()) {
			return;
		}
		MyApplication.getInstance().logout();
		if (!isFinishing()) {
			mRemoveDialog = new CommonDialog.Builder(this).setTitle(getResources().getString(R.string.a_0112))
					.setContent(getResources().getString(R.string.a_0133))
					.setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mRemoveDialog.dismiss();
							MyApplication.getInstance().setCheckConflict(false);
							Intent intent = new Intent(BaseActivity.this, RegisterAndLoginActivity.class);
							// Tells the login screen that no session is active.
							intent.putExtra("has_login", false);
							startActivity(intent);
							MyApplication.getInstance().logout();
							AppManager.getAppManager().finishAllActivity();
						}
					}).show();
		}
	}

	private UpdateVersionDialog updateDialog;
	private UpgradeAndroidService updateService;

	private void cancleUpdateService() {
		if (updateService != null) {
			updateService.cancel();
			updateService = null;
		}
	}

	/**
	 * 描述：判断Android6.0权限授权状态状态
	 */
	private void checkReadPhoneStatePermission() {
		// Once the user denies the permission, the stored "hasDeniedPhone" flag stops all later
		// requests. A grant stores nothing, so each check message asks again.
		if (!SettingUtil.readBoolean(MyApplication.getInstance().getApplicationContext(), "hasDeniedPhone", false)) {
			if (rxPermissions == null)
				rxPermissions = new RxPermissions(this);
			rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) throws Exception {
					if (!aBoolean) {
						SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "hasDeniedPhone", true);
					}
				}
			});
		}
	}

	/**
	 * Keeps the Disposable from onSubscribe so that cancel can stop an earlier request. Success
	 * and error are only logged.
	 */
	class DownloadLogObserver implements Observer<Object>{
		Disposable disposable;
		@Override
		public void onSubscribe(Disposable d) {
			this.disposable = d;
		}

		@Override
		public void onNext(Object o) {
			Log.e("BaseActivity", "DownloadLogObserver: success");
		}

		@Override
		public void onError(Throwable e) {
			Log.e("BaseActivity", "DownloadLogObserver: error");
		}

		@Override
		public void onComplete() {

		}

		public void cancel() {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
			}
		}
	}

	/**
	 * Gives anonymous inner classes in subclasses a typed reference to the screen.
	 */
	public BaseActivity getActivity() {
		return this;
	}


}
