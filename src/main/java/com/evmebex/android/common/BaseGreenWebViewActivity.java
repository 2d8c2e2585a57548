/*
 * Hosts a web page in an activity: the URL, title, type, local path and parameter map arrive as
 * intent extras, and the page loads into a CommonWebView that is added to the layout at runtime.
 * Each URL the page tries to open passes through filterUrl, which turns special actions into
 * handler messages or direct calls: sharing, returning a result, opening a nested page or a
 * package download, refreshing a role through JavaScript, and uploading a photo. Title-bar buttons
 * on the right are built on demand from those URLs, found again by tag, capped at three, and
 * cleared whenever a page starts loading. A private Handler built by initHandler drives the
 * progress bar and the queued actions. Results from nested pages and the photo picker return
 * through onActivityResult and can reload the page or call back into its JavaScript.
 */
package com.evmebex.android.common;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evmebex.android.R;
import com.evmebex.android.common.entity.GoBackEntity;
import com.evmebex.android.common.entity.OpenNewWebEntity;
import com.evmebex.android.common.entity.RightButtonEntity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.common.entity.WebScriptButtonEntity;
import com.evmebex.android.common.update.UpdateService;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CommonWebView;
import com.evmebex.android.widget.webview.VideoEnabledWebChromeClient;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * webview 基类
 *
 */
public class BaseGreenWebViewActivity extends BaseActivity implements Handler.Callback {

	public static final String TAG = BaseGreenWebViewActivity.class
			.getSimpleName();

	/**
	 * When the webview_type extra equals this value, onCreate shows a fixed title string and
	 * finish() plays the push_bottom_out exit animation.
	 */
	public  static final String TYPE_CHARACTER_INFO="character_info";

	private CommonWebView mWebview;
	private TextView mReLoadButton;
	private TextView mTxtTitle;
	private ProgressBar mProgressbar;
	private ImageView mIvBack;
	private ImageView mIvClose;
	/**
	 * Any non-empty type makes onReceivedTitle keep the fixed title instead of the page's own
	 * title; only TYPE_CHARACTER_INFO also changes the start title and the exit animation.
	 */
	private String mType;
	//刷新角色图标
	private ImageView mUpdateImg;

	private LinearLayout mRightButtonContainer;
	private View mLoadingFailView;
	/**
	 * Last share data parsed from a share URL; the share button reads it at click time, so a later
	 * share URL changes what an existing button shares.
	 */
	private ShareEntity mShareEntity;
	/**
	 * 请求网络
	 */
	private String mUrlStr;
	/**
	 * 参数
	 */
	private HashMap<String, String> mParams;
	/**
	 * 本地存储卡路径
	 */
	private String prefix_path;
	/**
	 * 更新
	 */
	private ObjectAnimator mRotateAnimation;
	/**
	 * Script stored by a refresh-role URL and run by updateRole when the refresh icon is tapped;
	 * while it is null, onRefreshJs does nothing.
	 */
	private String refreshJs;
	/**
	 * Created by initHandler and set to null in onDestroy; callers either check it for null or
	 * call initHandler first.
	 */
	private Handler mHandler;
	/**
	 * Message codes for mHandler. The equal numbers in MSG_TOAST and the codes after it are read
	 * only by the activity's own handleMessage, so the two sets are kept apart by which callback
	 * receives them.
	 */
	private static final int MSG_SHOW_DIALOG = 1;
	private static final int MSG_DISMISS_DIALOG = 2;

	private static final int MSG_SHARE = 4;
	private static final int MSG_GOBACK = 5;
	// 进入H5界面
	private static final int MSG_ENTER_H5 = 10;
	// 刷新角色
	private static final int MSG_REFRESH_ROLE = 11;
	private LinearLayout webContainer;
	private VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Request code for nested pages started from here; a RESULT_OK carrying webview_url reloads
	 * this page in onActivityResult.
	 */
	private final int REQUEST_NEW_VIEW = 1;
	/**
	 * The picker answers this request code with the chosen image path in the RETURN_URL extra.
	 */
	private final int REQUEST_ADD_PHOTO = 3;

