/*
 * Plays one video, handed in through the launching intent, in a landscape ijkplayer view, and
 * overlays a control frame with title, share, orientation, definition choice, seek bar and
 * play/pause. The intent entity picks the starting stream URL and definition label, and
 * initVideoView hooks the player callbacks and loads that URL. Player callbacks, network events
 * and clicks mostly post messages to the single HyperHandler, which shows or hides dialogs, the
 * no-network banner and the controls, and refreshes the seek bar once a second. Play position,
 * reload cool-down and the no-wifi consent flag are shared fields that these paths read and reset.
 */
package com.evmebex.android.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.PlayVideoEntity;
import com.evmebex.android.core.parse.entity.VideoStreamListEntity;
import com.evmebex.android.core.services.MvUpdateService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventConnectStateChanged;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.video.widget.media.IjkVideoView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself as the seek bar listener and as the click listener for the player views, so
 * every click in the screen arrives in onClick below.
 */
public class VideoPlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    public static final String VIDEO_ENTITY = "video_entity";
    private boolean isLocal = false;//字段暂时无用，预留
    private String password = null;//密码
    private String videoSrc = null;//mv源
    private String videoUrl = null;//地址
    private String videoTitle = null;//标题
    private String videoVid = null;//vid
    private String videoType = null;//类型
    private RelativeLayout relVideoTile;
    private RelativeLayout rlVideoPlayerControlFrame;//控制布局
    private RelativeLayout relSchedule;//进度布局
    private FrameLayout flVideoPlayer;//视频布局
    private SeekBar sbVideoPlayer;//进度条
    private ImageView ivVideoPlayerBack;//返回
    private TextView tvVideoPlayerTitle;//标题
    private ImageView ivVideoPlayerShare;//分享
    private ImageView ivVideoPlayerDirection;//方向
    private TextView tvVideoPlayerTotalTime;//总时间
    private TextView tvVideoPlayerCurrentTime;//现在时间
    private ImageView ivVideoPlayerPauseResume;//暂停播放
    private ImageView ivVideoPlayerLoading;//loading图标
    private AnimationDrawable animLoading;//动画加载图标

    //格式传过来
    private ArrayList<VideoStreamListEntity> videoStreamList;
    private PlayVideoEntity videoEntity;
    private TextView tvCurrClear;
    private int player_label_choose_text_color;

    private int player_label_un_choose_text_color;
    private PopupWindow popupWindow;
    private ArrayList<TextView> streamListViews;
    private ArrayList<ImageView> imageViews;
    private ImageView ivCurrClear;
    private LinearLayout definitionLayout;
    private LinearLayout layoutShare;
    /**
     * Total length in milliseconds, copied from the player by setVideoProgress on each progress
     * tick; while it is still 0, any dragged seek position computes to 0.
     */
    private long mDuration;
    private TextView noConnectText;
    private static final int MSG_SHOW_NO_WIFI_DIALOG = 1;
    private static final int MSG_DISMISS_NO_WIFI_DIALOG = 2;
    private static final int MSG_SHOW_PROGRESS = 4;
    private static final int MSG_RESET_RELOAD_COOL_DOWN = 5;
    private static final int MSG_SHOW_NO_NETWORK = 6;
    private static final int MSG_HIDEN_NO_NETWORK = 7;
    private static final int MSG_SHOW_ERROR_DIALOG = 8;
    private static final int MSG_HIDE_CONTROL_VIEW = 9;
    //网络变化对话框
    private CommonDialog completionDialog;//mv播放结束对话框
    private CommonDialog noWifiDialog;//当前非wifi环境对话框
    private CommonDialog errorDialog;//出错对话框
    private int errorCode;
    /**
     * Millisecond position saved by pause and reload and consumed by play(true) to resume at the
     * same point; the completion dialog's replay button sets it to 0 to restart from the
     * beginning.
     */
    private int lastPosition;
    /**
     * Set once the user accepts the no-wifi dialog; from then on showNoWifiDialog returns at once
     * and netWorkChange plays directly.
     */
    private boolean isNoWifePlay = false;
    /**
     * True for up to 8 seconds after a reload; reload refuses to run again until
     * MSG_RESET_RELOAD_COOL_DOWN clears it, either when the player reports prepared or when the
     * delayed message fires.
     */
    private boolean reloadCoolDown = false;
    /**
     * The only handler in the activity: it runs the UI messages and also carries the delayed seek
     * runnables, so removing its callbacks in onDestroy cancels pending seeks as well.
     */
    private HyperHandler netMonitorHandler;
    private IjkVideoView ijkVideoView;
    /**
     * Pending seek posted from onProgressChanged; kept so the next drag event can cancel it before
     * posting its own.
     */
    private Runnable mLastSeekBarRunnable;
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    private boolean mDragging;
    /**
     * Always true in this class, so seeks happen during the drag through the delayed runnable and
     * the release branch in onStopTrackingTouch does not run.
     */
    private boolean mInstantSeeking = true;
    private int screenOrientation;//1竖屏2横屏


    /**
     * Keeps the screen on while the activity is visible, then reads the intent in initData and
     * sets up the player in initVideoView; initVideoView needs videoUrl, which initData chooses,
     * so the two calls must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player_label_un_choose_text_color = getResources().getColor(R.color.player_label_un_choose_text_color);
        player_label_choose_text_color = getResources().getColor(R.color.lyg_white);
        setContentView(R.layout.activity_video_player);
        initData();
        initVideoView();
    }

    @Override
    protected void initHeader() {

    }

    /**
     * Binds every view and the loading animation, which starts spinning at once and is hidden
     * later by the prepared or error callbacks. The seek bar range is 0 to 1000, so progress is a
     * per-mille of the duration and the arithmetic in onProgressChanged and setVideoProgress
     * depends on that max.
     */
    @Override
    protected void initViews() {
        flVideoPlayer = (FrameLayout) findViewById(R.id.flVideoPlayer);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijk_player);
        rlVideoPlayerControlFrame = (RelativeLayout) findViewById(R.id.rlVideoPlayerControlFrame);
        relVideoTile = (RelativeLayout) findViewById(R.id.relVideoTile);
        layoutShare = (LinearLayout) findViewById(R.id.layoutShare);
        relSchedule = (RelativeLayout) findViewById(R.id.relSchedule);
        ivVideoPlayerBack = (ImageView) findViewById(R.id.ivVideoPlayerBack);
        tvVideoPlayerTitle = (TextView) findViewById(R.id.tvVideoPlayerTitle);
        ivVideoPlayerShare = (ImageView) findViewById(R.id.ivVideoPlayerShare);
        ivVideoPlayerDirection = (ImageView) findViewById(R.id.ivVideoPlayerDirection);
        ImageView ivVideoPlayerReload = (ImageView) findViewById(R.id.ivVideoPlayerReload);
        ivVideoPlayerReload.setVisibility(View.GONE);
        tvVideoPlayerCurrentTime = (TextView) findViewById(R.id.tvVideoPlayerCurrentTime);
        tvVideoPlayerTotalTime = (TextView) findViewById(R.id.tvVideoPlayerTotalTime);
        sbVideoPlayer = (SeekBar) findViewById(R.id.sbVideoPlayer);
        ivVideoPlayerPauseResume = (ImageView) findViewById(R.id.ivVideoPlayerPauseResume);
        ivVideoPlayerLoading = (ImageView) findViewById(R.id.ivVideoPlayerLoading);
        animLoading = (AnimationDrawable) ivVideoPlayerLoading.getDrawable();
        animLoading.start();

        sbVideoPlayer.setMax(1000);
        sbVideoPlayer.setProgress(0);
        sbVideoPlayer.setSecondaryProgress(0);
        sbVideoPlayer.setThumbOffset(1);
        sbVideoPlayer.setOnSeekBarChangeListener(this);

        // The player area, the control frame and each button all route to this activity's onClick.
        flVideoPlayer.setOnClickListener(this);
        ivVideoPlayerBack.setOnClickListener(this);
        rlVideoPlayerControlFrame.setOnClickListener(this);
        ivVideoPlayerShare.setOnClickListener(this);
        ivVideoPlayerDirection.setOnClickListener(this);
        ivVideoPlayerPauseResume.setOnClickListener(this);
        definitionLayout = (LinearLayout) findViewById(R.id.definition_layout);
        definitionLayout.setOnClickListener(this);
        ivCurrClear = (ImageView) findViewById(R.id.curr_clear_img);
        tvCurrClear = (TextView) findViewById(R.id.curr_clear_txt);
        noConnectText = (TextView) findViewById(R.id.no_connect_text);
        noConnectText.setOnClickListener(this);
    }

    /**
     * Forces fixed landscape on every resume, which also replaces the sensor landscape set in
     * initData and undoes a portrait switch made before leaving, then decides whether to start
     * playback from the current network type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        netWorkChange();

    }

    /**
     * Network type 2 shows the no-wifi dialog unless the user already accepted it, in which case
     * playback starts; type -1 shows the no-network banner through the handler; any other value
     * plays.
     */
    private void netWorkChange() {
        switch (SysUtils.getNetworkType()) {
            case 2:
                if (!isNoWifePlay) {
                    showNoWifiDialog();
                } else {
                    play(false);
                }
                break;
            case -1:
                if (netMonitorHandler != null) {
                    netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
                }
                break;
            case 1:
            default:
                play(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pauses first so lastPosition holds the position at which playback stopped.
     */
    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    /**
     * Clears the handler first so no delayed progress, hide, cool-down or seek message runs
     * against views and a player that are being released; then stops the player and dismisses any
     * popup or dialog still attached to the window.
     */
    @Override
    protected void onDestroy() {
        if (netMonitorHandler != null) {
            netMonitorHandler.removeCallbacksAndMessages(null);
            netMonitorHandler = null;
        }
        if (ijkVideoView != null) {
            ijkVideoView.stopPlayback();
            ijkVideoView = null;
        }
        if (animLoading != null) {
            animLoading.stop();
            animLoading = null;
        }
        lastPosition = 0;
        isNoWifePlay = false;
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        if (streamListViews != null) {
            streamListViews.clear();
            streamListViews = null;
        }
        if (noWifiDialog != null) {
            if (noWifiDialog.isShowing()) {
                noWifiDialog.dismiss();
            }
            noWifiDialog = null;
        }
        if (completionDialog != null) {
            if (completionDialog.isShowing()) {
                completionDialog.dismiss();
            }
            completionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 播放错误回调
     */
    private void postMvUpdate() {
        // Reports the current video to MvUpdateService, called from the error listener for some
        // error codes. It sends nothing unless the entity has an id, a vid and a src, and its
        // callback ignores the result.
        if (videoEntity == null || StringUtils.isEmptyOrNull(videoEntity.getId())
                || StringUtils.isEmptyOrNull(videoEntity.getSrc()) || StringUtils.isEmptyOrNull(videoEntity.getVid())) {
            return;
        }
        MvUpdateService mvUpdateService = new MvUpdateService(this);
        mvUpdateService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), videoEntity.getId(), videoEntity.getVid(), videoEntity.getSrc());
        mvUpdateService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean resultFlag, Object policys, ErrorMessage error) {

            }
        });
        ServiceManager.getInstance().addRequest(mvUpdateService);
    }


    /**
     * Sets click_type to 3 before serialising the entity into its own ext field, so the JSON in
     * ext already contains that click type.
     */
    private void showShare(ShareEntity mShareEntity) {
        if (mShareEntity != null) {
            mShareEntity.setClick_type(3);
            mShareEntity.setExt(JSON.toJSONString(mShareEntity));
            ShareUtil.shareAll(this, mShareEntity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network banner hides it and reloads only when a connection exists;
            // otherwise the tap does nothing and the banner stays.
            case R.id.no_connect_text:
                if (SysUtils.isNetWorkConnected()) {
                    if (netMonitorHandler != null) {
                        netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
                    }
                    reload();
                }
                break;
            case R.id.definition_layout:
                // Rebuilds the definition popup from scratch on every tap. streamListViews and
                // imageViews are cleared and refilled in step, so index m in one list matches
                // index m in the other, which the row click handler relies on.
                if (streamListViews == null) {
                    streamListViews = new ArrayList<>();
                }
                if (imageViews == null) {
                    imageViews = new ArrayList<>();
                }
                streamListViews.clear();
                imageViews.clear();
                final LinearLayout clearRootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_clear_popup_view, null, false);
                clearRootLayout.removeAllViews();
                int size = videoStreamList.size();
                // One row per stream that has a non-empty URL; entries with no URL get no row. The
                // divider is hidden when the index is the last one in videoStreamList.
                for (int i = 0; i < size; i++) {
                    final LinearLayout clearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_clear_select_item, null, false);
                    TextView clearText = (TextView) clearLayout.findViewById(R.id.clear_txt);
                    ImageView clearSelectImg = (ImageView) clearLayout.findViewById(R.id.clear_select_img);
                    TextView clearDividerLine = (TextView) clearLayout.findViewById(R.id.clear_divider_line);
                    final VideoStreamListEntity entity = videoStreamList.get(i);
                    if (entity != null && !StringUtils.isEmptyOrNull(entity.getUrl())) {
                        if (i == videoStreamList.size() - 1) {
                            clearDividerLine.setVisibility(View.INVISIBLE);
                        } else {
                            clearDividerLine.setVisibility(View.VISIBLE);
                        }
                        clearText.setText(entity.getType());
                        clearLayout.setTag(entity);
                        clearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A row click switches streams only when the row's URL differs
                                // from the current one, compared case-insensitively. videoUrl is
                                // changed before reload because reload loads videoUrl; if reload
                                // refuses (no connection or cool-down), the previous URL is put
                                // back so the field matches what is still playing.
                                if (v != null && v.getTag() != null && v.getTag() instanceof VideoStreamListEntity) {
                                    if (!StringUtils.isEmptyOrNull(((VideoStreamListEntity) v.getTag()).getUrl())) {
                                        VideoStreamListEntity streamEntity = (VideoStreamListEntity) v.getTag();
                                        if (StringUtils.isEmptyOrNull(videoUrl) || !videoUrl.equalsIgnoreCase(streamEntity.getUrl())) {
                                            String oldUrl = videoUrl;
                                            videoUrl = streamEntity.getUrl();
                                            if (!reload()) {
                                                videoUrl = oldUrl;
                                            } else {
                                                if (tvCurrClear != null && !StringUtils.isEmptyOrNull(streamEntity.getType())) {
                                                    tvCurrClear.setText(streamEntity.getType());
                                                }
                                                // After a successful switch, recolours every row:
                                                // the one whose text equals the chosen type gets the
                                                // chosen colour and check mark, all others the
                                                // unchosen colour. The check marks are touched only
                                                // while both lists have the same size.
                                                if (streamListViews != null) {
                                                    for (int m = 0; m < streamListViews.size(); m++) {
                                                        TextView textView = streamListViews.get(m);
                                                        if (textView.getText() != null && streamEntity.getType().equals(textView.getText().toString())) {
                                                            textView.setTextColor(player_label_choose_text_color);
                                                            if (imageViews != null && streamListViews.size() == imageViews.size()) {
                                                                ImageView imageView = imageViews.get(m);
                                                                imageView.setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            textView.setTextColor(player_label_un_choose_text_color);
                                                            if (imageViews != null && streamListViews.size() == imageViews.size()) {
                                                                ImageView imageView = imageViews.get(m);
                                                                imageView.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                        // The row whose type matches the label currently shown on tvCurrClear
                        // starts highlighted, so the popup reflects the last definition chosen.
                        if (tvCurrClear != null && tvCurrClear.getText() != null && entity.getType().equals(tvCurrClear.getText().toString())) {
                            clearText.setTextColor(player_label_choose_text_color);
                            clearSelectImg.setVisibility(View.VISIBLE);
                        } else {
                            clearText.setTextColor(player_label_un_choose_text_color);
                            clearSelectImg.setVisibility(View.INVISIBLE);
                        }
                        streamListViews.add(clearText);
                        imageViews.add(clearSelectImg);

                        clearRootLayout.addView(clearLayout);
                    }
                }
                // Focusable with outside touch enabled, so a tap outside closes it; the
                // transparent background drawable is set alongside these flags.
                // MSG_HIDE_CONTROL_VIEW also dismisses it when the controls auto-hide.
                popupWindow = new PopupWindow(clearRootLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Shown just below the definition button, moved 5dp left and 10dp down, converted
                // to pixels for the screen density.
                popupWindow.showAsDropDown(definitionLayout, -SysUtils.dip2px(this, 5), SysUtils.dip2px(this, 10));
                break;
            case R.id.flVideoPlayer:
                controlFrameOnClick();
                break;
            case R.id.rlVideoPlayerControlFrame:
                controlFrameOnClick();
                break;
            case R.id.ivVideoPlayerBack:
                finish();
                break;
            case R.id.ivVideoPlayerShare:
                if (videoEntity != null && !StringUtils.isEmptyOrNull(videoEntity.getShare_url())) {
                    ShareEntity entity = WebViewUtils.getShareEntity(videoEntity.getShare_url());
                    if (entity != null) {
                        showShare(entity);
                    }
                }
                break;
            // Requests the other orientation, then toggles the controls and restarts their
            // auto-hide timer.
            case R.id.ivVideoPlayerDirection:
                directionSwitch();
                controlFrameOnClick();
                break;
            // Toggles playback from the player's live state; play(false) resumes without seeking
            // to lastPosition.
            case R.id.ivVideoPlayerPauseResume:
                if (ijkVideoView != null) {
                    if (ijkVideoView.isPlaying()) {
                        pause();
                    } else {
                        play(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new Configuration orientation, which directionSwitch reads to decide which way to
     * turn next, and toggles the control frame.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        controlFrameOnClick();
    }

    /**
     * Only drags by the user act; progress updates set from code are ignored. The target position
     * is duration times per-mille: with mDuration 240000 ms and progress 250, newPosition is 60000
     * and the time text shows 01:00.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            final int newPosition = (int) (mDuration * progress / 1000);
            String time = generateTime(newPosition);
            // Debounces seeking: each drag event removes the pending seek and posts a new one 200
            // ms later, so only a position held for 200 ms, or the last one reached, is sent to
            // the player.
            if (mInstantSeeking) {
                netMonitorHandler.removeCallbacks(mLastSeekBarRunnable);
                mLastSeekBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (ijkVideoView != null) {
                            ijkVideoView.seekTo(newPosition);
                        }
                    }
                };
                netMonitorHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }
            tvVideoPlayerCurrentTime.setText(time);
        }
    }

    /**
     * Stops the once-a-second progress loop during the drag so it does not move the thumb away
     * from the user's finger; setVideoProgress also skips its work while mDragging is true.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        if (netMonitorHandler != null) {
            netMonitorHandler.removeMessages(MSG_SHOW_PROGRESS);
        }
    }

    /**
     * Clears the drag flag and restarts the progress loop one second later, giving the debounced
     * seek time to land before the bar is read back from the player.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        if (!mInstantSeeking && ijkVideoView != null && mDuration > 0) {
            long time = (mDuration * seekBar.getProgress()) / 1000;
            ijkVideoView.seekTo((int) time);
        }
        if (netMonitorHandler != null) {
            netMonitorHandler.removeMessages(MSG_SHOW_PROGRESS);
            netMonitorHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
        }
    }

    /**
     * Created in initData from onCreate, so it is bound to the main thread's looper and every case
     * below may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    class HyperHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    //显示非wifi对话框
                    case MSG_SHOW_NO_WIFI_DIALOG:
                        showNoWifiDialog();
                        break;
                    case MSG_DISMISS_NO_WIFI_DIALOG:
                        dismissNoWifiDialog();
                        break;
                    //控制界面状态时同步进度条状态
                    case MSG_SHOW_PROGRESS:
                        // The progress loop runs only while the control frame is visible and no
                        // drag is in progress; returning without re-posting ends the loop, and
                        // controlFrameOnClick starts it again the next time the frame is shown.
                        if (mDragging || rlVideoPlayerControlFrame == null) {
                            return;
                        }
                        if (rlVideoPlayerControlFrame.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        // Re-posts itself to fire on the next whole second of play time: at
                        // position 30400 ms the delay is 1000 - 400 = 600 ms, so the shown seconds
                        // change in step with playback.
                        long pos = setVideoProgress();
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        break;
                    case MSG_RESET_RELOAD_COOL_DOWN:
                        reloadCoolDown = false;
                        break;
                    case MSG_SHOW_NO_NETWORK:
                        if (noConnectText != null) {
                            noConnectText.setVisibility(View.VISIBLE);
                            if (ivVideoPlayerLoading != null && ivVideoPlayerLoading.getVisibility() == View.VISIBLE) {
                                ivVideoPlayerLoading.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case MSG_HIDEN_NO_NETWORK:
                        if (noConnectText != null) {
                            noConnectText.setVisibility(View.GONE);
                        }
                        break;
                    // Stops the player before showing the dialog so it releases its resources;
                    // messages with a null or empty text are dropped.
                    case MSG_SHOW_ERROR_DIALOG:
                        if (msg.obj != null && !StringUtils.isEmptyOrNull(msg.obj.toString())) {
                            if (ijkVideoView != null) {
                                ijkVideoView.stopPlayback();//释放资源
                            }
                            showErrorDialog(msg.obj.toString());
                        }
                        break;
                    // Sent five seconds after the last toggle of the controls; it also closes the
                    // definition popup, whose anchor sits in the hidden frame.
                    case MSG_HIDE_CONTROL_VIEW:
                        if (rlVideoPlayerControlFrame != null) {
                            rlVideoPlayerControlFrame.setVisibility(View.GONE);
                        }
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        break;
                }
            }
        }
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the PlayVideoEntity passed under VIDEO_ENTITY; with none the activity toasts and
        // finishes. The method dereferences ivVideoPlayerShare and tvVideoPlayerTitle without null
        // checks, so the views must be bound before it runs.
        videoEntity = getIntent().getParcelableExtra(VIDEO_ENTITY);
        if (videoEntity == null) {
            ToastUtil.show(this, getString(R.string.a_0810));
            finish();
            return;
        }

        videoVid = videoEntity.getVid();
        videoTitle = videoEntity.getTitle();
        videoType = videoEntity.getType();
        videoSrc = videoEntity.getSrc();
        // An empty stream list is treated like no list: videoStreamList stays null, videoUrl stays
        // null, and initVideoView then shows the error dialog.
        if (videoEntity.getStream_list() != null && videoEntity.getStream_list().size() > 0) {
            videoStreamList = videoEntity.getStream_list();
        }

        // Created before anything that posts messages; the player listeners, netWorkChange and
        // controlFrameOnClick all check it for null.
        netMonitorHandler = new HyperHandler();
        if (StringUtils.isEmptyOrNull(videoEntity.getShare_url())) {
            ivVideoPlayerShare.setVisibility(View.GONE);
        } else {
            ivVideoPlayerShare.setVisibility(View.VISIBLE);
        }
        //4G/wifi
        if (SysUtils.getNetworkType() == 1) {
            // Network type 1 starts on the first stream in the list and any other type on the last
            // one. initDefinitionChoice applies the same rule to choose the label, so the label
            // and the loaded URL start out matching.
            if (videoStreamList != null && !videoStreamList.isEmpty()) {
                videoUrl = videoStreamList.get(0).getUrl();
            }
        } else {
            if (videoStreamList != null && !videoStreamList.isEmpty() && videoStreamList.size() >= 1) {
                videoUrl = videoStreamList.get(videoStreamList.size() - 1).getUrl();
            }
        }
        if (!StringUtils.isEmptyOrNull(videoTitle)) {
            tvVideoPlayerTitle.setText(videoTitle);
        }
        initDefinitionChoice();
        // Sensor landscape lets the device choose between the two landscape sides, and
        // screenOrientation is set by hand because no configuration change has been delivered yet.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Attaches the player listeners and then loads videoUrl; when the URL is empty it posts the
     * error dialog and hides the loading spinner instead of loading.
     */
    private void initVideoView() {
        if (ijkVideoView == null) {
            return;
        }
        ijkVideoView.setDecodingType(0);
        // When the stream is ready it hides the spinner and clears the reload cool-down at once,
        // so the user can reload again without waiting the full 8 seconds.
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                L.e(TAG, "-------------setOnPreparedListener-----onPrepared----" + iMediaPlayer.getDuration() + "------");
                if (ivVideoPlayerLoading != null && ivVideoPlayerLoading.getVisibility() == View.VISIBLE) {
                    ivVideoPlayerLoading.setVisibility(View.GONE);
                }
                if (netMonitorHandler != null) {
                    netMonitorHandler.sendEmptyMessage(MSG_RESET_RELOAD_COOL_DOWN);
                }
            }
        });
        // At end of stream, a lost connection shows the no-network banner instead of the end
        // dialog. Otherwise the end dialog appears only at 99% played or more, or at 0% when
        // videoSrc is "4"; any other early stop shows nothing.
        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                L.e(TAG, "-------------setOnCompletionListener-----onCompletion-----" + getPlayPercentage() + "-----");
                if (!SysUtils.isNetWorkConnected()) {
                    if (netMonitorHandler != null) {
                        netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
                    }
                } else {
                    if (getPlayPercentage() >= 99 || (getPlayPercentage() == 0 && !StringUtils.isEmptyOrNull(videoSrc) && videoSrc.equals("4"))) {
                        showCompletionDialog();
                    }
                }
            }
        });
        // Maps each listed error code to a message string, and for -10000, -1010 and 200 also
        // reports the video through postMvUpdate. Codes not listed leave the string empty, so no
        // dialog is shown, but the spinner is still hidden.
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int framework_err, int i1) {
                L.e(TAG, "---------setOnErrorListener-------onError:" + framework_err + "----");
                String error = "";
                switch (framework_err) {
                    case -10000:
                        error = getString(R.string.a_0798);
                        postMvUpdate();
                        break;
                    case 100:
                        error = getString(R.string.a_0799);
                        break;
                    case -1004:
                        error = getString(R.string.a_0799);
                        break;
                    case -110:
                        error = getString(R.string.a_0803);
                        break;
                    case -1010:
                        error = getString(R.string.a_0798);
                        postMvUpdate();
                        break;
                    case 200:
                        error = getString(R.string.a_0798);
                        postMvUpdate();
                        break;
                    case 1:
                        error = getString(R.string.a_0797);
                        break;
                }
                if (netMonitorHandler != null && !StringUtils.isEmptyOrNull(error)) {
                    netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, error).sendToTarget();
                }
                if (ivVideoPlayerLoading != null && ivVideoPlayerLoading.getVisibility() == View.VISIBLE) {
                    ivVideoPlayerLoading.setVisibility(View.GONE);
                }
                // Returns true so the player treats the error as handled by this listener.
                return true;
            }
        });
        ijkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                L.e(TAG, "--------setOnBufferingUpdateListener------i:" + i + "----" + iMediaPlayer.getDuration() + "-----");
            }
        });
        ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                L.e(TAG, "-------OnInfoListener-----i:" + i + ",i1:" + i1 + "-------" + iMediaPlayer.getDuration() + "--------");
                return false;
            }
        });
        ijkVideoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                L.e(TAG, "-----onVideoSizeChanged----");
            }
        });
        if (!StringUtils.isEmpty(videoUrl)) {
            ijkVideoView.setVideoPath(videoUrl);
        } else {
            if (netMonitorHandler != null) {
                netMonitorHandler.obtainMessage(MSG_SHOW_ERROR_DIALOG, getString(R.string.a_0798)).sendToTarget();
            }
            if (ivVideoPlayerLoading != null && ivVideoPlayerLoading.getVisibility() == View.VISIBLE) {
                ivVideoPlayerLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the seek bar and both time labels from the player and returns the position in
     * milliseconds; while dragging it changes nothing and returns 0. With position 30000 and
     * duration 120000, progress becomes 250; a 20% buffer gives a percent of 200, which is below
     * 250, so secondary progress is drawn at 275.
     */
    private long setVideoProgress() {
        long position = 0, duration = 0;
        if (ijkVideoView != null && !mDragging) {
            position = ijkVideoView.getCurrentPosition();
            if (ijkVideoView.getDuration() > 0) {
                duration = ijkVideoView.getDuration();
            }
            // The player's buffer percentage times 10 puts it on the same 0 to 1000 scale as the
            // seek bar.
            int percent = ijkVideoView.getBufferPercentage() * 10;
            long pos = 0;
            if (sbVideoPlayer != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    pos = 1000L * position / duration;
                    sbVideoPlayer.setProgress((int) pos);
                }
                if (pos >= percent) {
                    sbVideoPlayer.setSecondaryProgress((int) pos + 25);
                } else {
                    sbVideoPlayer.setSecondaryProgress(percent);
                }
            }
            // Stores the duration even when it is 0, in which case the total time shows "--:--"
            // and user seeks resolve to position 0.
            mDuration = duration;
            if (tvVideoPlayerTotalTime != null) {
                if (mDuration > 0) {
                    tvVideoPlayerTotalTime.setText(generateTime(mDuration));
                } else {
                    tvVideoPlayerTotalTime.setText("--:--");
                }
            }
            if (tvVideoPlayerCurrentTime != null) {
                tvVideoPlayerCurrentTime.setText(generateTime(position));
            }
        }
        return position;
    }

    /**
     * Whole percent played, truncated: 119000 of 120000 ms gives 99, which is enough for the
     * completion dialog. It returns 0 when the player is gone or the duration is unknown.
     */
    private int getPlayPercentage() {
        long position = 0, duration = 0;
        if (ijkVideoView != null) {
            position = ijkVideoView.getCurrentPosition();
            if (ijkVideoView.getDuration() > 0) {
                duration = ijkVideoView.getDuration();
            }
        }
        return duration > 0 ? (int) (100 * position / duration) : 0;
    }

    /**
     * Does nothing without a stream list or without the definition views. With one stream the
     * button is made invisible, since there is nothing to switch to; otherwise the label shows the
     * type of the stream initData picked.
     */
    private void initDefinitionChoice() {
        if (videoStreamList == null || definitionLayout == null || ivCurrClear == null || tvCurrClear == null) {
            return;
        }
        if (videoStreamList.size() <= 1) {
            definitionLayout.setVisibility(View.INVISIBLE);
        } else {
            definitionLayout.setVisibility(View.VISIBLE);
            ivCurrClear.setVisibility(View.VISIBLE);
            tvCurrClear.setVisibility(View.VISIBLE);
            if (SysUtils.getNetworkType() == 1) {
                tvCurrClear.setText(videoStreamList.get(0).getType());
            } else {
                tvCurrClear.setText(videoStreamList.get(videoStreamList.size() - 1).getType());
            }
        }
    }

    /**
     * Starts the player only when it is not already playing; when it is playing, only the button
     * icon is refreshed. needSeek restores lastPosition after start, which reload and the replay
     * button use. Starting also toggles the control frame.
     */
    private void play(boolean needSeek) {
        if (ijkVideoView != null && !ijkVideoView.isPlaying()) {
            ijkVideoView.start();
            if (lastPosition >= 0 && needSeek) {
                ijkVideoView.seekTo(lastPosition);
            }
            controlFrameOnClick();
        }
        if (ivVideoPlayerPauseResume != null) {
            ivVideoPlayerPauseResume.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_player_pause));
        }
    }

    private void pause() {
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            // Reads the position after pausing, so play(true) later resumes from where playback
            // stopped.
            lastPosition = ijkVideoView.getCurrentPosition();
        }
        if (ivVideoPlayerPauseResume != null) {
            ivVideoPlayerPauseResume.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_player_play));
        }
    }

    /**
     * Returns true only when a connection exists and no cool-down is running. In that case it
     * shows the spinner, saves the current position, reloads videoUrl if it is not empty, resumes
     * at the saved position, and starts the 8 second cool-down; the row click handler uses the
     * result to decide whether to keep the new URL.
     */
    private boolean reload() {
        boolean result = false;
        //冷却期间不能重复加载
        if (SysUtils.isNetWorkConnected()) {
            if (reloadCoolDown) {
                ToastUtil.show(this, getString(R.string.a_0807));
            } else {
                reloadCoolDown = true;
                if (ivVideoPlayerLoading != null) {
                    ivVideoPlayerLoading.setVisibility(View.VISIBLE);
                }
                if (ijkVideoView != null) {
                    lastPosition = ijkVideoView.getCurrentPosition();
                    if (!StringUtils.isEmptyOrNull(videoUrl)) {
                        ijkVideoView.setVideoPath(videoUrl);
                    }

                }
                play(true);
                if (netMonitorHandler != null) {
                    // Any earlier reset is removed first, so the cool-down always lasts a full 8
                    // seconds from this reload unless the prepared callback clears it sooner.
                    netMonitorHandler.removeMessages(MSG_RESET_RELOAD_COOL_DOWN);
                    netMonitorHandler.sendEmptyMessageDelayed(MSG_RESET_RELOAD_COOL_DOWN, 8000);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Toggles the control frame and, when showing it, starts the progress loop. In both cases the
     * pending hide is replaced by a new one five seconds out, so each toggle restarts the
     * auto-hide countdown.
     */
    private void controlFrameOnClick() {
        if (rlVideoPlayerControlFrame != null) {
            if (rlVideoPlayerControlFrame.getVisibility() == View.VISIBLE) {
                rlVideoPlayerControlFrame.setVisibility(View.GONE);
            } else {
                rlVideoPlayerControlFrame.setVisibility(View.VISIBLE);
                if (netMonitorHandler != null) {
                    netMonitorHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                }
            }
        }
        if (netMonitorHandler != null) {
            netMonitorHandler.removeMessages(MSG_HIDE_CONTROL_VIEW);
            netMonitorHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_VIEW, 5 * 1000);
        }
    }

    /**
     * Chooses from the last orientation recorded in onConfigurationChanged or initData: landscape
     * switches to portrait, and anything else switches to sensor landscape.
     */
    private void directionSwitch() {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Clears the field only when the dialog was showing, so an existing dialog that is not on
     * screen keeps its reference.
     */
    private void dismissNoWifiDialog() {
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
            noWifiDialog = null;
        }
    }

    /**
     * Builds a new dialog only if none is on screen, so repeated errors show a single dialog. It
     * cannot be cancelled, and its only button closes it and finishes the activity.
     */
    private void showErrorDialog(String error) {
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new CommonDialog.Builder(getActivity()).setContent(error).setOneButtonInterface(getString(R.string.a_0173), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                        errorDialog = null;
                    }
                    finish();
                }
            }).show();
            errorDialog.setCancelable(false);
        }

    }

    /**
     * Non-cancellable end-of-video dialog. The right button resets lastPosition to 0 and calls
     * play(true), which restarts from the beginning because the finished player is not playing;
     * the left button finishes the activity.
     */
    private void showCompletionDialog() {
        if (completionDialog == null || !completionDialog.isShowing()) {
            completionDialog = new CommonDialog.Builder(getActivity()).setContent(getString(R.string.a_0811)).setRightButtonInterface(getString(R.string.a_0812), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completionDialog != null && completionDialog.isShowing()) {
                        completionDialog.dismiss();
                    }
                    completionDialog = null;
                    lastPosition = 0;
                    play(true);
                }
            }).setLeftButtonInterface(getString(R.string.a_0813), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completionDialog != null && completionDialog.isShowing()) {
                        completionDialog.dismiss();
                    }
                    finish();
                }
            }).show();
            completionDialog.setCancelable(false);
        }

    }

    /**
     * Does nothing after the user has accepted playing without wifi. Otherwise playback is paused
     * before the dialog opens, so nothing plays while the user decides. Accepting dismisses the
     * dialog, resumes without seeking and sets isNoWifePlay; declining clears the flag and
     * finishes.
     */
    private void showNoWifiDialog() {
        if (isNoWifePlay) {
            return;
        }
        if (noWifiDialog == null || !noWifiDialog.isShowing()) {
            pause();
            noWifiDialog = new CommonDialog.Builder(getActivity()).setContent(getString(R.string.a_0804)).setRightButtonInterface(getString(R.string.a_0805), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNoWifiDialog();
                    play(false);
                    isNoWifePlay = true;
                }
            }).setLeftButtonInterface(getString(R.string.a_0806), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNoWifiDialog();
                    isNoWifePlay = false;
                    finish();
                }
            }).show();
            noWifiDialog.setCancelable(false);
        }
    }

    /**
     * 格式化播放时间
     */
    private String generateTime(long position) {
        // Turns milliseconds into mm:ss, or hh:mm:ss from one hour up: 3725000 ms is 3725 s, which
        // gives 1 h 2 min 5 s and "01:02:05", while 65000 ms gives "01:05".
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    //网络连接状态变化
    @Subscribe
    public void onEvent(EventConnectStateChanged connectState) {
        // With the wifi flag set, it hides the no-wifi dialog and the no-network banner and
        // resumes if the player was playing or the dialog had been open. With only the mobile flag
        // set, it asks for consent through the no-wifi dialog and hides the banner. A null event,
        // or one with neither flag, only shows a toast.
        if (connectState != null) {
            if (connectState.isWifi_enable()) {//wifi可用
                // Read before the dismiss message is posted, because dismissNoWifiDialog clears
                // the field and the resume below depends on whether the dialog had been up.
                boolean wasAskingNoWifi = noWifiDialog != null && noWifiDialog.isShowing();
                ToastUtil.show(getActivity(), getString(R.string.a_0814));
                if (netMonitorHandler != null) {
                    netMonitorHandler.sendEmptyMessage(MSG_DISMISS_NO_WIFI_DIALOG);
                    netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
                }
                if (ijkVideoView != null && (ijkVideoView.isPlaying() || wasAskingNoWifi)) {
                    play(false);
                }
            } else if (connectState.isMobile_enable()) {//移动网络可用
                ToastUtil.show(getActivity(), getString(R.string.a_0815));
                if (netMonitorHandler != null) {
                    netMonitorHandler.sendEmptyMessage(MSG_SHOW_NO_WIFI_DIALOG);
                    netMonitorHandler.sendEmptyMessage(MSG_HIDEN_NO_NETWORK);
                }
                // Runs only when playing and consent was already given; play(false) then finds the
                // player playing and only refreshes the button icon.
                if (ijkVideoView != null && ijkVideoView.isPlaying() && isNoWifePlay) {
                    play(false);
                }
            } else {
                ToastUtil.show(getActivity(), getString(R.string.a_0816));
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.a_0816));
        }
    }
}
