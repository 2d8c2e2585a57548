/*
 * A settings screen that saves a per-user message sound flag and can clear message and cache data
 * after two levels of confirmation. It opens market rating, feedback, web pages and the about
 * screen, and starts update checks and logout. Click handling runs through onClick on the activity
 * itself, and the dialog fields are shared so that each new dialog replaces the one before it.
 * Logout sends a LogoutService request whose result comes back through a callback; any error text
 * is sent through mHandler to appear as a toast. onCreate must run initHandler and initViews
 * before the first version check, and onEventMainThread later fills in the version label.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.bi.BiManager;
import com.evmebex.android.clickaction.flurryaction.MySetMsgvoiceAction;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.LogoutService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.update.EventCheckNewVersion;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.MarketScoreUtils;
import com.evmebex.android.utils.NewVersionUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.android.widget.CommonListDialog.CommonListMenuItem;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.Subscribe;

import java.io.File;

public class SettingActivity extends BaseActivity implements OnClickListener {
	/**
	 * Bound in initViews and passed to the inherited setTitleBar before the title is set.
	 */
	private TitleBar mTitleBar;

	/**
	 * The first-level cache dialog; it is dismissed and set to null before any replacement is
	 * built, so only one is on screen at a time.
	 */
	private CommonListDialog mDialog;
	/**
	 * The second-level confirmation dialog opened from an mDialog item, and replaced the same way.
	 */
	private CommonListDialog mMenuDialog;
	/**
	 * Created in initHandler and set to null in onDestroy; the logout callback checks for null, so
	 * no toast is posted after the activity is destroyed.
	 */
	private Handler mHandler;
	/**
	 * The message what-code that initHandler's callback turns into a toast of msg.obj.
	 */
	private final int MSG_TOAT = 2;
	/**
	 * Non-null while a logout request is in flight, which makes logout ignore further calls until
	 * the callback or finish clears it.
	 */
	private LogoutService sLogoutService;
	/**
	 * The logout confirmation dialog; finish dismisses it so it does not outlive the activity.
	 */
	private CommonDialog mCommonDialog;
	private ImageView mSwitchSilenceView;

	private TextView mNewVersionInfo;

	private void initHandler() {
		// Returning false from the Callback lets Handler.handleMessage run as well; messages with
		// another what code, or with a null obj, show nothing.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
					case MSG_TOAT:
						if (msg.obj != null) {
							ToastUtil.show(SettingActivity.this,
									msg.obj.toString());
						}
						break;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.silence_layout:
			// The sound flag is stored per user under "set_silence_sp" plus the user id (for user
			// 42, "set_silence_sp42") and defaults to true, which shows switch_on. Each tap flips
			// the stored value, updates the icon and records the new value through
			// MySetMsgvoiceAction.
			if (SettingUtil.readBoolean(this, "set_silence_sp"
					+ UserInfoUtils.getUserId(), true)) {
				mSwitchSilenceView.setImageResource(R.drawable.switch_off);
				SettingUtil.write(this, "set_silence_sp"
						+ UserInfoUtils.getUserId(), false);
				MySetMsgvoiceAction mySetMsgvoiceAction=new MySetMsgvoiceAction(this);
				mySetMsgvoiceAction.setParams(false);
				mySetMsgvoiceAction.onRecord();
			} else {
				SettingUtil.write(this, "set_silence_sp"
						+ UserInfoUtils.getUserId(), true);
				mSwitchSilenceView.setImageResource(R.drawable.switch_on);
				MySetMsgvoiceAction mySetMsgvoiceAction=new MySetMsgvoiceAction(this);
				mySetMsgvoiceAction.setParams(true);
				mySetMsgvoiceAction.onRecord();
			}
			break;
		case R.id.clean_all_layout:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			// The two menu items use the same pattern: dismiss both dialogs, then open a
			// confirmation whose single item label is the confirm string followed by the chosen
			// item's label. Nothing is deleted until that confirmation item is tapped.
			mDialog = new CommonListDialog.Builder(this)
					.addMenuItem(
							new CommonListMenuItem(getResources().getString(
									R.string.a_0572), new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mDialog != null && mDialog.isShowing()) {
										mDialog.dismiss();
										mDialog = null;
									}
									if (mMenuDialog != null
											&& mMenuDialog.isShowing()) {
										mMenuDialog.dismiss();
										mMenuDialog = null;
									}
									mMenuDialog = new CommonListDialog.Builder(
											SettingActivity.this)
											.addMenuItem(
													new CommonListMenuItem(
															getResources()
																	.getString(
																			R.string.a_0173)
																	+ getResources()
																			.getString(
																					R.string.a_0572),
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															if (mMenuDialog != null
																	&& mMenuDialog
																			.isShowing()) {
																mMenuDialog
																		.dismiss();
																mMenuDialog = null;
															}
															// This confirmation empties the unread-message table
															// and deletes the stored IM conversations before the
															// success toast appears.
															DaoUtils.getUnreadMsgEntityManagerInstance()
																	.delectAll();
															//清理im缓存
															ConversationStore.deleteConversation(
																	SettingActivity.this, null,
																	true);
															ToastUtil
																	.show(SettingActivity.this,
																			R.drawable.icon_release_success,
																			getResources()
																					.getString(
																							R.string.a_0643));
														}
													})).show();
								}
							}))
					.addMenuItem(
							new CommonListMenuItem(getResources().getString(
									R.string.a_0573), new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mDialog != null && mDialog.isShowing()) {
										mDialog.dismiss();
										mDialog = null;
									}
									if (mMenuDialog != null
											&& mMenuDialog.isShowing()) {
										mMenuDialog.dismiss();
										mMenuDialog = null;
									}
									mMenuDialog = new CommonListDialog.Builder(
											SettingActivity.this)
											.addMenuItem(
													new CommonListMenuItem(
															getResources()
																	.getString(
																			R.string.a_0173)
																	+ getResources()
																			.getString(
																					R.string.a_0573),
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															if (mMenuDialog != null
																	&& mMenuDialog
																			.isShowing()) {
																mMenuDialog
																		.dismiss();
																mMenuDialog = null;
															}
															// Image memory cleanup runs on its own thread, so
															// the toast below can appear before it finishes; the
															// volley directory under getCacheDir is deleted
															// synchronously when it exists.
															cleanGlideImageCache();

													// 清理volley的缓存
													File fileDir = new File(
															getCacheDir(),
															"volley");
													if (fileDir != null
															&& fileDir.exists()) {
														FileUtils
																.deleteDir(fileDir
																		.getAbsolutePath());
													}
													
															ToastUtil
																	.show(SettingActivity.this,
																			R.drawable.icon_release_success,
																			getResources()
																					.getString(
																							R.string.a_0380));
														}
													})).show();
								}
							})).show();
			break;
		case R.id.rankging_layout:
			//到市场去评分
			try {
				if (Build.VERSION.SDK_INT < 17) {
				    Uri uri = Uri.parse("market://details?id=" + getPackageName());
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				    startActivity(intent);        
				} else {
					if(MarketScoreUtils.filterInstalledPkgs(SettingActivity.this)){
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
					    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    startActivity(intent); 
					}else{
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
						startActivity(intent); 
					}
				}
			} catch (Exception e) {
				ToastUtil.show(SettingActivity.this, getResources().getString(R.string.a_0341));
			}
			break;
		case R.id.feedback_layout:
			Intent feedBack_Intent = new Intent(SettingActivity.this,
					GameFeedBackActivity.class);
			// The "1" feed_from extra identifies this screen as the source to
			// GameFeedBackActivity.
			feedBack_Intent.putExtra("feed_from", "1");
			startActivity(feedBack_Intent);
			break;
		case R.id.update_layout:
			//这里要和服务端判断一下看是不是最新版本
			checkUpdateOrInstall();
			break;
		case R.id.agreement_layout:
			// The web view gets a title and a path relative to some base, not a full URL; the norm
			// page below passes no title.
			Intent it=new Intent(this,BaseGreenWebViewActivity.class);
			it.putExtra("webview_title", getString(R.string.a_0329));
			it.putExtra("webview_url", "/x/app/agreement.html");
			startActivity(it);
			break;
		case R.id.about_layout:
			Intent about_Intent = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(about_Intent);
			break;
			
		case R.id.norm_layout:
			Intent norm_intent = new Intent(SettingActivity.this,
					BaseGreenWebViewActivity.class);
			norm_intent.putExtra("webview_url","/x/app/norm.html");
			startActivity(norm_intent);
			break;
			
		case R.id.shared_lyg_layout:
			Intent itShare=new Intent(this,BaseGreenWebViewActivity.class);
			itShare.putExtra("webview_title", getString(R.string.a_0659));
			itShare.putExtra("webview_url", "/x/app/share.html");
			startActivity(itShare);
			break;
		case R.id.logout_button:
			// Any earlier confirmation is dismissed first, so repeated taps do not stack dialogs.
			// The left button only closes the dialog; the right one closes it and then calls
			// logout.
			if (mCommonDialog != null && mCommonDialog.isShowing()) {
				mCommonDialog.dismiss();
				mCommonDialog = null;
			}
			mCommonDialog = new CommonDialog.Builder(this)
					.setTitle(getResources().getString(R.string.a_0112))
					.setContent(getResources().getString(R.string.a_0381))
					.setLeftButtonInterface(getResources().getString(R.string.a_0160),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									mCommonDialog.dismiss();
								}
							})
					.setRightButtonInterface(getResources().getString(R.string.a_0173),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									mCommonDialog.dismiss();
									logout();
								}
							}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes 0 under "nouserid" before anything else, so the value is reset even when there is no
	 * network or a request is already running; the log line reads it back.
	 */
	private void logout() {
		SettingUtil.write(this, "nouserid",
				Long.valueOf("0").longValue());
		L.e("",
				"readLong  == "
						+ SettingUtil.readLong(this, "nouserid",
								0L));
		// With no network, only a toast appears and no request is created, so sLogoutService stays
		// null and a later tap can retry.
		if (sLogoutService == null) {
			if (!SysUtils.isNetWorkConnected()) {
				ToastUtil.show(this,
						getResources().getString(R.string.a_0210));
			} else {
				if (baseHandler != null) {
					// 显示加载框
					baseHandler.sendEmptyMessage(9);
				}
				
				// Pending BI data is uploaded before the session token is sent for logout.
				BiManager.getInstance().uploadData();
				sLogoutService = new LogoutService(MyApplication.getInstance());
				sLogoutService.setParams(UserInfoUtils.getUserId(),
						UserInfoUtils.getToken());
				sLogoutService.setCallback(new IVolleyRequestResult() {

					@Override
					public void onRequestSuccess(boolean issucc, Object result,
							ErrorMessage errorMessage) {
						// The field is cleared on every result, success or failure, so the user
						// can try logout again after an error.
						if (null != sLogoutService) {
							sLogoutService.cancel();
							sLogoutService = null;
						}
						dismissLoadingDialog();
						// On success the app-level login state is cleared, MainActivity is
						// finished, and the login screen opens with has_login=false before this
						// activity finishes. On failure, the server's error text is sent to
						// mHandler as a MSG_TOAT message.
						if (issucc) {
							MyApplication.getInstance().setCheckConflict(false);
							MyApplication.getInstance().logout();
							//登出时关闭MainActivity
							AppManager.getAppManager().finishActivity(MainActivity.class);
							Intent intent = new Intent(SettingActivity.this,
									RegisterAndLoginActivity.class);
							intent.putExtra("has_login", false);
							setNeedAnim(false);
							startActivity(intent);
							finish();
						} else {
							if (mHandler != null) {
								mHandler.obtainMessage(MSG_TOAT, errorMessage.getErrorMsg())
										.sendToTarget();
							}
						}
					}
				});
				ServiceManager.getInstance().addRequest(sLogoutService);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initHandler();
		initViews();

		// The launch check passes all four flags false; the update row passes a different set
		// through checkUpdateOrInstall. The label is filled in by onEventMainThread.
		checkNewVersion(false, false, false, false);// 检查新版本
		
	}

	protected void initViews() {
		findViewById(R.id.silence_layout).setOnClickListener(this);
		findViewById(R.id.clean_all_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.update_layout).setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
		findViewById(R.id.shared_lyg_layout).setOnClickListener(this);
		findViewById(R.id.agreement_layout).setOnClickListener(this);
		findViewById(R.id.logout_button).setOnClickListener(this);
		findViewById(R.id.rankging_layout).setOnClickListener(this);
		findViewById(R.id.norm_layout).setOnClickListener(this);
		
		
		mSwitchSilenceView = (ImageView) findViewById(R.id.set_silence_switch);
		// Reads the same per-user key and default of true as the silence_layout click, so the icon
		// matches what a tap will flip.
		if (SettingUtil.readBoolean(this, "set_silence_sp"
				+ UserInfoUtils.getUserId(), true)) {
			mSwitchSilenceView.setImageResource(R.drawable.switch_on);
		} else {
			mSwitchSilenceView.setImageResource(R.drawable.switch_off);
		}

		mNewVersionInfo = (TextView) findViewById(R.id.new_version_info);

		mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
		setTitleBar(mTitleBar);
		setTitleBarWithLeftImage(getString(R.string.a_0295));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Passing null removes every pending message, so no queued toast is shown after
			// destroy. The inherited version check is also cancelled before super.onDestroy.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		cancelcheckNewVersion();
		super.onDestroy();
	}

	@Override
	public int getResourceId() {
		// Returns the same layout that onCreate passes to setContentView.
		return R.layout.activity_setting;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		if (mCommonDialog != null && mCommonDialog.isShowing()) {
			mCommonDialog.dismiss();
			mCommonDialog = null;
		}
		// A logout request still in flight is handed to ServiceManager.removeRequest and the field
		// is cleared before the activity closes.
		if (sLogoutService != null) {
			ServiceManager.getInstance().removeRequest(sLogoutService);
			sLogoutService = null;
		}
		super.finish();
	}
	
	/**
	 * Runs ImageLoaderManager.cleanMemory on a new unnamed thread that is never joined; callers do
	 * not wait for it.
	 */
	private void cleanGlideImageCache(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				ImageLoaderManager.getInstance().cleanMemory();
			}
		}).start();
	}
	
	@Subscribe
	public void onEventMainThread(EventCheckNewVersion event) {
		if (event != null) {
			if (!StringUtils.isEmptyOrNull(event.getNew_version())) {
				mNewVersionInfo.setText(event.getNew_version());
			} else {
				mNewVersionInfo.setText(getString(R.string.a_0506));
			}

		}

	}
	
	//检查文件是否下载完成，并且安装更新
	private void checkUpdateOrInstall(){
		// The order of checks matters: a positive value from checkNewVersionFileSize opens the
		// updating dialog even if checkNewVersionFile would pass. Only when both checks fail is a
		// new server check started.
		if(NewVersionUtil.checkNewVersionFileSize(this) > 0){
			showUpdatingDialog();
		}else if(NewVersionUtil.checkNewVersionFile(this)){
			showInstallNewVersionDialog(true);
		}else{
			checkNewVersion(true,true,false, true);
		}
	}
	
	
}
