/*
 * Plays the live stream described by the PlayLiveEntity passed in the intent in an IjkVideoView,
 * with an auto-hiding control bar, stream-quality switching, follow and unfollow, sharing and an
 * orientation toggle. initData reads the entity and starts on the first stream URL, and onResume
 * chooses from the network type whether to reload, ask about a non-wifi connection or show the
 * no-network bar. Player listeners, request callbacks and connection-change events post messages
 * to HyperHandler, which updates dialogs, the no-network bar, the reload cool-down and the follow
 * icon on the main thread. Every restart goes through reload, which a user can only repeat after
 * an 8-second cool-down or once the stream is prepared.
 */
package com.evmebex.android.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.LiveStreamListEntity;
import com.evmebex.android.core.parse.entity.PlayLiveEntity;
import com.evmebex.android.core.services.LiveFocusService;
import com.evmebex.android.core.services.LiveUnFocusService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.TvUpdateService;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventConnectStateChanged;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.video.widget.media.IjkVideoView;
import com.evmebex.android.widget.CommonDialog;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlayerActivity extends BaseActivity {
	
	/**
	 * Intent extra key under which the caller puts the PlayLiveEntity; initData finishes the
	 * activity when it is missing or has no usable first stream.
	 */
	public final static String LIVE_ENTITY = "live_entity";
	/**
	 * Message codes for HyperHandler; they only need to be distinct, since handleMessage switches
	 * on them.
	 */
	private final static int MSG_SHOW_NO_WIFI_DIALOG = 1;
	private final static int MSG_DISMISS_NO_WIFI_DIALOG = 2;
	private final static int MSG_RESET_RELOAD_COOL_DOWN = 5;
	private final static int MSG_SHOW_ERROR_DIALOG = 8;
	private final static int MSG_HIDEN_NO_NETWORK = 7;
	private final static int MSG_SHOW_NO_NETWORK = 6;
	private final static int MSG_REFRESH_FOCUS_STATUS = 9;
	private final static int MSG_TOAST = 17;
	private IjkVideoView vvLivePlayer;
	private RelativeLayout rlLivePlayerControlFrame;
	private ImageView ivLivePlayerBack;
	private TextView tvLivePlayerTitle;
	private ImageView ivLivePlayerShare;
	private ImageView ivLivePlayerFocus;
	private ImageView ivLivePlayerDirection;
	private ImageView ivLivePlayerReload;
	private ImageView ivLiverPlayerLoading;
	private FrameLayout flLivePlayer;
	private LiveFocusService liveFocusService;
	private LiveUnFocusService liveUnFocusService;
	private CommonDialog noWifiDialog;
	private CommonDialog errorDialog;
	private HyperHandler netMonitorHandler;
	private ControlFrameTimer controlFrameTimer;
	private ArrayList<LiveStreamListEntity> liveStreamList;
	private PlayLiveEntity liveEntity;
	private String liveUrl;
	private String liveTitle;
	/**
	 * Last known orientation, set to landscape in initData and updated in onConfigurationChanged;
	 * directionSwitch requests the opposite one.
	 */
	private int screenOrientation;
	private LinearLayout definitionLayout;
	/**
	 * Quality labels currently in definitionLayout, kept so a click can reset every label to the
	 * unselected color before marking its own.
	 */
	private ArrayList<TextView> streamListViews;
	private int player_label_un_choose_text_color;
	private int player_label_choose_text_color;
	/**
	 * Set while a follow or unfollow request is pending, so further taps on the follow icon are
	 * ignored until its callback runs.
	 */
	private boolean isRequest = false;
	/**
	 * Becomes true once the user accepts playing on the non-wifi connection; it suppresses the
	 * prompt and lets mobile-connection events reload.
	 */
	private boolean isNoWifePlay = false;
	/**
	 * True after a reload until the stream is prepared or 8 seconds pass; while set, reloads asked
	 * with showToast only show a toast.
	 */
	private boolean reloadCoolDown = false;
	private TextView noConnectText;
	/**
	 * Whether the user follows this room; it picks between the follow and unfollow requests and
	 * decides which icon is shown.
	 */
	private boolean focusFlag = false;
	private String anchorRoomId = "";
	private String anchorSrc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Keeps the screen from dimming while the player is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		player_label_un_choose_text_color = getResources().getColor(R.color.player_label_un_choose_text_color);
		player_label_choose_text_color = getResources().getColor(R.color.lyg_white);
		setContentView(R.layout.activity_live_player);
		// initData dereferences view fields such as ivLivePlayerShare and ivLivePlayerFocus, so
		// those views must already be bound when it runs.
		initData();
		initVideoView();
	}
	
	@Override
	protected void initHeader() {
	}


	@Override
	protected void initViews() {
		vvLivePlayer = (IjkVideoView)findViewById(R.id.vvLivePlayer);
		rlLivePlayerControlFrame = (RelativeLayout)findViewById(R.id.rlLivePlayerControlFrame);
		ivLivePlayerBack = (ImageView)findViewById(R.id.ivLivePlayerBack);
		tvLivePlayerTitle = (TextView)findViewById(R.id.tvLivePlayerTitle);
		ivLivePlayerShare = (ImageView)findViewById(R.id.ivLivePlayerShare);
		ivLivePlayerFocus = (ImageView)findViewById(R.id.ivLivePlayerFocus);
		ivLivePlayerDirection = (ImageView)findViewById(R.id.ivLivePlayerDirection);
		ivLivePlayerReload = (ImageView)findViewById(R.id.ivLivePlayerReload);
		ivLiverPlayerLoading = (ImageView)findViewById(R.id.ivLiverPlayerLoading);
		flLivePlayer = (FrameLayout)findViewById(R.id.flLivePlayer);
		AnimationDrawable animLoading = (AnimationDrawable) ivLiverPlayerLoading.getDrawable();
		animLoading.start();
		ivLivePlayerFocus.setOnClickListener(this);
		flLivePlayer.setOnClickListener(this);
		ivLivePlayerBack.setOnClickListener(this);
		ivLivePlayerReload.setOnClickListener(this);
		rlLivePlayerControlFrame.setOnClickListener(this);
		ivLivePlayerShare.setOnClickListener(this);
		ivLivePlayerDirection.setOnClickListener(this);
		definitionLayout = (LinearLayout) findViewById(R.id.definition_layout);
		noConnectText = (TextView) findViewById(R.id.no_connect_text);
		noConnectText.setOnClickListener(this);
	}
	
	/***
	 * 清晰度选择
	 */
	private void initDefinitionChoice() {
		// Rebuilds the quality selector from liveStreamList; old labels are removed first so
		// repeated calls do not duplicate them.
		if (liveStreamList != null && definitionLayout != null) {
			definitionLayout.removeAllViews();
			if (streamListViews == null) {
				streamListViews = new ArrayList<TextView>();
			}
			streamListViews.clear();
			// With a single stream there is nothing to choose, so the layout stays empty.
			if (liveStreamList.size() == 1) {
				return;
			}
			for (LiveStreamListEntity streamListEntity : liveStreamList) {
				// Entries without a URL get no label, because the URL stored as the tag is what a
				// click switches to.
				if (streamListEntity != null && !StringUtils.isEmptyOrNull(streamListEntity.getUrl())) {
					TextView definitionText = new TextView(this);
					definitionText.setText(streamListEntity.getType());
					definitionText.setBackgroundResource(R.drawable.bg_gradient_player_top);
					definitionText.setGravity(Gravity.CENTER);
					definitionText.setTag(streamListEntity.getUrl());
					definitionText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v != null && v.getTag() != null && v.getTag() instanceof String) {
								// Tapping the label of the stream already playing does nothing;
								// the comparison ignores case.
								if (StringUtils.isEmptyOrNull(liveUrl) || !liveUrl.equalsIgnoreCase(v.getTag().toString())) {
									String oldUrl = liveUrl;
									liveUrl = v.getTag().toString();
									// The URL is swapped before reload so reload plays the new
									// stream; if reload refuses (no connection, or within the
									// cool-down), the old URL is restored and highlights stay
									// unchanged. For example, a second tap 3 seconds after a
									// switch, before the stream is prepared, shows the cool-down
									// toast and keeps the current stream.
									if (reload(true)) {											
										if (streamListViews != null) {
											for (TextView textView : streamListViews) {
												textView.setTextColor(player_label_un_choose_text_color);
											}
										}
										if (v instanceof TextView) {
											((TextView)v).setTextColor(player_label_choose_text_color);
										}
									} else {
										liveUrl = oldUrl;
									}
								}
							}
						}
					});
					definitionText.setTextColor(player_label_un_choose_text_color);
					definitionLayout.addView(definitionText);
					streamListViews.add(definitionText);
				}
			}
			// initData requires entry 0 to have a URL and starts on it, so the first label matches
			// the stream that plays first.
			if (streamListViews.size() > 0) {
				streamListViews.get(0).setTextColor(player_label_choose_text_color);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the stream through reload rather than resuming the paused player.
		// Type 2 leads to the non-wifi prompt unless it was already accepted, -1 shows the
		// no-network bar, and any other type reloads.
		int networkType = SysUtils.getNetworkType();
		if (networkType == 2) {
			if (!isNoWifePlay) {
				showNoWifiDialog();
			} else {
				reload(false);
			}
		} else if (networkType == -1) {
			if (netMonitorHandler != null) {
				netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
			}
		} else {
			reload(false);
		}
	}



	@Override
	protected void onPause() {
		// Only pauses here; onResume later stops and reloads from the URL instead of continuing.
		if (vvLivePlayer != null) {
			/***
			 * 如果当前IjkVideoView是正在播放的状态，则进行暂停操作
			 */
			if (vvLivePlayer.canPause()) {
				vvLivePlayer.pause();
			}
		}
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		if (vvLivePlayer != null) {
			/***
			 * 释放对象
			 */
			vvLivePlayer.stopPlayback();
			vvLivePlayer = null;
		}
		if (netMonitorHandler != null) {
			// Drops queued messages, including a delayed cool-down reset, so none are handled
			// after destruction; listeners check the field for null once it is cleared.
			netMonitorHandler.removeCallbacksAndMessages(null);
			netMonitorHandler = null;
		}
		dismissNoWifiDialog();
		isNoWifePlay = false;
		if (errorDialog != null) {
			if (errorDialog.isShowing()) {
				errorDialog.dismiss();
			}
			errorDialog = null;
		}
		// Outstanding follow and unfollow requests are cancelled and released together with the
		// activity.
		if (liveUnFocusService != null) {
			liveUnFocusService.cancel();
			liveUnFocusService = null;
		}
		if (liveFocusService != null) {
			liveFocusService.cancel();
			liveFocusService = null;
		}
		super.onDestroy();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flLivePlayer://整个包括顶部提示条和下方控制条的布局
			controlFrameOnClick();
			break;
		case R.id.rlLivePlayerControlFrame://下方控制条的布局
			controlFrameOnClick();
			break;
		case R.id.ivLivePlayerBack://控制条上返回按钮
			finish();
			break;
		case R.id.ivLivePlayerShare://控制条上分享按钮
			if (liveEntity != null && !StringUtils.isEmptyOrNull(liveEntity.getShare_url())) {
				ShareEntity shareEntity = WebViewUtils.getShareEntity(liveEntity.getShare_url());
				if (shareEntity != null) {
					showShare(shareEntity);
				}
			}
			break;
		case R.id.ivLivePlayerDirection://控制条上横竖屏切换按钮
			directionSwitch();
			break;
		// The manual reload honours the cool-down and shows a toast when tapped too soon.
		case R.id.ivLivePlayerReload:
			reload(true);
			break;
		case R.id.ivLivePlayerFocus://控制条上关注按钮
			focusOnClick();
			break;
		case R.id.no_connect_text://网络连接失败提示条点击事件
			// The bar hides and playback restarts only once a connection is back; otherwise the
			// tap does nothing.
			if (SysUtils.isNetWorkConnected()) {
				if (netMonitorHandler != null) {
					netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
				}
				reload(true);			
			}
			break;
		}
	}

	
	/***
	 * 分享
	 * @param mShareEntity
	 */
	private void showShare(ShareEntity mShareEntity) {
		if (mShareEntity != null ) {
			// The click type is set before serializing, so the JSON stored in ext already carries
			// it.
			mShareEntity.setClick_type(3);
			mShareEntity.setExt(JSON.toJSONString(mShareEntity));
			ShareUtil.shareAll(
					this,
					mShareEntity);

		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenOrientation = newConfig.orientation;
	}
	
	/***
	 * 数据初始化
	 * 从传入的直播实体中读取标题、流地址和关注状态，数据无效时提示并关闭页面
	 */
	private void initData() {
		liveEntity = (PlayLiveEntity) getIntent().getParcelableExtra(LIVE_ENTITY);
		// The handler is created here, on the main thread, before any listener can post to it, and
		// it exists even when the entity turns out invalid.
		netMonitorHandler = new HyperHandler();
		// The entity is accepted only when its first stream has a URL, since that is the URL
		// playback starts with.
		if (liveEntity != null && liveEntity.getStream_list() != null 
				&& liveEntity.getStream_list().size() > 0 
				&& !StringUtils.isEmptyOrNull(liveEntity.getStream_list().get(0).getUrl())) {
			liveTitle = liveEntity.getTitle();
			liveStreamList = liveEntity.getStream_list();
			if (!StringUtils.isEmptyOrNull(liveEntity.getShare_url())) {
				ivLivePlayerShare.setVisibility(View.VISIBLE);
			} else {
				ivLivePlayerShare.setVisibility(View.GONE);
			}
			liveUrl = liveStreamList.get(0).getUrl();
			anchorRoomId = liveEntity.getRoom_id();
			anchorSrc = liveEntity.getSrc();
			// Only the exact string "1" counts as followed; null, empty or any other value shows
			// the not-followed state.
			focusFlag = (!StringUtils.isEmptyOrNull(liveEntity.getFocus()) &&  liveEntity.getFocus().equals("1"));
			if (focusFlag) {
				ivLivePlayerFocus.setImageDrawable(getResources().getDrawable(R.drawable.ic_yellow_live_focus_true));
			} else {
				ivLivePlayerFocus.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_live_focus_false));
			}
			// Interval equals duration, so the timer does nothing until onFinish hides the control
			// bar 5 seconds after each start.
			controlFrameTimer = new ControlFrameTimer(5000, 5000);
			tvLivePlayerTitle.setText(liveTitle);
			initDefinitionChoice();
			screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			ToastUtil.show(this, getString(R.string.a_0810));
			finish();
		}
		
	}
	/**
	 * 初始化播放器组件
	 */
	private void initVideoView() {
		vvLivePlayer.setIsLiveStream(true);
		vvLivePlayer.setDecodingType(0);
		vvLivePlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Once the stream is ready the loading animation is hidden and the cool-down is
				// cleared at once instead of waiting the full 8 seconds.
				if (ivLiverPlayerLoading != null && ivLiverPlayerLoading.getVisibility() == View.VISIBLE) {
					ivLiverPlayerLoading.setVisibility(View.GONE);
				}
				if (netMonitorHandler != null) {
					netMonitorHandler.sendEmptyMessage(MSG_RESET_RELOAD_COOL_DOWN);
				}
			}
		});
		vvLivePlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				// A live stream ending is handled as a dropped connection: it reloads when the
				// network is up, otherwise shows the no-network bar.
				if (!SysUtils.isNetWorkConnected()) {
					if (netMonitorHandler != null) {
						netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
					}
				} else {
					reload(false);
				}
			}
		});
		vvLivePlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(IMediaPlayer mp, int framework_err, int extra) {
				// Each group of codes shows its own message in the error dialog; only the first
				// group also reports through postTvUpdate.
				switch(framework_err) {
				case -10000:
				case -1010:
				case 200:
					String error_1_200 = getResources().getString(R.string.a_0798);
					if (netMonitorHandler != null) {
						netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, error_1_200).sendToTarget();
					}
					postTvUpdate();
					break;
				case -1004:
				case 100:
					String error_1_100 = getResources().getString(R.string.a_0799);
					if (netMonitorHandler != null) {
						netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, error_1_100).sendToTarget();
					}
					break;
				case -110:
					String errorServerDied = getResources().getString(R.string.a_0803);
					if (netMonitorHandler != null) {
						netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, errorServerDied).sendToTarget();
					}
					// This case returns right away, so unlike the others it leaves the loading
					// animation visible and returns false instead of true.
					return false;
				default:
					String errorDefault = getResources().getString(R.string.a_0797);
					if (netMonitorHandler != null) {
						netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, errorDefault).sendToTarget();
					}
					break;
				}
				if (ivLiverPlayerLoading != null && ivLiverPlayerLoading.getVisibility() == View.VISIBLE) {
					ivLiverPlayerLoading.setVisibility(View.GONE);
				}
				// Returning true marks the error as handled by this listener.
				return true;
			}
		});
	}
	
	
	/***
	 * TvUpdate
	 */
	private void postTvUpdate() {
		// The report is sent only when all six identifying fields are non-empty; otherwise it is
		// skipped without notice.
		if (liveEntity != null && !StringUtils.isEmptyOrNull(liveEntity.getId())
				&& !StringUtils.isEmptyOrNull(liveEntity.getOwner_sub_uid())
				&& !StringUtils.isEmptyOrNull(liveEntity.getOwner_uid())
				&& !StringUtils.isEmptyOrNull(liveEntity.getRoom_id())
				&& !StringUtils.isEmptyOrNull(liveEntity.getSrc())
				&& !StringUtils.isEmptyOrNull(liveEntity.getType())) {
			TvUpdateService tvUpdateService = new TvUpdateService(this);
			tvUpdateService.setParams(UserInfoUtils.getUserId(), UserInfoUtils
					.getToken(), liveEntity.getId(), liveEntity.getRoom_id(), 
					liveEntity.getSrc(), liveEntity.getOwner_uid(),
					liveEntity.getType(), liveEntity.getOwner_sub_uid());
			// The callback does nothing with the response, so the outcome of the report has no
			// effect here.
			tvUpdateService.setCallback(new IVolleyRequestResult(){
				@Override
				public void onRequestSuccess(boolean successFlag, Object content, ErrorMessage errMsg) {
				}});
			ServiceManager.getInstance().addRequest(tvUpdateService);
		}
	}
	
	/***
	 * 直播播放出错时展示出错alertDialog
	 */
	private void showErrorDialog(String errorMsg) {
		// At most one error dialog is shown; an error arriving while one is visible is dropped and
		// the first message stays.
		if (errorDialog == null || !errorDialog.isShowing()) {
			errorDialog = new CommonDialog.Builder(getActivity())
			.setContent(errorMsg)
			.setOneButtonInterface(getString(R.string.a_0173), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (errorDialog != null && errorDialog.isShowing()) {
						errorDialog.dismiss();
						errorDialog = null;
					}
					// Closing the error dialog always leaves the player; there is no retry from
					// here.
					finish();
				}
			}).show();
			// Not cancelable, so the button is the only way to dismiss it.
			errorDialog.setCancelable(false);
		}
	}
	
	/***
	 * 数据是否允许在wifi下连接的提示框dismiss方法
	 */
	private void dismissNoWifiDialog() {
		// Does nothing when no dialog is showing, which lets onDestroy and both button handlers
		// call it unconditionally.
		if (noWifiDialog != null && noWifiDialog.isShowing()) {
			noWifiDialog.dismiss();
			noWifiDialog = null;
		}
	}
	
	/***
	 * 播放
	 * 播放url不为空时先设置视频源，然后开始播放
	 */
	private void play(){
		if (vvLivePlayer != null) {
			// With an empty URL start is still called on whatever source the view already holds.
			if (!StringUtils.isEmptyOrNull(liveUrl)) {
				vvLivePlayer.setVideoPath(liveUrl);
			}
			vvLivePlayer.start();
		}
	}
	
	/***
	 * 视频重新加载
	 */
	private boolean reload(boolean showToast) {
		boolean bRet = false;
		// With no connection nothing changes and false is returned; the quality click uses that
		// result to roll back its URL.
		if (!SysUtils.isNetWorkConnected()) {
			return bRet;
		}
		// Only the quality labels, the reload button and the no-network bar pass true, so the
		// cool-down blocks those taps while lifecycle, completion and connection events always
		// restart. Example: reload button at 0 s, again at 3 s before the stream is prepared; the
		// second tap shows a toast and returns false, and at 8 s the delayed message clears the
		// flag.
		if (reloadCoolDown && showToast) {
			ToastUtil.show(this, getString(R.string.a_0807));
		} else {
			if (ivLiverPlayerLoading != null) {
				ivLiverPlayerLoading.setVisibility(View.VISIBLE);
			}
			// The player is stopped before the path is set so the old stream is released; play
			// then sets the same path again and starts.
			if (vvLivePlayer != null) {
				/***
				 * 首先释放对象
				 */
				vvLivePlayer.stopPlayback();
				/***
				 * 再为视频视频源
				 */
				vvLivePlayer.setVideoPath(liveUrl);
			}
			/***
			 * 开始播放
			 */
			play();
			reloadCoolDown = true;
			if(netMonitorHandler != null){
				// Any pending reset is removed first, so the 8-second window restarts from the
				// latest reload; a reload at 0 s and another at 5 s keep the cool-down until 13 s
				// unless the stream is prepared sooner.
				netMonitorHandler.removeMessages(MSG_RESET_RELOAD_COOL_DOWN);
				netMonitorHandler.sendEmptyMessageDelayed(MSG_RESET_RELOAD_COOL_DOWN, 8000);
			}
			bRet = true;
		}
		return bRet;
	}
	
	/***
	 * 控制条的点击事件
	 */
	private void controlFrameOnClick(){
		if (rlLivePlayerControlFrame != null) {
			// Showing the bar restarts the 5-second timer from zero, cancelling first; hiding it
			// leaves the timer running, and its onFinish then hides an already hidden bar.
			if (rlLivePlayerControlFrame.getVisibility() == View.VISIBLE) {
				rlLivePlayerControlFrame.setVisibility(View.GONE);
			} else {
				rlLivePlayerControlFrame.setVisibility(View.VISIBLE);
				if (controlFrameTimer != null) {
					controlFrameTimer.cancel();
					controlFrameTimer.start();
				}
			}
		}
	}
	
	/***
	 * 关注
	 */
	private void focusOnClick() {
		// Ignored while a request is pending or when the room id or source is missing.
		if (!isRequest && !StringUtils.isEmptyOrNull(anchorRoomId) && !StringUtils.isEmptyOrNull(anchorSrc)) {
			isRequest = true;
			if (focusFlag) {
				// Any earlier request object is cancelled before being replaced.
				if (liveUnFocusService != null) {
					liveUnFocusService.cancel();
					liveUnFocusService = null;
				}
				liveUnFocusService = new LiveUnFocusService(this);
				liveUnFocusService.setParams(UserInfoUtils.getUserId(),UserInfoUtils
						.getToken(), anchorRoomId, anchorSrc);
				liveUnFocusService.setCallback(new IVolleyRequestResult() {
					
					@Override
					public void onRequestSuccess(boolean successFlag, Object content, ErrorMessage errMsg) {
						isRequest = false ;
						if (successFlag) {
							// Success needs both the success flag and error code 0; arg1 0 then
							// tells the handler to show the not-followed state.
							if (errMsg != null && errMsg.getErrorCode() == 0) {
								Message msg = netMonitorHandler.obtainMessage(MSG_REFRESH_FOCUS_STATUS);
								msg.arg1 = 0;
								msg.sendToTarget();
							}
						} else {
							if (netMonitorHandler != null && errMsg != null) {
								netMonitorHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
							}
						}
					}

				});
				ServiceManager.getInstance().addRequest(liveUnFocusService);
			} else {
				if (liveFocusService != null) {
					liveFocusService.cancel();
					liveFocusService = null;
				}
				liveFocusService = new LiveFocusService(this);
				liveFocusService.setParams(UserInfoUtils.getUserId(),UserInfoUtils
						.getToken(), anchorRoomId, anchorSrc);
				liveFocusService.setCallback(new IVolleyRequestResult() {
					
					@Override
					public void onRequestSuccess(boolean successFlag, Object content, ErrorMessage errMsg) {
						isRequest = false ;
						if (successFlag) {
							// Code -906 is accepted alongside 0 and leads to the followed state
							// just as 0 does.
							if (errMsg != null && (errMsg.getErrorCode() == 0 || errMsg.getErrorCode() == -906)) {
								Message msg = netMonitorHandler.obtainMessage(MSG_REFRESH_FOCUS_STATUS);
								msg.arg1 = 1;
								msg.sendToTarget();
							}
						} else {
							if (netMonitorHandler != null && errMsg != null) {
								netMonitorHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
							}
						}
					}

				});
				ServiceManager.getInstance().addRequest(liveFocusService);
			}
		}
	}
	
	/***
	 * 视频的横竖屏切换操作
	 */
	private void directionSwitch(){
		// From landscape portrait is requested; from any other value, a landscape that follows the
		// sensor.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/***
	 * 数据是否允许在wifi下连接的提示框
	 */
	private void showNoWifiDialog(){
		// Once accepted, the prompt is not shown again; only the refuse button and onDestroy clear
		// the flag.
		if (isNoWifePlay) {
			return;
		}
		if (noWifiDialog == null || !noWifiDialog.isShowing()) {
			// Playback is stopped before asking, so no stream keeps playing while the dialog waits
			// for an answer.
			if (vvLivePlayer != null) {
				if (vvLivePlayer.canPause()) {
					vvLivePlayer.pause();
				}
				vvLivePlayer.stopPlayback();
			}
			noWifiDialog = new CommonDialog.Builder(getActivity())
			.setTitle(null)
			.setContent(getString(R.string.a_0804))
			.setRightButtonInterface(getString(R.string.a_0805), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissNoWifiDialog();
					reload(false);
					// The flag is set after reload(false), which is not blocked by the cool-down,
					// so the stopped stream always restarts.
					isNoWifePlay = true;
				}
			})
			.setLeftButtonInterface(getString(R.string.a_0806), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissNoWifiDialog();
					isNoWifePlay = false;
					finish();
				}
			}).show();
			// Not cancelable, so the user must pick one of the two buttons: accept and reload, or
			// refuse and leave.
			noWifiDialog.setCancelable(false);
		}
	}
	
	/**
	 * Runs the UI changes requested by player listeners, request callbacks and connection events
	 * on the looper it was created on, the main one from initData; codes not listed are ignored.
	 */
	@SuppressLint("HandlerLeak")
	class HyperHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch(msg.what) {
				case MSG_SHOW_NO_WIFI_DIALOG:
					showNoWifiDialog();
					break;
				case MSG_DISMISS_NO_WIFI_DIALOG:
					dismissNoWifiDialog();
					break;
				case MSG_RESET_RELOAD_COOL_DOWN:
					// Reached both from the delayed message after a reload and from onPrepared,
					// whichever arrives first.
					reloadCoolDown = false;
					break;
				case MSG_SHOW_ERROR_DIALOG:
					if (msg.obj != null && !StringUtils.isEmptyOrNull(msg.obj.toString())) {
						showErrorDialog(msg.obj.toString());
					}
					break;
				case MSG_SHOW_NO_NETWORK:
					if (noConnectText != null) {
						noConnectText.setVisibility(View.VISIBLE);
						if (ivLiverPlayerLoading != null && ivLiverPlayerLoading.getVisibility() == View.VISIBLE) {
							ivLiverPlayerLoading.setVisibility(View.GONE);
						}
					}
					break;
				case MSG_HIDEN_NO_NETWORK:
					if (noConnectText != null) {
						noConnectText.setVisibility(View.GONE);
					}
					break;
				case MSG_REFRESH_FOCUS_STATUS:
					// arg1 1 comes from a successful follow; any other value from a successful
					// unfollow.
					if (msg.arg1 == 1) {
						focusFlag = true;
						ivLivePlayerFocus.setImageDrawable(getResources().getDrawable(R.drawable.ic_yellow_live_focus_true));
						ToastUtil.show(LivePlayerActivity.this, getResources().getString(R.string.a_0069));
					} else {
						focusFlag = false;
						ivLivePlayerFocus.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_live_focus_false));
						ToastUtil.show(LivePlayerActivity.this, getResources().getString(R.string.a_0070));
					}
					if (liveEntity != null && !StringUtils.isEmptyOrNull(liveEntity.getRoom_id())
							&& !StringUtils.isEmptyOrNull(liveEntity.getSrc())) {
					}
					break;
				case MSG_TOAST:
					if (msg.obj != null) {
						ToastUtil.show(LivePlayerActivity.this, msg.obj.toString());
					}
					break;
				}
			}
		}
	}
	
	/***
	 * 控制条自动消失的定时器
	 *
	 */
	class ControlFrameTimer extends CountDownTimer{
		
		public ControlFrameTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			/***
			 * 隐藏控制条
			 */
			if (rlLivePlayerControlFrame != null) {
				rlLivePlayerControlFrame.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
	}
	
	
	
	@Subscribe
	public void onEvent(EventConnectStateChanged event) {
		// Wifi is checked first, so it wins when both flags are set.
		if (event != null) {
			// On wifi the prompt and the no-network bar are cleared through the handler and the
			// stream restarts.
			if (event.isWifi_enable()) {
				ToastUtil.show(getActivity(), getString(R.string.a_0814));
				if (netMonitorHandler != null) {
					netMonitorHandler.sendEmptyMessage(MSG_DISMISS_NO_WIFI_DIALOG);
					netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
				}
				reload(false);
			} else if (event.isMobile_enable()){
				ToastUtil.show(getActivity(), getString(R.string.a_0815));
				if (netMonitorHandler != null) {
					netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_WIFI_DIALOG);
					netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
				}
				if (isNoWifePlay) {
					reload(false);
				}
			} else {
				ToastUtil.show(getActivity(), getString(R.string.a_0816));
			}
		}
	}
}