	private final int MSG_TOAST = 1;
	private final int MSG_ACTION_CCALLBACK = 2;
	private final int MSG_CANCEL_NOTIFY = 3;
	/**
	 * Holds at most one upload: starting a new upload or onDestroy cancels the previous one, and
	 * the success callback clears the field.
	 */
	private UploadPhotoAlbumService mUploadService;
	/**
	 * Used as the name of a JavaScript function that is called with the uploaded file's tag as its
	 * single string argument.
	 */
	private String fileUploadJs;  //图片上传
	/**
	 * Reads the extras and starts loading. mTxtTitle is used here without a null check, so
	 * initHeader must have run before this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_green_activity_webview);
		Intent it = getIntent();
		String title = it.getStringExtra("webview_title");
		mUrlStr = it.getStringExtra("webview_url");
		mType=it.getStringExtra("webview_type");
		prefix_path = it.getStringExtra("local_path_key");
		// 参数以 HashMap（Serializable）形式传入
		Object paramsExtra = it.getSerializableExtra("webview_params");
		// An extra that is missing or not a HashMap leaves mParams null; when a URL exists, it is
		// replaced by an empty map below.
		mParams = paramsExtra instanceof HashMap ? (HashMap<String, String>) paramsExtra : null;
		// A null or empty URL closes the activity at once, and nothing else, not even the handler,
		// is set up.
		if (mUrlStr != null && !mUrlStr.equalsIgnoreCase("")) {
			if (mParams == null) {
				mParams = new HashMap<String, String>();
			}

			if (!TextUtils.isEmpty(mType) && mType.equals(TYPE_CHARACTER_INFO)){
				mTxtTitle.setText(getString(R.string.a_1356));
			}else {
				mTxtTitle.setText(title == null ? "" : title);
			}
			// Created before loading so that action URLs met by filterUrl can be queued; several
			// actions are dropped while the handler is null.
			initHandler();
			if (mWebview != null) {
				// 网络请求
				mWebview.loadUrl(mParams, mUrlStr);
			}
			if (mProgressbar != null) {
				mProgressbar.setVisibility(View.VISIBLE);
			}

		} else {
			finish();
		}

	}

	/**
	 * Builds the handler. Its callback runs each page action on the thread that called this
	 * method, and the activity's views are read at the moment each message is handled.
	 */
	private void initHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg == null) {
					return false;
				}
				switch (msg.what) {
					// Each page start nudges the bar: a value of 10 or less becomes 10, a value
					// from 11 to 89 rises by 10 (45 becomes 55), and 90 or more is left alone. A
					// pending hide is removed first, so the bar stays visible for the new load.
					case MSG_SHOW_DIALOG:
						if (mProgressbar != null) {
							mHandler.removeMessages(MSG_DISMISS_DIALOG);
							int progress = mProgressbar.getProgress();
							if (progress <= 10) {
								mProgressbar.setProgress(10);
							} else if (progress > 10 && progress < 90) {
								mProgressbar.setProgress(progress + 10);
							}
						}
						break;
					case MSG_DISMISS_DIALOG:
						if (mProgressbar != null) {
							mProgressbar.setVisibility(View.GONE);
						}
						break;
					// Sets click type 3 and a JSON copy of the entity in ext before sharing; if
					// the URL cannot be parsed, showShare is called with null.
					case MSG_SHARE:
						if (msg.obj != null) {
							String url = msg.obj.toString();
							mShareEntity = WebViewUtils.getShareEntity(url);
							if (mShareEntity != null) {
								//分享埋点和swich保持一致
								mShareEntity.setClick_type(3);
								mShareEntity.setExt(JSON.toJSONString(mShareEntity));
							}

							if (mWebview != null) {
								mWebview.showShare(mShareEntity);
							}

						}
						break;
					// Hands the page's title and URL back to the caller as RESULT_OK and closes. A
					// caller of this class that used REQUEST_NEW_VIEW then reloads with them.
					case MSG_GOBACK:
						if (msg.obj != null) {
							String url = msg.obj.toString();
							GoBackEntity goBackEntity = WebViewUtils.getGoBackEntity(url);
							if (goBackEntity != null) {
								Intent intent = new Intent();
								intent.putExtra("webview_title", goBackEntity.getTitle());
								intent.putExtra("webview_url", goBackEntity.getUrl());
								setResult(RESULT_OK, intent);
								finish();
							}
						}
						break;

					// Ignored when no local path extra was given, because the entity is built from
					// both the URL and prefix_path.
					case MSG_ENTER_H5:
						if (msg.obj != null && !StringUtils.isEmptyOrNull(prefix_path)) {
							String url = msg.obj.toString();
							OpenNewWebEntity openNewWebEntity = WebViewUtils.getOpenH5Entity(url, prefix_path);
							if (openNewWebEntity != null) {
								// openNewWebEntity.getType() "0"表示走h5启动 "1"表示下载安装包并启动安装
								if (!StringUtils.isEmptyOrNull(openNewWebEntity.getType())
										&& openNewWebEntity.getType().equalsIgnoreCase("1")) {
									// Download an APK
									Intent intent = new Intent(BaseGreenWebViewActivity.this, UpdateService.class);
									// UpdateService receives the entity's URL as its filepath
									// extra.
									intent.putExtra("filepath", openNewWebEntity.getUrl());
									startService(intent);
								}
								// 更该版本等操作需传递到需要页面，ext 字段。
								else {
									// Any other type opens a nested instance of this activity. ext
									// is passed as the only parameter when it is non-empty, and
									// the result returns through REQUEST_NEW_VIEW.
									Intent it = new Intent(BaseGreenWebViewActivity.this, BaseGreenWebViewActivity.class);
									HashMap<String, String> params = new HashMap<>();
									if (openNewWebEntity.getExt() != null && !openNewWebEntity.getExt().equalsIgnoreCase("")) {
										params.put("ext", openNewWebEntity.getExt());
									}
									it.putExtra("webview_title", openNewWebEntity.getTitle());
									it.putExtra("webview_url", openNewWebEntity.getUrl());
									it.putExtra("webview_params", params);// 参数
									startActivityForResult(it, REQUEST_NEW_VIEW);
								}

							}

						}
						break;
					// Shows the refresh icon and stores the script for updateRole. A running spin
					// is cancelled and dropped, so the next tap builds a fresh animation and runs
					// the script again.
					case MSG_REFRESH_ROLE:  //刷新
						if (msg.obj != null && !StringUtils.isEmptyOrNull(WebViewUtils.getRefreshRoleJs(msg.obj.toString()))) {
							mUpdateImg.setVisibility(View.VISIBLE);
							if (mRotateAnimation != null) {
								mRotateAnimation.cancel();
								mRotateAnimation = null;
							}
							refreshJs = WebViewUtils.getRefreshRoleJs(msg.obj.toString());
						}

						break;
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});

	}

	/**
	 * Handles the reload button, the back and close icons, and the refresh-role icon, all
	 * registered in initHeader and initViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reload_button:
				// Taps while offline only show a message and leave the failure view in place.
				if (!SysUtils.isNetWorkConnected()) {
					ToastUtil.show(BaseGreenWebViewActivity.this, getResources().getString(R.string.a_0210));
					return;
				}
				mWebview.setVisibility(View.VISIBLE);
				mLoadingFailView.setVisibility(View.GONE);
				// 网络恢复后重新加载
				mWebview.loadUrl(mParams, mUrlStr);
				break;

			// The back icon walks the web history first and closes only when no earlier page
			// exists; the close icon below always closes.
			case R.id.iv_title_left:
				if (mWebview != null && mWebview.canGoBack()) {
					mWebview.goBack();
				} else {
					finish();
				}
				break;
			case R.id.iv_title_left2:
				finish();
				break;

			case R.id.second_progressBar:
				updateRole();
				break;
			default:
				break;
		}
	}

	// 刷新按钮 动画
	private void updateRole() {
		// Acts only while the icon is visible, which MSG_REFRESH_ROLE arranges. Taps while the
		// spin runs are ignored, so the script is not sent again until REFRESH_FINISH or a new
		// refresh-role URL cancels and clears the animation.
		if (mUpdateImg != null && mUpdateImg.getVisibility() == View.VISIBLE) {
			if (mRotateAnimation == null
					|| !mRotateAnimation.isRunning()) {
				// rotation:属性动画的类型，就是最后一个参数 float... values 的值，值为0到360，可正值可负值
				if (mRotateAnimation == null) {
					// One full turn every 1500 ms, repeated until cancelled.
					mRotateAnimation = ObjectAnimator.ofFloat(mUpdateImg, "rotation", 0f, 360f);
					mRotateAnimation.setDuration(1500);
					mRotateAnimation.setRepeatCount(-1); // infinite
					mRotateAnimation.start();
				} else if (!mRotateAnimation.isRunning()) {
					mRotateAnimation.start();
				}
				onRefreshJs(refreshJs);  // 执行js
			}
		}
	}

	/**
	 * 执行js 方法
	 *
	 * @param jsParam
	 */
	private void onRefreshJs(String jsParam) {

		// Runs the script by loading it as a javascript: URL; a null or empty script is skipped.
		if (!StringUtils.isEmptyOrNull(jsParam) && mWebview != null) {
			mWebview.loadUrl("javascript:" + jsParam);
		}
	}

	/**
	 * The close icon starts hidden; onPageFinished shows it only when the history has a page
	 * before the current one.
	 */
	@Override
	protected void initHeader() {
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mIvBack = (ImageView) findViewById(R.id.iv_title_left);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mIvClose = (ImageView) findViewById(R.id.iv_title_left2);
		mIvClose.setVisibility(View.GONE);
		mIvClose.setOnClickListener(this);

	}

	@Override
	protected void initViews() {
		final View titleBar = findViewById(R.id.title_container);
		mProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
		// The web view is built in code and added to webContainer, which is why onDestroy removes
		// it from that container before destroying it.
		mWebview = new CommonWebView(this);
		// 把WebView带上来
		webContainer = (LinearLayout) findViewById(R.id.webContainer);
		// -1 in both dimensions is MATCH_PARENT, so the web view fills the container.
		android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
		webContainer.addView(mWebview, lp);
		mLoadingFailView = findViewById(R.id.loading_fail_layout);
		mLoadingFailView.setVisibility(View.GONE);
		mReLoadButton = (TextView) findViewById(R.id.reload_button);
		mReLoadButton.setOnClickListener(this);

		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		// The overrides below update the title and the progress bar first, then pass each call on
		// to the base client.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebview)
		{
			@Override
			public void onReceivedTitle(WebView view, final String title) {
				if (!StringUtils.isEmptyOrNull(title) && mTxtTitle != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any non-empty type keeps the fixed title string, not only
							// TYPE_CHARACTER_INFO.
							if (!TextUtils.isEmpty(mType)){
								mTxtTitle.setText(getString(R.string.a_1356));
							}else {
								mTxtTitle.setText(title);
							}

						}
					});
				}
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView webView, int i) {
				if (mProgressbar != null) {
					if (mProgressbar.getVisibility() == View.VISIBLE) {
						// Only completion hides the bar, through MSG_DISMISS_DIALOG. A new page
						// start removes that message if it is still queued when MSG_SHOW_DIALOG is
						// handled.
						if (i == 100) {
							mProgressbar.setProgress(100);
							if (mHandler == null) initHandler();
							mHandler.obtainMessage(MSG_DISMISS_DIALOG).sendToTarget();
						} else {
							mProgressbar.setProgress(i);
						}
					}
				}
				super.onProgressChanged(webView, i);
			}
		};
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.DefaultToggledFullscreenCallback(this, titleBar));
		mWebview.setWebChromeClient(webChromeClient);
		mWebview.setWebClientListener(new CommonWebView.WebClientListener() {

			@Override
			public boolean shouldOverrideUrlLoading(String url) {

				// True means the URL was a page action, so the web view does not navigate to it.
				return filterUrl(url);
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				if (mProgressbar != null) {
					if (mProgressbar.getVisibility() != View.VISIBLE) {
						mProgressbar.setVisibility(View.VISIBLE);
					}
				}
				if (mHandler==null)
					initHandler();
				mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);

				// Right-side buttons belong to the page that asked for them, so they are dropped
				// on every new load and the new page must request them again.
				clearRightContainer();

			}

			@Override
			public void onPageFinished() {
				if (mWebview != null) {
					// An index above 0 means a page sits behind the current one, so the close icon
					// offers a way to leave the whole activity.
					WebBackForwardList webBackForwardList = mWebview.copyBackForwardList();
					int pageIndex = webBackForwardList.getCurrentIndex();

					if (mIvClose != null) {
						if (pageIndex > 0) {
							mIvClose.setVisibility(View.VISIBLE);
						} else {
							mIvClose.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				// On failure the bar is forced to full and hidden, then the reload view is shown;
				// onClick hides it again on reload.
				mProgressbar.setProgress(100);
				mProgressbar.setVisibility(View.GONE);
				if (mLoadingFailView != null) {
					mLoadingFailView.setVisibility(View.VISIBLE);
				}
			}

		});
		mRightButtonContainer = (LinearLayout) findViewById(R.id.web_right_content);
		mUpdateImg = (ImageView) findViewById(R.id.second_progressBar);
		mUpdateImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_role_update));
		mUpdateImg.setOnClickListener(this);
	}

	private void showShare() {
		if (mShareEntity != null) {
			ShareUtil.shareAll(this, mShareEntity);
		}

	}

	/**
	 * The picker's answer arrives in onActivityResult under REQUEST_ADD_PHOTO.
	 */
	private void startPhoneAlbumSelect() {
		// 打开Activity
		Intent set_image_intent = new Intent(this, PhoneAlbumSelectActivity.class);
		startActivityForResult(set_image_intent, REQUEST_ADD_PHOTO);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebview != null) {
			mWebview.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebview != null) {
			mWebview.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is offered to the chrome client first. Only when it returns false does the web
		// history, and then the activity, handle it.
		if (webChromeClient == null || !webChromeClient.onBackPressed()) {
			if (mWebview != null && mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Stops queued messages, the spin, the web view and any running upload before the base
	 * teardown. Late callbacks then meet null fields and skip their work.
	 */
	@Override
	protected void onDestroy() {
		// 释放资源
		mParams = null;
		mShareEntity = null;

		hideKeybroad();
		mProgressbar.setVisibility(View.GONE);

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mRotateAnimation != null) {
			mRotateAnimation.cancel();
			mRotateAnimation = null;
		}
		// With the handler gone, filterUrl drops the share, go-back and enter-H5 actions, and the
		// upload callback skips its page call.
		mHandler = null;
		if (webContainer != null && mWebview != null) {
			webContainer.removeView(mWebview);
			mWebview.destroy();
			mWebview = null;
			webContainer = null;
		}

		if (mUploadService != null) {
			mUploadService.cancel();
			mUploadService = null;
		}

		super.onDestroy();
	}

	/**
	 * For the character-info type, the base animation flag is turned off and push_bottom_out is
	 * set as the exit animation right after super.finish().
	 */
	@Override
	public void finish() {
		super.finish();
		if (!TextUtils.isEmpty(mType) && mType.equals(TYPE_CHARACTER_INFO)){
			setNeedAnim(false);
			overridePendingTransition( R.anim.push_no_anim, R.anim.push_bottom_out);
		}
	}
	/**
	 * Callback of the activity's own Handler.Callback. For MSG_ACTION_CCALLBACK, arg1 picks the
	 * share outcome: 1 completed, 2 failed, 3 canceled. Failure and cancel show their string as a
	 * toast when it is found; completion only looks up its string.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TOAST:
				// String.valueOf turns a null obj into the text "null".
				String s = String.valueOf(msg.obj);
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
				break;
			case MSG_ACTION_CCALLBACK:
				int res = 0;
				switch (msg.arg1) {
					case 1:
						res = getStringRes(this, "string", "share_completed");
						break;
					case 2:
						// 失败
						res = getStringRes(this, "string", "share_failed");
						if (res > 0) showNotification(this.getString(res));
						break;
					case 3:
						res = getStringRes(this, "string", "share_canceled");
						if (res > 0) showNotification(this.getString(res));
						break;
				}
				break;
			case MSG_CANCEL_NOTIFY:
				// obj must be a NotificationManager and arg1 the id to cancel; a null obj is
				// skipped.
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) nm.cancel(msg.arg1);
				break;
		}
		return false;
	}

	/**
	 * Finds a resource id by name and type in the app's package and retries with the lower-case
	 * name when the first try returns 0. For example, share_Failed is found as share_failed on the
	 * second try. Returns 0 when either name is empty or nothing matches.
	 */
	public int getStringRes(Context context, String resType, String resName) {
		int resInt = 0;
		if (!TextUtils.isEmpty(resType) && !TextUtils.isEmpty(resName)) {
			String packageName = context.getPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				if (resInt <= 0) {
					resInt = context.getResources().getIdentifier(resName, resType, packageName);
					if (resInt <= 0)
						resInt = context.getResources().getIdentifier(resName.toLowerCase(), resType, packageName);
				}
			}
		}
		return resInt;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A nested page's RESULT_OK with a non-empty webview_url replaces mUrlStr, reloads with
		// empty parameters and shows the returned title.
		if (requestCode == REQUEST_NEW_VIEW) {       //新窗口
			if (resultCode == RESULT_OK && data != null) {
				final String url = data.getStringExtra("webview_url");
				final String title = data.getStringExtra("webview_title");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url != null && !url.equalsIgnoreCase("")) {
							// 刷新页面
							mUrlStr = url;
							if (mParams != null) {
								// The old parameters are dropped so the new URL loads without
								// them.
								mParams.clear();
							} else {
								mParams = new HashMap<String, String>();
							}
							if (mWebview != null) {
								mWebview.loadUrl(mParams, url);
							}
							if (mTxtTitle != null) {
								mTxtTitle.setText(title);
							}

						}
					}
				});

			}
		} else if (requestCode == 2) {   //唔知是神马
			if (resultCode == RESULT_OK && data != null) {
				data.getStringExtra("jsParam");
			}
		} else if (requestCode == REQUEST_ADD_PHOTO && resultCode == RESULT_OK) {
			// Missing data, an empty path, or a path to a file that does not exist all show the
			// same failure message, and nothing is uploaded.
			if (data ==null){
				ToastUtil.show(BaseGreenWebViewActivity.this, getResources().getString(R.string.a_0044));
				return;
			}
			String imagepath = data.getStringExtra("RETURN_URL");
			if (StringUtils.isEmptyOrNull(imagepath) || !new File(imagepath).exists()) {
				ToastUtil.show(BaseGreenWebViewActivity.this, getResources().getString(R.string.a_0044));
				return;
			}
			uploadImageByPath(imagepath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Compresses the picked image and uploads it with the user id and token. The first tag
	 * returned is passed to the page's upload function.
	 */
	private void uploadImageByPath(final String path) {
		// baseHandler comes from the base class: message 1 is sent before the work and message 2
		// after the upload ends, whether it succeeds or fails.
		if (baseHandler != null) baseHandler.sendEmptyMessage(1);
		// Any upload still running is cancelled, so only the latest pick reaches the page.
		if (mUploadService != null) {
			mUploadService.cancel();
			mUploadService = null;
		}

		ImageCompressUtils.compress(path, new FileCallback() {
			@Override
			public void callback(boolean isSuccess, String outfile) {
				mUploadService = new UploadPhotoAlbumService(BaseGreenWebViewActivity.this);
				// Falls back to the uncompressed file when compression reports failure.
				mUploadService.setFileParams(isSuccess ? outfile : path);
				mUploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.FEEDBACK);
				mUploadService.setCallback(new IVolleyRequestResult() {
					@Override
					public void onRequestSuccess(boolean isSucc, Object content, IVolleyRequestResult.ErrorMessage errMsg) {
						mUploadService = null;
						dismissLoadingDialog();
						if (isSucc) {
							if (baseHandler != null)
								baseHandler.sendEmptyMessage(2);
							if (content != null && content instanceof ArrayList) {
								// The content must be a non-empty list of strings; its first entry
								// is the tag handed to the page.
								final String etag = ((ArrayList<String>) content).get(0);
								if (!StringUtils.isEmptyOrNull(etag) && mHandler != null) {
									// Posted through mHandler so the web view is reached on the
									// handler's thread; skipped once onDestroy has set the handler
									// to null.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (mWebview != null)
												mWebview.loadUrl("javascript:" + fileUploadJs + "('" + etag + "')");
										}
									});

								}
							}
						} else {
							if (baseHandler != null)
								baseHandler.sendEmptyMessage(2);
						}
					}
				});
				// ServiceManager runs the request, and the callback above handles its end.
				ServiceManager.getInstance().addRequest(mUploadService);
			}
		});
	}

	private void showNotification(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps a URL to a page action through WebViewUtils. Each action listed here returns true, so
	 * the web view does not load that URL; any other URL returns false and loads normally. Share,
	 * go-back and enter-H5 are dropped while mHandler is null, whereas refresh-role creates the
	 * handler when needed.
	 */
	public boolean filterUrl(String url) {

		switch (WebViewUtils.getWebViewAction(url)) {
			case SHARE:
				if (mHandler != null) {
					mHandler.obtainMessage(MSG_SHARE, url).sendToTarget();
				}
				return true;
			case SHOW_SHARE:
				showShareBtn(url);
				return true;
			case SHOW_FEED_BACK:
				showFeedBackBtn(url);
				return true;
			case REGISTER_BUTTON:
				showScriptBtn(url);
				return true;
			case MULTI_SHOW_RIGHT:
				// Multiple and single right buttons differ only by tag, so each kind keeps its own
				// slot in the container.
				showRightBtn(url, "MultiRight");
				return true;
			case SHOW_RIGHT:
				showRightBtn(url, "Right");
				return true;
			case GO_BACK_EVENT:
				if (mHandler != null) {
					mHandler.obtainMessage(MSG_GOBACK, url).sendToTarget();
				}
				return true;
			case ENTER_H5:
				if (mHandler != null) {
					mHandler.obtainMessage(MSG_ENTER_H5, url).sendToTarget();
				}
				return true;
			case REFRESH_ROLE:     //刷新角色
				if (mHandler == null) {
					initHandler();
				}
				mHandler.obtainMessage(MSG_REFRESH_ROLE, url).sendToTarget();
				return true;
			// The page reports that its refresh is done. Cancelling and clearing the animation
			// lets updateRole run the script again.
			case REFRESH_FINISH: //刷新完成 取消加载动画
				if (mRotateAnimation != null) {
					mRotateAnimation.cancel();
					mRotateAnimation = null;
				}
				return true;
			case H5_REFRESH:
				updateRole();
				return true;
			case UPLOAD_IMAGE:    //  上传图片
				// The picker opens only when the URL names a callback function, and that name is
				// kept for the upload result.
				fileUploadJs = WebViewUtils.getFileUploadParams(url);
				if (!StringUtils.isEmptyOrNull(fileUploadJs)) {
					startPhoneAlbumSelect();
				}
				return true;

		}

		return false;

	}

	/**
	 * 显示分享按钮和可缓存中
	 *
	 * @param url
	 */
	private void showShareBtn(String url) {

		// Each SHOW_SHARE URL parses the entity again. The Share button is found again by its tag
		// instead of being added twice, and its listener reads the new entity.
		mShareEntity = WebViewUtils.getShareEntity(url);
		if (mShareEntity != null) {
			//分享埋点和swich保持一致
			mShareEntity.setClick_type(3);
			mShareEntity.setExt(JSON.toJSONString(mShareEntity));
			final ImageView mRightIV = getImageBtnFromRight("Share");
			if (mRightIV != null) {
				mRightIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebview != null) {
							mWebview.showShare(mShareEntity);
						}
					}
				});
				mRightIV.setImageResource(R.drawable.icon_gameinfo_share);
			}
		}
	}

	private void showFeedBackBtn(final String url) {
		// The entity is only checked for null; the feedback screen receives the whole action URL
		// as feed_from.
		final RightButtonEntity mRightEntity = WebViewUtils.getMoreRightButtonEntity(url);
		if (mRightEntity != null) {
			final ImageView mRightIV = getImageBtnFromRight("Feedback");
			if (mRightIV != null) {
				mRightIV.setImageResource(R.drawable.icon_unactive);
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent feedback_intent = new Intent(BaseGreenWebViewActivity.this, GameFeedBackActivity.class);
						feedback_intent.putExtra("feed_from", url);
						startActivity(feedback_intent);
					}
				};
				mRightIV.setOnClickListener(listener);
			}
		}
	}

	/**
	 * [{
	 * "id" : 12,
	 * "title":"分享",  //标题    如果与icon，若有icon标题不管
	 * "icon":"http://..." //按钮的icon
	 * "action":"" ,  分成是react脚本
	 * },]
	 *
	 * @param url
	 */
	private void showScriptBtn(final String url) {
		// Each entry becomes a button keyed by its id. An icon wins over a title, entries with
		// neither are skipped, and a tap runs the entry's action script in the page.
		List<WebScriptButtonEntity> webScriptButtonEntitis = WebViewUtils.getWebScriptButtonEntitis(url);
		if (webScriptButtonEntitis != null) {
			for (int i = 0; i < webScriptButtonEntitis.size(); i++) {
				final WebScriptButtonEntity webScriptButtonEntity = webScriptButtonEntitis.get(i);
				if (!TextUtils.isEmpty(webScriptButtonEntity.getIcon())) {
					final ImageView mRightIV = getImageBtnFromRight(webScriptButtonEntity.getId());
					if (mRightIV != null) {
						// The icon loads asynchronously, so the button stays blank until the
						// bitmap arrives.
						Glide.with(this).load(webScriptButtonEntity.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
								mRightIV.setImageBitmap(resource);
							}
						});
						mRightIV.setOnClickListener(new ScriptClickListener(webScriptButtonEntity.getAction()));
					}

				} else if (!TextUtils.isEmpty(webScriptButtonEntity.getTitle())) {
					TextView mRightTV = getTextBtnFromRight(webScriptButtonEntity.getId());
					if (mRightTV != null) {
						mRightTV.setText(webScriptButtonEntity.getTitle());
						mRightTV.setOnClickListener(new ScriptClickListener(webScriptButtonEntity.getAction()));
					}
				}
			}

		}
	}

	/**
	 * 显示右边的按钮，根据需求获取右边按钮的信息
	 *
	 * @param url
	 * @param tag 区分右边按钮的Tag
	 */
	private void showRightBtn(final String url, String tag) {
		// Parses the button from the URL and shows it as an icon or as text under the given tag. A
		// tap opens the target either in a nested page or in this web view.
		final RightButtonEntity rightButtonEntity = WebViewUtils.getRightButtonEntity(url);
		if (rightButtonEntity != null) {
			// Built once per URL and shared by whichever button is shown below.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 1、"loadCurrentWindow" :0 //是否加载到当前窗口，0表示当前窗口 ；1 表示新webview打开
					// 2、打开一个新的webview，类似于startActivityForResult。需回调数据的，进行缓存。
					if (rightButtonEntity.getLoadCurrentWindow() != null
							&& rightButtonEntity.getLoadCurrentWindow().equalsIgnoreCase("0")) {
						// A loadCurrentWindow of "0" opens a nested page for a result. Any other
						// value, including null, loads the URL in this web view with the current
						// parameters.
						Intent intent = new Intent(BaseGreenWebViewActivity.this, BaseGreenWebViewActivity.class);
						intent.putExtra("webview_title", rightButtonEntity.getTitle());
						intent.putExtra("webview_url", rightButtonEntity.getUrl());
						startActivityForResult(intent, REQUEST_NEW_VIEW); // 需要返回修改数据
						return;
					}
					mWebview.loadUrl(mParams, rightButtonEntity.getUrl());
					// 更换标题
					if (rightButtonEntity.getTitle() != null && !rightButtonEntity.getTitle().equalsIgnoreCase("")) {
						// Looks the title view up again; it is the same txt_title view held in
						// mTxtTitle.
						TextView txtTittle = (TextView) findViewById(R.id.txt_title);
						txtTittle.setText(rightButtonEntity.getTitle());
					}
				}

			};
			// "showIcon": 0, //"1"表示显示Icon；"0" 表示显示title
			if (!TextUtils.isEmpty(rightButtonEntity.getShowIcon())
					&& rightButtonEntity.getShowIcon().equalsIgnoreCase("1")
					&& !TextUtils.isEmpty(rightButtonEntity.getButtonImageUrl())) {
				// Taken only when showIcon is "1" and the image URL is non-empty. Otherwise the
				// text branch needs a non-empty button title, and with neither no button is added.
				final ImageView mRightIV = getImageBtnFromRight(tag);
				if (mRightIV != null) {
					Glide.with(this).load(rightButtonEntity.getButtonImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							mRightIV.setImageBitmap(resource);
						}
					});
					mRightIV.setOnClickListener(listener);
				}
			} else if (!TextUtils.isEmpty(rightButtonEntity.getButtonTitle())) {
				TextView mRightTV = getTextBtnFromRight(tag);
				if (mRightTV != null) {
					mRightTV.setText(rightButtonEntity.getButtonTitle());
					mRightTV.setOnClickListener(listener);
				}
			}

		}

	}

	/**
	 * 按钮的点击事件，刷新JS
	 */
	private class ScriptClickListener implements View.OnClickListener {

		/**
		 * Script run in the page through onRefreshJs on each click; an empty action does nothing.
		 */
		private String mAction;

		public ScriptClickListener(String action) {
			mAction = action;
		}

		@Override
		public void onClick(View v) {

			onRefreshJs(mAction);
		}
	}

	/**
	 * 清空右边的容器
	 */
	private void clearRightContainer() {
		// Removing all children also frees all three slots for the next page's buttons.
		if (mRightButtonContainer != null) {
			mRightButtonContainer.removeAllViews();
		}
	}

	/**
	 * 右边的文字Tag，保存在Tag里面，需要返回添加的TextButton
	 *
	 * @return
	 */
	private TextView addTextBtnToRight(String tag) {
		// Creates a centred text button carrying the tag, with a 10 dp right margin. The container
		// holds at most three children, so a fourth request returns null and callers skip it.
		TextView tv = null;
		if (mRightButtonContainer == null) {
			return tv;
		}
		tv = new TextView(this);
		tv.setTextColor(getResources().getColor(R.color.lyg_font_color_1));
		float fontSize = getResources().getDimension(R.dimen.lyg_font_size_22);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		tv.setGravity(Gravity.CENTER);
		if (tag != null) {
			tv.setTag(tag);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, 0, SysUtils.dip2px(this, 10), 0);

		// For example, with Share, Feedback and Right already present, a MultiRight text button is
		// not added.
		if (mRightButtonContainer.getChildCount() < 3) {
			mRightButtonContainer.addView(tv, params);
		} else {
			tv = null;
		}
		return tv;
	}

	/**
	 * 添加图片
	 *
	 * @return
	 */
	private ImageView addImageBtnToRight(String tag) {
		// Same slot limit and margin as text buttons, but the button is a square image stretched
		// to fit.
		ImageView iv = null;
		if (mRightButtonContainer == null) {
			return iv;
		}
		iv = new ImageView(this);
		iv.setClickable(true);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		if (tag != null) {
			iv.setTag(tag);
		}
		int widthAndHeight;
		// Refresh and Feedback icons are 18 dp square; every other tag gets 22 dp.
		if (tag.equals("Refresh") || tag.equals("Feedback")) {
			widthAndHeight = SysUtils.dip2px(this, 18);
		} else {
			widthAndHeight = SysUtils.dip2px(this, 22);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, 0, SysUtils.dip2px(this, 10), 0);
		if (mRightButtonContainer.getChildCount() < 3) {
			mRightButtonContainer.addView(iv, params);
		} else {
			iv = null;
		}
		return iv;
	}

	/**
	 * 在容器中查找带Tag的View，
	 */
	private View getChildByTag(String tag) {
		// Returns the first child whose tag, as a string, equals the given tag; returns null when
		// none matches or the container is absent.
		if (mRightButtonContainer != null) {
			for (int i = 0; i < mRightButtonContainer.getChildCount(); i++) {
				View childAt = mRightButtonContainer.getChildAt(i);
				Object childTag = childAt.getTag();
				if (childTag != null && childTag.toString().equals(tag)) {
					return childAt;
				}
			}

		} else {
			return null;
		}
		return null;

	}

	/**
	 * Reuses a child with this tag only if it is a TextView. A child of another kind with the same
	 * tag is left alone, and a new text button is added beside it, subject to the three-child
	 * limit.
	 */
	private TextView getTextBtnFromRight(String tag) {
		View v = getChildByTag(tag);
		if (v != null && v instanceof TextView) {
			v = (TextView) v;
		} else {
			v = addTextBtnToRight(tag);

		}
		return (TextView) v;
	}

	/**
	 * Reuses a child with this tag only if it is an ImageView; otherwise a new image button is
	 * added, or null is returned when the three slots are full.
	 */
	private ImageView getImageBtnFromRight(String tag) {
		View v = getChildByTag(tag);
		if (v != null && v instanceof ImageView) {
			v = (ImageView) v;
		} else {
			v = addImageBtnToRight(tag);

		}
		return (ImageView) v;
	}

}
