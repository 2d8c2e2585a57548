package com.evmebex.android.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.chat.activity.ChatCardSelectActivity;
import com.evmebex.android.chat.adapter.ExpressionImAdapter;
import com.evmebex.android.chat.adapter.ExpressionEvmeBexImAdapter;
import com.evmebex.android.chat.adapter.ExpressionPagerAdapter;
import com.evmebex.android.chat.utils.CommonUtils;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.chat.widget.AlertDialogCustom;
import com.evmebex.android.chat.widget.ExpandGridView;
import com.evmebex.android.clickaction.selfaction.CardSelfAction;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.chat.EventConnectStateChanged;
import com.evmebex.android.events.chat.EventExternalSendSuccess;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.ChatDraftEntityManager;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.model.ChatDraftEntity;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.im.adapter.im.IMMessageAdapter;
import com.evmebex.android.im.adapter.im.PhotoAdapter;
import com.evmebex.android.im.adapter.im.VoiceMessageHolder;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.http.ObjectUploader;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.SendImgHelper;
import com.evmebex.android.im.utils.VoicePlayerUtils;
import com.evmebex.android.im.utils.VoiceRecorderUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.secret.SecretActivity;
import com.evmebex.android.me.activity.MyRolesActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.translate.TranslateTextAPI;
import com.evmebex.android.utils.PersonalGroupDataUtils;
import com.evmebex.android.utils.ReportUtils;
import com.evmebex.android.utils.ScreenUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.ChatListView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CustomDialog;
import com.evmebex.android.widget.EmojiTypeButton;
import com.evmebex.im.extension.util.StorageUtil;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.listener.EmptyIMListener;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;
import com.evmebex.im.sdk.util.MessageStore;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each listener interface has a role: layout changes detect the soft keyboard, refresh loads older
 * messages, checked changes drive the voice/text and emoji toggles, sensor events come from the
 * proximity sensor, and MessageSenderListener receives the save and send results of every outgoing
 * message.
 */
public abstract class IMChatActivity extends BaseActivity implements View.OnLayoutChangeListener,
        ChatListView.OnRefreshListener, CompoundButton.OnCheckedChangeListener, SensorEventListener, MessageSender.MessageSenderListener {

    private static final String TAG = IMChatActivity.class.getSimpleName();

    /**
     * Maps a message id to the id of the conversation it belongs to, for messages that arrive
     * while no chat screen shows them. It is static, so every chat screen shares it, and each
     * access synchronizes on the map itself. It stays null until the first chat screen opens.
     */
    private static Map<Long, String> externalMessageIds;
    protected ChatListView listView;
    protected View btnSend;
    protected View btnMore;
    private View topBar;
    private PopupWindow voiceModelWin;
    private ImageView chatVoiceEar;
    private ImageView chatVoiceClose;
    private TextView chatNotifyTxt;

    /**
     * Created once in onListViewCreated and handed to the MessageSender, so messages the sender
     * saves and messages the listener receives land in the same list.
     */
    protected IMMessageAdapter adapter; //消息列表适配器
    private ViewGroup rootView;

    private ViewGroup moreContainer;
    private ToggleButton btnSwitchEmoticons;
    private ViewGroup messageTypeContainer;
    private ViewGroup emojiContainer;

    private EmojiTypeButton btnEmojiEvmebex;
    private EmojiTypeButton btnEmojiClassic;
    private List<String> emojiResEvmebex;
    private List<String> emojiResClassic;
    private ViewPager emojiViewPager;
    private ViewGroup naviContainer;
    private EditText txtInput;
    private View inputContainer;
    private TextView btnSpeak;
    private TextView recordingHint;
    private TextView recordingHintTimer;
    private ImageView micImageView;
    private View recordingContainer;
    protected PopupWindow popupWindow;
    private View netInvalidToast;
    private AudioManager mAudioManager;
    /**
     * Stays false until the asynchronous RECORD_AUDIO request grants permission; while it is false
     * the press-to-speak listener swallows every touch without recording.
     */
    private boolean hasAudioPermission;
    private PowerManager.WakeLock mWakeLock = null;
    private PowerManager mPowerManager = null;
    private SensorManager mSensorManager = null;

    protected String chatTarget;
    protected ChatConsts.ChatType chatType;
    protected Conversation conversation;
    protected MessageSender messageSender;
    /**
     * The values used are 1 for text, which enables copy and translate, 3 for image, which enables
     * copy, and 4, which hides the report entry.
     */
    private int messageContentType; //消息内容类型，主要用来处理复制后粘贴的问题，这样可以实现粘贴图片等功能

    protected Handler handler;
    protected Handler micImageHandler;
    protected Handler voiceNotifyhandler;
    private ClipboardManager clipboard;
    private InputMethodManager inputMethodManager;

    /**
     * Updated on every scroll; lastVisibleItem is first plus visible count, so it is one past the
     * last visible row.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private CustomDialog dialog;
    /**
     * Adapter position of the message whose long-press menu is open; copy, delete, report and
     * translate all read it after the menu closes.
     */
    private int selectedIndex;
    /**
     * The file the camera app is asked to write into; it is checked again when the camera result
     * returns.
     */
    private File cameraFile;
    /**
     * Guard for InputWatcher: it is set to false just before code replaces the input text, so the
     * change event that replacement fires is not processed again, and the next change sets it back
     * to true.
     */
    private boolean checkChanged = true;
    /**
     * The first onResume skips the list refresh because onCreate has just loaded the data.
     */
    private boolean firstLoad = true;
    private BroadcastReceiver broadcastReceiver;
    private MessageListener messageListener;
    /**
     * The threshold for detecting the soft keyboard: a third of the screen height, compared with
     * how far the root view's bottom edge moves up.
     */
    private int keyboardHeight;

    protected TextView txtTitle;

    private VoiceRecorderUtils mVoiceRecorderUtils;
    /**
     * Set while the finger drags far enough above the speak button and cleared when it moves back;
     * release and the recorder's stop callback both read it to choose between discarding and
     * sending.
     */
    private boolean isCanelSendVoice = false;
    private PhoneStateListener mPhoneStateListener = null;
    private TelephonyManager telephonyManager;
    private View mLySelectImg; // 底部功能栏（更多 图库）
    private TextView mTvSendImg; //更多 图库 上的发送按钮
    private TextView mTvCancelSelectImg; //更多 图库 上的取消按钮
    private RecyclerView mPhotoRv; //相册列表
    private SendImgHelper mSendImgHelper;
    private PhotoAdapter mPhotoAdapter;

    /**
     * The system broadcast for headset plug changes; the receiver acts on it only while a voice
     * message plays.
     */
    private static final String HEADSET_PLUG_ACTION = "android.intent.action.HEADSET_PLUG";
    /**
     * Public action names so other code can broadcast playback start and stop; the receiver built
     * in onCreate listens for both.
     */
    public static final String ACTION_VOICE_PLAY_START = "android.intent.action.IMCHAT.START";
    public static final String ACTION_VOICE_PLAY_STOP = "android.intent.action.IMCHAT.STOP";
    /**
     * Read once from settings in onCreate; it decides which output mode and popup text are used
     * when the headset is unplugged or the phone moves away from the ear.
     */
    private boolean voiceStatus;
    /**
     * Return value of the press-to-speak touch listener; within this class it is only ever
     * assigned true, after a down, move or up event has been handled.
     */
    private boolean consumed = false;

    /**
     * Chooses GroupChatActivity for the Group type and SingleChatActivity for every other type,
     * and passes the target and the enum name as extras that onCreate reads back. When the
     * activity, the type or the target is missing, nothing starts.
     */
    public static void startActivity(Activity currentActivity, String chatTarget, ChatConsts.ChatType chatType) {
        if(currentActivity != null && chatType != null && !StringUtils.isEmptyOrNull(chatTarget)) {
            Class<? extends IMChatActivity> clazz;
            switch (chatType){
                case Group:
                    clazz = GroupChatActivity.class;
                    break;
                default:
                    clazz = SingleChatActivity.class;
                    break;
            }
            Intent intent = new Intent(currentActivity, clazz);
            intent.putExtra("ChatTarget", chatTarget);
            intent.putExtra("ChatType", chatType.name());
            currentActivity.startActivity(intent);
        }
    }

    /**
     * 添加外部通知ID
     * @param messageId
     */
    public static void addExternalMessageId(long messageId, String conversationId) {
        // Ids are dropped when no chat screen has created the map yet, when the id is not positive
        // or when the conversation id is empty; a repeated id overwrites its earlier conversation.
        if(externalMessageIds != null && messageId > 0 && !StringUtils.isEmptyOrNull(conversationId)) {
            synchronized (externalMessageIds) {
                externalMessageIds.put(messageId, conversationId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so the headset receiver and the proximity handler do not read settings on every
        // event.
        voiceStatus = SettingUtil.readBoolean(this, "voice_status", false);
        Intent intent = getIntent();
        chatTarget = intent.getStringExtra("ChatTarget");
        // A missing target or a conversation that cannot be resolved shows a toast and finishes;
        // the phone-state, image-helper and permission setup after this if/else still runs in
        // those cases.
        if(StringUtils.isEmptyOrNull(chatTarget)) {
            ToastUtil.show(this, getResources().getString(R.string.a_1025));
            finish();
        } else if (!updateConversation()) {
            ToastUtil.show(this, getResources().getString(R.string.a_1026));
            finish();
        } else {
            // The map is created only once a chat screen is open. Until then addExternalMessageId
            // silently ignores ids. Once created, it is kept and shared by later chat screens; ids
            // of this conversation queued before it opened are dropped, as the first load shows them.
            if (externalMessageIds == null) {
                externalMessageIds = new HashMap<>();
            }
            synchronized (externalMessageIds) {
                externalMessageIds.values().removeAll(Collections.singleton(conversation.getId()));
            }
            // 获取上个页面传过来的值

            chatType = ChatConsts.ChatType.valueOf(intent.getStringExtra("ChatType"));
            // 设置布局
            setContentView(R.layout.activity_im_chat);
            // 初始化listview，是异步查询数据，等查询完五条消息后会异步更新listview
            initListView();
            // 初始化相关参数
            messageSender = new MessageSender(this, chatType, chatTarget, adapter, this);
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 初始化剪贴板的服务
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // ChatHandlerCallback runs on the thread that calls onCreate, the main thread; it
            // handles recording stop, popup hiding and the five-second network rechecks.
            handler = new Handler(new ChatHandlerCallback());

            // mic_image是语音录入时的动态图
            micImageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what < ChatConsts.MIC_IMAGES.length) {
                        micImageView.setImageResource(ChatConsts.MIC_IMAGES[msg.what]);
                    }

                    return false;
                }
            });

            // Handles the voice-mode popup. MSG_CHATVOICE_MODEL carries the player's voice model
            // in obj: 1 shows the popup with one text, 2 with the other, and any other value does
            // nothing. The dismiss message hides the popup if it is showing.
            voiceNotifyhandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ChatConsts.MSG_CHATVOICE_MODEL:
                            // obj arrives as a boxed Integer from obtainMessage in the receiver
                            // and is unboxed by this cast.
                            int status = (int)msg.obj;
                            if (status == 1) {
                                switchLoudModel(true);
                            } else if (status == 2){
                                switchLoudModel(false);
                            }
                            break;
                        case ChatConsts.MSG_CHATVOICE_DIMISS_MODEL_WIN:
                            if (voiceModelWin != null && voiceModelWin.isShowing()) {
                                voiceModelWin.dismiss();
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // 初始化录音相关参数
            mVoiceRecorderUtils = new VoiceRecorderUtils(this, micImageHandler);
            // Recording stops at 60000 ms, that is 60 seconds.
            mVoiceRecorderUtils.setMaxTime(60000L);
            // 录音过程中的一些状态监听回调
            mVoiceRecorderUtils.setVoiceStatusUpdateListener(new VoiceRecorderUtils.OnVoiceStatusUpdateListener() {
                @Override
                public void onUpdate(double db, long time) {

                }

                @Override
                public void onStop(String filePath, long recordTime) {
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if(btnSpeak != null && isCanelSendVoice) {
                        if(mVoiceRecorderUtils != null){
                            mVoiceRecorderUtils.cannelVoiceSend();
                        }
                        btnSpeak.setText(getString(R.string.a_0535));
                        btnSpeak.setSelected(false);
                    } else {
                        // 发送语音消息
                        sendVoice(mVoiceRecorderUtils.getVoiceFilePath(), mVoiceRecorderUtils.getVoiceFileName(), (int) (recordTime / 1000) + "");
                    }

                }

                @Override
                public void onRecordShort() {
                    if(handler != null) {
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.a_1384));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        micImageView.setImageResource(R.drawable.chat_voice_short);
                        // 延时关闭recordingContainer
                        handler.sendEmptyMessageDelayed(ChatConsts.MSG_CHATVOICE_HIDE_WIN, 300);
                    }

                }

                @Override
                public void maxTimeError() {

                }

                @Override
                public void maxTimeShort() {

                }

                @Override
                public void countDown(int countDownTime) {
                    String talkTime = String.format(getResources().getString(R.string.a_1386), countDownTime);
                    recordingHintTimer.setText(talkTime);
                    if (recordingHint != null) {
                        if (recordingHint.getText().equals(getResources().getString(R.string.a_0096))) {
                            recordingHint.setVisibility(View.INVISIBLE);
                            recordingHintTimer.setVisibility(View.VISIBLE);}
                    }
                }
            });
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The proximity listener is registered for the whole life of the screen and removed in
            // onDestroy; onSensorChanged itself ignores events unless a voice message is playing.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);

            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Handles the three registered actions. Headset changes matter only during playback; a
            // playback start shows the mode popup through voiceNotifyhandler, and a playback stop
            // hides it.
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals(HEADSET_PLUG_ACTION)) {
                            if (VoicePlayerUtils.getInstance().playing) {
                                // Any popup left from an earlier state is closed before a new one
                                // is chosen.
                                if (voiceModelWin != null && voiceModelWin.isShowing()) {
                                    voiceModelWin.dismiss();
                                }

                                if (mAudioManager != null) {
                                    // Headset plugged in: model 1 is left unchanged and returns
                                    // early, so the delayed dismiss below is not scheduled; any
                                    // other model calls setSpeakerphoneOn(true, false).
                                    if (mAudioManager.isWiredHeadsetOn()) { //耳机插入
                                        if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                                            if (VoicePlayerUtils.getInstance().getVoiceModel() == 1) {
                                                return;
                                            }
                                        }
                                        VoicePlayerUtils.getInstance().setSpeakerphoneOn(true, false);
                                    } else {
                                        // Headset removed: with voiceStatus set, the popup uses
                                        // loud-mode text and model 2 is switched; otherwise the
                                        // other text is used and model 1 is switched.
                                        if(voiceStatus){
                                            switchLoudModel(true);
                                            if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                                                if (VoicePlayerUtils.getInstance().getVoiceModel() == 2) {
                                                    VoicePlayerUtils.getInstance().setSpeakerphoneOn(true, false);
                                                }
                                            }
                                        } else {
                                            switchLoudModel(false);
                                            if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                                                if (VoicePlayerUtils.getInstance().getVoiceModel() == 1) {
                                                    VoicePlayerUtils.getInstance().setSpeakerphoneOn(false, false);
                                                }
                                            }
                                        }

                                    }

                                    // Removing the pending dismiss first makes repeated plug
                                    // events restart the five-second timer instead of stacking
                                    // dismissals.
                                    if(voiceNotifyhandler != null) {
                                        voiceNotifyhandler.removeMessages(ChatConsts.MSG_CHATVOICE_DIMISS_MODEL_WIN);
                                        voiceNotifyhandler.sendEmptyMessageDelayed(ChatConsts.MSG_CHATVOICE_DIMISS_MODEL_WIN, 5000);
                                    }
                                }
                            }
                        } else if(intent.getAction().equals(ACTION_VOICE_PLAY_START)){
                            if(VoicePlayerUtils.getInstance().playing) {
                                if (voiceModelWin != null && voiceModelWin.isShowing()) {
                                    voiceModelWin.dismiss();
                                }
                                // The current model is forwarded so the handler picks the popup
                                // text: 1 and 2 map to the two texts of switchLoudModel.
                                int status = VoicePlayerUtils.getInstance().getVoiceModel();
                                if (voiceNotifyhandler != null) {
                                    voiceNotifyhandler.obtainMessage(ChatConsts.MSG_CHATVOICE_MODEL, status).sendToTarget();
                                }
                            }

                        } else if(intent.getAction().equals(ACTION_VOICE_PLAY_STOP)){
                            if(voiceModelWin != null && voiceModelWin.isShowing()) {
                                voiceModelWin.dismiss();
                            }
                        }

                }
            };

            messageListener = new MessageListener();
            // Registered with the shared listener manager; onDestroy removes it so incoming
            // messages stop reaching a closed screen.
            IMListenerManager.getInstance().addListener(messageListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HEADSET_PLUG_ACTION);
            intentFilter.addAction(ACTION_VOICE_PLAY_START);
            intentFilter.addAction(ACTION_VOICE_PLAY_STOP);
            registerReceiver(broadcastReceiver, intentFilter);
            // The keyboard stays hidden when the screen opens, even though the input container
            // requests focus in initViews.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Subclass hook, run once all views, handlers and listeners exist; onEvent calls it
            // again after the connection returns.
            checkEnv();

            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Example: a 1920-pixel-tall display gives 640, so only a bottom-edge rise of more
            // than 640 pixels counts as the keyboard opening.
            keyboardHeight = point.y/3;

            // Both transfer singletons refresh views while this screen is open; onDestroy sets the
            // flag back to false.
            ObjectUploader.getInstance(this).setRefreshView(true);
            VoiceDownloader.getInstance(this).setRefreshView(true);
        }

        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING://来电
                        if (VoicePlayerUtils.getInstance().playing) {
                            VoicePlayerUtils.getInstance().stopPlayVoice();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://拨号
                        break;
                    default:
                        break;
                }
            }
        };

        // Incoming calls stop voice playback. The listener is removed in onStop and registered
        // again in onStart.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // 初始化发图工具类
        mSendImgHelper = new SendImgHelper();
        // Drops any selection left in the new helper before the photo strip uses it.
        mSendImgHelper.clear();
        // Requests the microphone permission asynchronously; hasAudioPermission turns true only
        // when the grant arrives.
        checkAudioPermission();
    }

    /**
     * Builds the conversation id from the subclass message type, the logged-in user id and the
     * target, then saves or loads it from ConversationStore. With no logged-in user the id is
     * never built, conversation stays null and onCreate finishes.
     */
    private boolean updateConversation() {
        String conversationId = null;
        if(!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()) && !StringUtils.isEmptyOrNull(chatTarget)){
            conversationId = IMUtil.createConversationId(getMessageType(), UserInfoUtils.getUserId(), chatTarget);
            conversation = ConversationStore.saveOrUpdateConversation(this, conversationId);
        }
        return conversation != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the call-state listener again after onStop removed it; after
        // unRegisterPhoneState nulls the fields, this is skipped.
        if (telephonyManager != null && mPhoneStateListener != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a "userId" extra is read here, unlike the "ChatTarget" extra in onCreate. The same
        // target keeps this instance, a different one finishes this screen and starts a new one
        // with the intent, and no userId just finishes.
        String userId = intent.getStringExtra("userId");
        if(StringUtils.isEmptyOrNull(userId)){
            finish();
        } else {
            if(chatTarget != null && chatTarget.equals(userId)){
                super.onNewIntent(intent);
            } else {
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes a mode popup left from before the screen was hidden.
        if(voiceModelWin != null && voiceModelWin.isShowing()) {
            voiceModelWin.dismiss();
        }
        //判断网络是否连接，并显示相关提示
        showNetInvalidToast(!SysUtils.isNetWorkConnected());
        // On each resume after the first, messages queued for this conversation are appended; if
        // any were added the list jumps to the last row, otherwise it is only redrawn. The group
        // owner and admin query then runs again.
        if(!firstLoad && adapter != null) {
            boolean hasExternalMessages = checkExternalMessages();
            if(hasExternalMessages){
                adapter.refreshSelectLast(false);
            } else {
                adapter.refresh();
            }
            queryGroupOwnerAdminInfo();
        }
        firstLoad = false;
        rootView.addOnLayoutChangeListener(this);
    }

    /**
     * 检查是否有外部消息，如果有则追加到列表
     * @return
     */
    private boolean checkExternalMessages() {
        // Collects and removes this conversation's ids while holding the map's lock, then loads
        // the messages from MessageStore after releasing it. Example: a map of {5 to A, 7 to B, 9
        // to A} with conversation A yields the list [5, 9] and leaves {7 to B}. Returns true only
        // when messages were found and appended.
        boolean hasExternalMessages = false;
        String conversationId = conversation == null ? null : conversation.getId();
        if(!StringUtils.isEmptyOrNull(conversationId) && externalMessageIds != null && !externalMessageIds.isEmpty()) {
            List<Long> idList = new ArrayList<>();
            synchronized (externalMessageIds) {
                for (Long id : externalMessageIds.keySet()) {
                    // Values are never null because addExternalMessageId rejects empty
                    // conversation ids.
                    if(externalMessageIds.get(id).equals(conversationId)){
                        idList.add(id);
                    }
                }
                externalMessageIds.keySet().removeAll(idList);
            }

            if(!idList.isEmpty()) {
                List<ChatContentMessage> externalMessages = MessageStore.getChatMessagesByIds(this, idList.toArray());
                if(!externalMessages.isEmpty()) {
                    adapter.appendMessages(externalMessages, true);
                    hasExternalMessages = true;
                }
            }
        }
        return hasExternalMessages;
    }

    @Override
    protected void onPause() {
        // Non-empty input is saved as a draft keyed by the chat target; empty input deletes that
        // draft. initViews reads the draft back when the screen is built again.
        Editable input = txtInput.getText();
        String inputStr = input == null ? null : input.toString();
        if(!StringUtils.isEmptyOrNull(inputStr)){
            ChatDraftEntity chatDraftEntity = new ChatDraftEntity();
            chatDraftEntity.setCompositeId(chatTarget);
            chatDraftEntity.setDraft(inputStr);
            DaoUtils.getChatDraftEntityManagerInstance().insertObject(chatDraftEntity);
        } else {
            DaoUtils.getChatDraftEntityManagerInstance();
            ChatDraftEntityManager.deleteByIds(chatTarget);
        }

        // Playback stops whenever the screen is hidden, so audio does not continue behind other
        // screens.
        if(VoicePlayerUtils.getInstance().playing){
            VoicePlayerUtils.getInstance().stopPlayVoice();
        }

        if(voiceModelWin != null && voiceModelWin.isShowing()) {
            voiceModelWin.dismiss();
        }

        //避免有问题，加try
        try {
            // Any recording in progress is thrown away; the call is wrapped so a recorder in an
            // unexpected state cannot break onPause.
            mVoiceRecorderUtils.discardRecording();
            recordingContainer.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Deletes the stored unread record for this target and posts EventRefreshFriendList so
        // subscribers refresh the friend list.
        DaoUtils.getUnreadMsgEntityManagerInstance();
        UnreadMsgEntityManager.deleteByIds(chatTarget);
        EventBus.getDefault().post(new EventRefreshFriendList());
        super.onPause();

    }

    @Override
    protected void onStop() {
        // Call-state events are only needed while the screen is visible.
        if (telephonyManager != null && mPhoneStateListener != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onStop();
    }

    /**
     * Tear-down order: stop background refresh and downloads, drop this conversation's queued external ids, flush
     * handler messages, then release listeners, receivers and sensors.
     */
    @Override
    protected void onDestroy() {
        PersonalGroupDataUtils.getInstance().cancelGroupQueryAdminsPersonal();
        ObjectUploader.getInstance(this).setRefreshView(false);
        VoiceDownloader.getInstance(this).setRefreshView(false);
        VoiceDownloader.getInstance(this).cancelAll();
        if(externalMessageIds != null && conversation != null) {
            synchronized (externalMessageIds) {
                externalMessageIds.values().removeAll(Collections.singleton(conversation.getId()));
            }
        }
        if (handler != null) {
            // Passing null removes every pending message, including a delayed MSG_STOP_RECORD and
            // the five-second network rechecks, so none runs against a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if(messageListener != null) {
            IMListenerManager.getInstance().removeListener(messageListener);
        }
        unRegisterPhoneState();
        try {
            // unregisterReceiver throws when the receiver was never registered, which is the case
            // when onCreate finished early; the throwable is logged instead.
            unregisterReceiver(broadcastReceiver);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage(), t);
        }
        broadcastReceiver = null;
        ReportUtils.getInstance().cancleChatReportService();
        if(adapter != null) {
            // Stops the adapter's background work so no queries post results to a destroyed list.
            adapter.destroyWorkHandler();
        }
        if(voiceModelWin != null) {
            voiceModelWin.dismiss();
            voiceModelWin = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        if (mPowerManager != null) {
            mPowerManager = null;
        }
        if (mRemoveDialog != null) {
            mRemoveDialog.dismiss();
        }
        if (mSendImgHelper != null) {
            mSendImgHelper.clear();
            mSendImgHelper = null;
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.clear();
            mPhotoAdapter = null;
        }

        super.onDestroy();
    }

    /**
     * Subclass hook run at the end of onCreate and again when the connection returns.
     */
    protected abstract void checkEnv();

    /**
     * Subclass gate checked before most input actions; when it returns false the action is
     * skipped.
     */
    protected abstract boolean checkState();

    /**
     * Subclass hook run on the UI thread just before a newly saved message of the user's own is
     * appended.
     */
    protected abstract void updateSendMessage();

    @Override
    protected void initHeader() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        netInvalidToast = findViewById(R.id.layout_net_invalid);
        topBar = findViewById(R.id.top_bar);
        ImageView btnBack = (ImageView) findViewById(R.id.iv_title_left);
        btnBack.setImageResource(R.drawable.image_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        initVoiceNotifyPopWin();
    }

    @Override
    protected void initViews() {
        listView = (ChatListView) findViewById(R.id.message_list);
        btnSend = findViewById(R.id.btn_send);
        btnMore = findViewById(R.id.btn_more);
        recordingContainer = findViewById(R.id.recording_container);
        txtInput = (EditText) findViewById(R.id.tv_input);
        inputContainer = findViewById(R.id.edittext_layout);
        rootView = (ViewGroup) findViewById(R.id.root_layout);
        moreContainer = (ViewGroup) findViewById(R.id.more_container);
        messageTypeContainer = (ViewGroup) findViewById(R.id.message_type_container);
        emojiContainer = (ViewGroup) findViewById(R.id.emoji_container);
        naviContainer = (ViewGroup) findViewById(R.id.layout_points);
        btnSpeak = (TextView) findViewById(R.id.btn_press_to_speak);
        btnSwitchEmoticons = (ToggleButton) findViewById(R.id.btn_switch_emoticons);
        btnEmojiEvmebex = (EmojiTypeButton) findViewById(R.id.emoji_evmebex);
        btnEmojiClassic = (EmojiTypeButton) findViewById(R.id.emoji_classic);
        emojiViewPager = (ViewPager) findViewById(R.id.viewPager);

        micImageView = (ImageView) findViewById(R.id.mic_image);

        recordingHint = (TextView) findViewById(R.id.recording_hint);
        recordingHintTimer = (TextView) findViewById(R.id.recording_hint_timer);

        mPhotoRv = (RecyclerView) findViewById(R.id.photo_rv);
        mLySelectImg = findViewById(R.id.ly_select_img);
        mTvSendImg = (TextView) findViewById(R.id.tv_send_img);
        mTvCancelSelectImg = (TextView) findViewById(R.id.tv_cancel_select_img);
        // Both photo-bar buttons route to onClick: send forwards the cached selection, cancel
        // clears it.
        mTvSendImg.setOnClickListener(this);
        mTvCancelSelectImg.setOnClickListener(this);

        recordingHintTimer.setVisibility(View.GONE);
        txtInput.setFocusable(true);
        txtInput.addTextChangedListener(new InputWatcher());
        btnSwitchEmoticons.setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.btn_switch_mode)).setOnCheckedChangeListener(this);
        rootView.addOnLayoutChangeListener(this);
        listView.setOnRefreshListener(this);
        // Lifting a finger on the list collapses the keyboard and every panel; returning false
        // leaves scrolling and item clicks working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    resetUIState();
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Stops voice playback when the playing row scrolls out of view, but only for playback
            // started by VoiceMessageHolder. Example: first 10 and 6 visible rows give last 16, so
            // a message playing at position 8 or 17 is stopped.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                IMChatActivity.this.firstVisibleItem = firstVisibleItem;
                IMChatActivity.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                if(VoicePlayerUtils.getInstance().getPlayPosition() >= 0
                        && VoicePlayerUtils.getInstance().getTAG().equals(VoiceMessageHolder.TAG)){
                    int position = VoicePlayerUtils.getInstance().getPlayPosition();
                    if((position < firstVisibleItem || position > lastVisibleItem)
                            && VoicePlayerUtils.getInstance().playing) {
                        VoicePlayerUtils.getInstance().stopPlayVoice();
                    }
                }
            }
        });

        // The instance is not stored; the constructor builds the emoji tabs and pages, and the
        // listeners it attaches keep it alive.
        new ExpressionManager();
        inputContainer.requestFocus();
        btnSpeak.setOnTouchListener(new PressToSpeakListener());
        // 加载草稿箱
        DaoUtils.getChatDraftEntityManagerInstance();
        ChatDraftEntity chatDraftEntity = ChatDraftEntityManager.getMessageGagById(chatTarget);
        if(chatDraftEntity != null){
            String draft = chatDraftEntity.getDraft();
            if(!StringUtils.isEmptyOrNull(draft)){
                txtInput.setText(draft);
                txtInput.setSelection(draft.length());
            }
        }
    }

    // 加载“更多” 发送图片等功能
    private void setPhotoRvVisible(int visible) {
        // Shows the photo strip from the list getPhotoImgList returns when called with 20, and
        // creates the horizontal adapter only the first time. If no photos come back, the strip is
        // not shown; hiding only sets it to GONE.
        if (visible == View.VISIBLE) {
            ArrayList<PhotoImageItem> photoImageItemList = mSendImgHelper.getPhotoImgList(IMChatActivity.this, 20);
            if (photoImageItemList != null && photoImageItemList.size() > 0) {
                if (mPhotoAdapter == null) {
                    mPhotoRv.setHasFixedSize(false);
                    mPhotoRv.setItemAnimator(new DefaultItemAnimator());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mPhotoRv.setLayoutManager(linearLayoutManager);
                    // 最多允许选择9张图片
                    mPhotoAdapter = new PhotoAdapter(this, mSendImgHelper.getPhotoImgList(IMChatActivity.this, 20), 9, new PhotoAdapter.IImgSelectCallback() {
                        @Override
                        public void onImgSelectCb(HashMap<String, PhotoImageItem> chooseMap) {
                            // 更新更多和发送图片的UI显示
                            updateMoreContainerAndSendImg(chooseMap);
                        }
                    });
                    mPhotoRv.setAdapter(mPhotoAdapter);
                }
                mPhotoRv.setVisibility(View.VISIBLE);
            }
        } else {
            mPhotoRv.setVisibility(View.GONE);
        }
    }

    //设置列表项
    protected synchronized void initListView() {
        // synchronized because the login callback may call it again after onCreate; without a
        // target nothing is built.
        if(!StringUtils.isEmptyOrNull(chatTarget)) {
            onListViewCreated();
        }
    }

    private void onListViewCreated() {
        // Clearing the unread count here means opening the screen marks the whole conversation as
        // read.
        conversation.markAllMessagesAsRead(this); //清空未读消息数
        // 初始化数据
        if(adapter == null) {
            // The adapter is created once; a later call after a login reuses it and only reloads
            // its data below.
            adapter = new IMMessageAdapter(IMChatActivity.this,
                    this.listView, this.conversation, this.chatTarget, this.chatType);
        }
        if(messageSender != null) {
            messageSender.setAdapter(adapter);
        }
        queryGroupOwnerAdminInfo();
        // Attaching, loading and jumping to the bottom run as one posted task so setSelection sees
        // the count after initData.
        runOnUiThread(new Runnable() {
            public void run() {
                listView.setAdapter(adapter);
                adapter.initData(); //初始化聊天页面数据
                listView.setSelection(adapter.getCount()); //跳到页面的最低端
            }
        });
    }

    /**
     * Empty here; subclasses may override it. It runs after the list is built and on every resume
     * after the first.
     */
    protected void queryGroupOwnerAdminInfo() {

    }

    /**
     * Collapses everything: keyboard, emoji toggle, the more container, the photo strip and the
     * photo send bar.
     */
    protected void resetUIState() {
        hideKeyboard();
        btnSwitchEmoticons.setChecked(false);
        moreContainer.setVisibility(View.GONE);
        setPhotoRvVisible(View.GONE);
        mLySelectImg.setVisibility(View.GONE);
    }

    /**
     * Copy is offered only for content types 1 and 3.
     */
    public void showMenu(int position, int messageContentType, boolean isSelf){
        showImChatDialog(position , messageContentType
                , messageContentType == 1 || messageContentType == 3
                , isSelf);
    }

    /**
     * The dialog is three quarters of the screen width, e.g. 810 pixels on a 1080-pixel screen.
     * Report is hidden for the user's own messages and for type 4, translate is shown only for
     * type 1, and the translate label shows a_1559 until a translation exists, then a_1559 for
     * flag 0 and a_1577 otherwise.
     */
    private void showImChatDialog(int position, int messageContentType, boolean needMenuCopy, boolean isSelf){
        dialog = new CustomDialog(this, ScreenUtils.getScreenWidth(this) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_im_layout,
                R.style.Theme_dialog);
        TextView btn_copy = (TextView) dialog.findViewById(R.id.menu_copy);
        TextView btn_del = (TextView) dialog.findViewById(R.id.menu_del);
        TextView btn_report = (TextView) dialog.findViewById(R.id.menu_report);
        TextView btn_translate = (TextView) dialog.findViewById(R.id.menu_translate);
        btn_copy.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_translate.setOnClickListener(this);
        selectedIndex = position;
        this.messageContentType = messageContentType;

        boolean willReport = !(messageContentType == 4 || isSelf);
        btn_report.setVisibility(willReport ? View.VISIBLE: View.GONE);
        btn_copy.setVisibility(needMenuCopy ? View.VISIBLE: View.GONE);
        btn_translate.setVisibility(messageContentType == 1 ? View.VISIBLE: View.GONE);
        ChatContentMessage message = adapter.getItem(selectedIndex);
        String s = message.getPayload().getTranslateFlag() == 0 ? getString(R.string.a_1559): getString(R.string.a_1577);
        String translateText = message.getPayload().getTranslateText();
        btn_translate.setText(TextUtils.isEmpty(translateText) ? getString(R.string.a_1559):s);
        dialog.show();
    }

    /**
     * Builds the popup once the header exists; it is not dismissed by outside touches, so only the
     * close icon, the handler or lifecycle code close it.
     */
    public void initVoiceNotifyPopWin() {
        if(!isFinishing()) {
            View v = getLayoutInflater().inflate(R.layout.activity_im_chat_notify_popwin, null);
            chatVoiceEar = (ImageView)v.findViewById(R.id.img_chat_voice_ear);
            chatNotifyTxt = (TextView)v.findViewById(R.id.chat_notify_txt);
            chatVoiceClose = (ImageView)v.findViewById(R.id.img_chat_voice_close);
            chatVoiceClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceModelWin != null) {
                        voiceModelWin.dismiss();
                    }
                }
            });
            WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            voiceModelWin = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            voiceModelWin.setOutsideTouchable(false);
        }
    }

    /**
     * Shows the popup under the top bar only while a message is playing. The ear icon and close
     * button are hidden and the text depends on the flag: a_1408 when true, a_1407 when false.
     */
    private void switchLoudModel(boolean isHeadsetOn){
        if (VoicePlayerUtils.getInstance().playing) {
            if (topBar != null) {
                voiceModelWin.showAsDropDown(topBar);
                if (chatVoiceEar != null) {
                    chatVoiceEar.setVisibility(View.INVISIBLE);
                }
                if (chatVoiceClose != null) {
                    chatVoiceClose.setVisibility(View.INVISIBLE);
                }
                if (chatNotifyTxt != null) {
                    if(isHeadsetOn) {
                        chatNotifyTxt.setText(getResources().getString(R.string.a_1408));
                    } else {
                        chatNotifyTxt.setText(getResources().getString(R.string.a_1407));
                    }
                    chatNotifyTxt.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * 点击界面隐藏键盘
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(txtInput.getWindowToken(), 0);
    }

    /**
     * 语音和文字输入切换
     */
    private void switchInputMode(boolean voice) {
        if(checkState()) {
            //  中间输入框的切换
            btnSwitchEmoticons.setChecked(false);
            moreContainer.setVisibility(View.GONE);
            setPhotoRvVisible(View.GONE);
            mLySelectImg.setVisibility(View.GONE);
            btnSpeak.setVisibility(voice ? View.VISIBLE : View.GONE);
            inputContainer.setVisibility(voice ? View.GONE : View.VISIBLE);
            if (voice) {
                hideKeyboard();
                btnSend.setVisibility(View.GONE);
                btnMore.setVisibility(View.VISIBLE);
            } else {
                toggleKeybroad(txtInput);
                boolean hasContent = txtInput.getText().length() > 0;
                btnSend.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                btnMore.setVisibility(!hasContent ? View.VISIBLE : View.GONE);
                txtInput.requestFocus();
            }
            refreshSelectLast();
        }
    }

    /**
     * 表情的显示和隐藏
     */
    private void showOrHideEmoticons(boolean show) {
        if(checkState()) {
            if (show) {
                hideKeyboard();
                moreContainer.setVisibility(View.VISIBLE);
                messageTypeContainer.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.VISIBLE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
            // 点击表情 切换“更多”和图片发送的显示隐藏
            setPhotoRvVisible(View.GONE);
            mLySelectImg.setVisibility(View.GONE);
            refreshSelectLast();
        }
    }

    /**
     * 点击更多条目和发送图片
     */
    private void showOrHideMoreOperation() {
        if(moreContainer.getVisibility() == View.GONE || messageTypeContainer.getVisibility() != View.VISIBLE) {
            hideKeyboard();
            btnSwitchEmoticons.setChecked(false);
            messageTypeContainer.setVisibility(View.VISIBLE);
            emojiContainer.setVisibility(View.GONE);
            // 点击更多 加载出来图库的bar以及图片列表
            setPhotoRvVisible(View.VISIBLE);
            if (mPhotoAdapter != null) {
                mPhotoAdapter.setData(mSendImgHelper.getPhotoImgList(IMChatActivity.this, 20));
            }
            HashMap<String, PhotoImageItem> chooseMap = mSendImgHelper.getCacheSelectedImgMap();
            // 更新更多和发送图片的UI显示
            updateMoreContainerAndSendImg(chooseMap);
        } else {
            moreContainer.setVisibility(View.GONE);
            mLySelectImg.setVisibility(View.GONE);
            setPhotoRvVisible(View.GONE);
        }
    }

    /**
     * 刷新最后一个条目为可见位置
     */
    private void refreshSelectLast() {
        // Scrolls to the bottom only when the user is already near it. Example: with 50 rows, a
        // last visible position of 48 scrolls, 47 does not.
        if(adapter != null && listView.getLastVisiblePosition() > adapter.getCount() - 3) {
            adapter.refreshSelectLast(false);
        }
    }

    /**
     * 发送文本消息
     *
     * @param content 消息内容
     */
    private void sendText(String content) {
        // Text is cut just before the eleventh line break. Example: a message with 11 newlines
        // stops at the index of the 11th, keeping 11 lines and 10 newlines. Any exception is
        // logged, not thrown.
        try {
            if(!StringUtils.isEmptyOrNull(chatTarget) && !StringUtils.isEmptyOrNull(content)) {
                int length = content.length();
                int enterCount = 0;
                int enterIndex = -1;
                boolean overRange = false;
                for (int i = 0; i < length; i++) {
                    if (content.charAt(i) == '\n') {
                        enterCount++;
                        if (enterCount > 10) {
                            overRange = true;
                            enterIndex = i;
                            break;
                        }
                    }
                }
                if (overRange) {
                    L.i("回车超过限制，index:" + enterIndex);
                    content = content.substring(0, enterIndex);
                }
                if(messageSender != null) {
                    messageSender.sendText(content);
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 发送大表情消息
     *
     * @param fileName 大表情图片
     */
    private void sendBigEmoji(String fileName) {
        // Sends the emoji's resource name, not image data; empty names or a missing target are
        // ignored.
        try {
            if(!StringUtils.isEmptyOrNull(chatTarget) && !StringUtils.isEmptyOrNull(fileName) && messageSender != null) {
                messageSender.sendBigEmoji(fileName);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param fileName
     * @param length
     */
    private void sendVoice(String filePath, String fileName, String length) {
        // length is the duration in seconds as text, from either the recorder's stop callback or
        // MSG_STOP_RECORD.
        try {
            if(messageSender != null) {
                messageSender.sendVoice(filePath, fileName, length);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 发送图片消息
     *
     * @param filePath
     */
    private void sendPicture(final String filePath) {
        try {
            if(messageSender != null) {
                messageSender.sendPicture(filePath);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    /**
     * 发送人卡片
     *
     * @param userInfo
     */

    private synchronized void sendPersonalCard(final V2UserInfoAndGameInfoListModle userInfo) {
        // A missing target shows a toast instead of sending; the card self-action has already been
        // recorded by the caller.
        if(StringUtils.isEmptyOrNull(chatTarget)) {
            ToastUtil.show(this, getResources().getString(R.string.a_1028));
        } else if(messageSender != null) {
            messageSender.sendPersonalCard(userInfo);
        }
    }

    /**
     * 发送群卡片
     *
     * @param groupInfo
     */

    private synchronized void sendGroupCard(final DBGroupBean groupInfo) {
        if(StringUtils.isEmptyOrNull(chatTarget)) {
            ToastUtil.show(this, getResources().getString(R.string.a_1029));
        } else if(messageSender != null) {
            messageSender.sendGroupCard(groupInfo);
        }
    }

    /**
     * 发送标签
     *
     * @param tagInfo
     */
    private synchronized void sendTagCard(final Tags tagInfo) {
        if (!StringUtils.isEmptyOrNull(chatTarget) && messageSender != null) {
            messageSender.sendTagCard(tagInfo);
        }
    }

    /**
     * 发送角色
     *
     * @param  v2GameInfoEntity
     */
    private synchronized void sendRolesCard(final V2GameInfoEntity v2GameInfoEntity) {
        if (!StringUtils.isEmptyOrNull(chatTarget) && messageSender != null) {
            messageSender.sendRolesCard(v2GameInfoEntity);
        }
    }

    /**
     * 重发消息
     *
     * @param position
     */
    public void resend(int position) {
        // Resending needs a network and checkState to pass; otherwise the tap is ignored without
        // feedback.
        MyApplication.getInstance();
        if(SysUtils.isNetWorkConnected() && checkState()) {
            resendMessage(position);
        }
    }

    /**
     * Sends the stored payload together with the existing message, so the row already in the list
     * is reused instead of a new one being appended.
     */
    private void resendMessage(int position){
        ChatContentMessage message = adapter == null ? null :adapter.getItem(position);
        if(message != null){
            if(messageSender != null){
                ChatContentMessage chatContentMessage = messageSender.sendMessage(message.getPayload(), message);
                if(chatContentMessage != null){
                    adapter.refresh();
                }
            }
        }
    }

    /**
     * 确认发送图片消息
     *
     * @param selectedImage
     */
    private void confirmImage(Uri selectedImage) {
        // The URI's path is used as a file path; a null URI does nothing and a missing file shows
        // a toast.
        String info = getResources().getString(R.string.a_0527);
        if(selectedImage != null) {
            File file = new File(selectedImage.getPath());
            if (file != null && file.exists()) {
                sendPicture(file.getAbsolutePath());
            } else {
                ToastUtil.show(this, info);
            }
        }
    }

    public void onSendSuccess(final ChatContentMessage message, boolean resend) {
        adapter.onDataSetChanged();
    }

    public void onSendFailure(final String errorMessage, boolean resend) {
        adapter.onDataSetChanged();
    }

    /**
     * Results may come from another thread, so the list work is posted to the UI thread. A null
     * message means saving failed. For a new message, the input is cleared after appending, which
     * runs InputWatcher's empty branch and shows the more button again.
     */
    public void onMessageSaved(final ChatContentMessage message, final boolean resend) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(message == null) {
                    ToastUtil.show(IMChatActivity.this, getResources().getString(R.string.a_1027));
                } else if (!resend) { //重发消息已在列表中
                    updateSendMessage();
                    adapter.appendMessage(message);
                    adapter.refreshSelectLast(true);
                    txtInput.setText("");
                }
            }
        });
    }

    private void showNetInvalidToast(boolean show){
        if(netInvalidToast != null) {
            netInvalidToast.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    //拍照
    private void checkAndTakePhoto() {
        // The camera opens only after the permission is granted; a denial shows a toast.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            selectPicFromCamera();
                        } else {
                            ToastUtil.show(IMChatActivity.this, getResources().getString(R.string.a_1165));
                        }
                    }
                });
    }

    private void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            String info = getResources().getString(R.string.a_0526);
            ToastUtil.show(this, info);
            return;
        }


        // The file is named from the current time in milliseconds plus ".jpg" inside the image
        // storage path, and its URI is passed as the capture output.
        cameraFile = new File(StorageUtil.getImagePath(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, ChatConsts.REQUEST_CODE_CAMERA_PICTURE);
    }

    /**
     * 选择本地图片
     */
    private void selectPicFromLocal() {
        // The album's result returns under REQUEST_CODE_LOCAL_PICTURE, where the helper's cached
        // selection is sent.
        Intent intent = new Intent(this,PhoneAlbumSelectActivity.class);
        intent.putExtra("SELECT_TYPE", 5);
        startActivityForResult(intent, ChatConsts.REQUEST_CODE_LOCAL_PICTURE);
    }

    /**
     * Empty here; subclasses may override it. The handler calls it for MSG_SHOW_NOTICE_WINDOW
     * carrying a DBGroupNoticeBean.
     */
    protected void showNoticeDialog(DBGroupNoticeBean noticeInfo){

    }

    // 更新底部的“更多”和发送图片的UI显示
    private void updateMoreContainerAndSendImg(HashMap<String, PhotoImageItem> chooseMap) {
        // With any selection the more container becomes INVISIBLE, keeping its space, and the send
        // bar shows the count. Example: three selected photos put "3" into a_1476.
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setChooseMap(chooseMap);
        }

        moreContainer.setVisibility(chooseMap.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        mLySelectImg.setVisibility(chooseMap.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvSendImg.setText(getString(R.string.a_1476, String.valueOf(chooseMap.size())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 resyncs the selection UI from the helper's cache whatever the result,
        // including a cancel; the switch below then handles the result code.
        switch (requestCode) {
            case 100:
                // 点其他的时候相册取消时的逻辑
                HashMap<String, PhotoImageItem> chooseMap = mSendImgHelper.getCacheSelectedImgMap();
                // 更新更多和发送图片的UI显示
                updateMoreContainerAndSendImg(chooseMap);
                break;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Clears the stored history first, then empties and redraws the list.
                    case ChatConsts.REQUEST_CODE_EMPTY_HISTORY:  //聊天详情界面，清除所有聊天记录回调
                        MessageStore.deleteChatMessages(this, conversation.getId());
                        adapter.removeAllItems();
                        adapter.refresh();
                        break;
                    case ChatConsts.REQUEST_CODE_COPY_AND_PASTE: //粘贴图片确认后发送
                        // Pastes only clipboard text starting with the image marker. checkChanged
                        // is cleared first so emptying the box is not processed again by
                        // InputWatcher; replace removes every occurrence of the marker, and the
                        // rest is parsed as JSON into ImageMessageContent.
                        CharSequence clipboardText = clipboard.getText();
                        if (messageSender != null && !TextUtils.isEmpty(clipboardText)) {
                            String pasteText = clipboardText.toString();
                            if (pasteText.startsWith("LAOYUEGOUIMG")) {
                                checkChanged = false;
                                txtInput.setText("");
                                String content = pasteText.replace("LAOYUEGOUIMG", "");
                                ImageMessageContent imageContent = JSON.parseObject(content, ImageMessageContent.class);
                                messageSender.pastePicture(imageContent);
                            }
                        }
                        break;
                    case ChatConsts.REQUEST_CODE_LOCAL_PICTURE: //发送选取的本地图片
                        if(mPhotoAdapter != null && mSendImgHelper != null) {
                            mSendImgHelper.sendChooseImg(messageSender, mSendImgHelper.getCacheSelectedImgList());
                        }
                        break;
                    case 100:
                        // 发送相册中选中的图片
                        if(mPhotoAdapter != null && mSendImgHelper != null) {
                            mSendImgHelper.sendChooseImg(messageSender, mSendImgHelper.getCacheSelectedImgList());
                        }
                        break;
                    case ChatConsts.REQUEST_CODE_CAMERA_PICTURE: //发送照相机照的图片
                        // Sent only when the camera actually wrote a regular file at the requested
                        // path.
                        if (cameraFile != null && cameraFile.exists() && cameraFile.isFile()) {
                            sendPicture(cameraFile.getAbsolutePath());
                        }

                        break;
                    // The picker returns a "url" extra, which is sent as a picture path; a null
                    // intent or extra sends nothing.
                    case 26: //相册选择器返回的结果
                        String pictureUrl=null;
                        if (data == null){
                            pictureUrl=null;
                        }else{
                            pictureUrl= data.getStringExtra("url");
                        }
                        if (pictureUrl != null){
                            sendPicture(pictureUrl);
                        }
                        break;
                    case 27: //聊天详情屏蔽或解除屏蔽后的回调
                        if(data != null) {
                            onChatDetailResult(data);
                        }
                        break;

                    case ChatConsts.REQUEST_SELECT_CARD:
                        // Only results flagged "chat_card" are handled. Card type 2 is a person
                        // and 3 a group; each records a self-action with type "1" or "2" and then
                        // sends. A missing parcel throws inside the try and is logged.
                        boolean isSendCard = data == null ? false : data.getExtras()!=null&&data.getExtras().getBoolean("chat_card",false);
                        if (isSendCard) {//如果是发送名片
                            int cardType  = data.getExtras() == null ? 0 : data.getExtras().getInt("chat_card_type",0);
                            switch (cardType) {
                                case 2:
                                    try {
                                        V2UserInfoAndGameInfoListModle v2UserInfoAndGameInfoList = data.getParcelableExtra("users_info");
                                        setCardSelfAction(v2UserInfoAndGameInfoList.getUserinfo().getUser_id(), "1");
                                        sendPersonalCard(v2UserInfoAndGameInfoList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        L.e("获取用户失败");
                                    }
                                    break;
                                case 3:
                                    try {
                                        DBGroupBean group = data.getParcelableExtra("personal_group_info_ley");
                                        setCardSelfAction(group.getGroup_id(), "2");
                                        sendGroupCard(group);
                                    } catch (Exception e) {
                                        L.e("获取群对象失败");
                                    }
                                    break;
                            }
                        }

                        break;
                    case ChatConsts.REQUEST_SELECT_ROLES:
                        try {
                            // A role records self-action type "3" before sending; a missing parcel
                            // or extras throw inside the try and are caught.
                            V2GameInfoEntity v2GameInfoEntity =data.getParcelableExtra("personal_role_key");
                            setCardSelfAction(v2GameInfoEntity.getHero_id(), "3");
                            sendRolesCard(v2GameInfoEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        if(adapter != null) {
                            adapter.refresh();
                        }
                        break;
                }
                break;

            // Result code 1 copies the message at the returned position to the clipboard.
            case 1: //复制消息
                ChatContentMessage message = this.adapter.getItem(data.getIntExtra("position", -1));
                if(message != null) {
                    clipboard.setText(message.getContent());
                }

                break;

            case 2: // "删除消息"
                // Result code 2 removes the row and scrolls to the row before it, e.g. position 5
                // seeks to 4.
                int position = data.getIntExtra("position", -1);
                adapter.removeItem(position);
                adapter.refreshSeekTo(data.getIntExtra("position", adapter.getCount()) - 1, 0);
                break;

            // Result code 8 passes RESULT_OK to this screen's caller and closes it.
            case 8:
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Empty here; subclasses may override it to handle the detail screen's blocking result.
     */
    protected void onChatDetailResult(Intent data){

    }

    /**
     * 通知连接状态改变
     *
     * @param event
     */
    @Subscribe
    public void onEvent(EventConnectStateChanged event) {
        // The event may arrive off the UI thread, so view changes are posted; a restored
        // connection hides the banner and runs checkEnv again.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(SysUtils.isNetWorkConnected()){
                        showNetInvalidToast(false);
                        checkEnv();
                    } else {
                        showNetInvalidToast(true);
                    }
                }
            });
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open panel; only a second back leaves, flagging MainActivity to
        // show its chat tab and finishing every activity except MainActivity.
        if (moreContainer.getVisibility() == View.VISIBLE) {
            resetUIState();
        } else {
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }

    public void onRefresh() {
        if(adapter != null) {
            // The handler belongs to the calling thread and the older page loads after one second.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMore(); //加载更多
                }
            }, 1000);
        }
    }


    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge rising by more than keyboardHeight means the keyboard opened, so the
        // panels close and the list stays at the bottom. Example: with a 640 threshold, a bottom
        // moving from 1800 to 1000 (800) counts. Zero bottoms from the first layout are skipped.
        if(oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardHeight){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(checkState()){
                        refreshSelectLast();
                        moreContainer.setVisibility(View.GONE);
                        btnSwitchEmoticons.setChecked(false);
                        mLySelectImg.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_input:
                if(checkState()) {
                    refreshSelectLast();
                    btnSwitchEmoticons.setChecked(false);
                    moreContainer.setVisibility(View.GONE);
                    setPhotoRvVisible(View.GONE);
                    mLySelectImg.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_more:
                // The photo panel needs storage read permission; a denial shows a toast instead.
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(this);
                }
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    showOrHideMoreOperation();
                                } else {
                                    ToastUtil.show(getResources().getString(R.string.a_1167));
                                }
                            }
                        });
                break;
            case R.id.btn_send:
                if(checkState()) {
                    String input = txtInput.getText().toString();
                    // Input that equals a fixed string, ignoring case, opens SecretActivity
                    // instead of being sent. Otherwise the text is sent and the draft deleted; the
                    // box is cleared later by onMessageSaved.
                    if(input.equalsIgnoreCase("@secret_code_placeholder")) {
                        Intent it = new Intent(this, SecretActivity.class);
                        startActivity(it);
                    } else {
                        sendText(input);
                        DaoUtils.getChatDraftEntityManagerInstance();
                        ChatDraftEntityManager.deleteByIds(chatTarget);
                    }
                }
                break;
            case R.id.btn_picture:
                if(checkState()) {
                    selectPicFromLocal();
                }
                break;

            case R.id.btn_take_picture:
                if(checkState()) {
                    checkAndTakePhoto();
                }
                break;
            case R.id.btn_select_card: //发送名片
                if (checkState()) {
                    Intent intent = new Intent(this, ChatCardSelectActivity.class);
                    startActivityForResult(intent, ChatConsts.REQUEST_SELECT_CARD);
                }
                break;
            case R.id.btn_select_role: //发送角色
                if (checkState()) {
                    Intent intent = new Intent(this, MyRolesActivity.class);
                    startActivityForResult(intent, ChatConsts.REQUEST_SELECT_ROLES);
                }
                break;

            case R.id.tv_send_img:
                // Sends the cached selection, then clears it so the bar closes and the more
                // container returns.
                if (mPhotoAdapter != null && mSendImgHelper != null) {
                    mSendImgHelper.sendChooseImg(messageSender, mSendImgHelper.getCacheSelectedImgList());
                }
                showCancelSelectImg();
                break;
            case R.id.tv_cancel_select_img:
                showCancelSelectImg();
                break;
            case R.id.iv_title_left: //结束Activity
                MainActivity.setsNeedSwitchToChatFragment(true);
                AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                break;
            case R.id.iv_title_right:
                toChatDetail(); //到聊天详情界面
                break;

            case R.id.menu_copy:
                copy();
                break;

            case R.id.menu_del:
                // Deletes from storage, removes the row, then keeps the view at the same index;
                // the menu stays open when no message is found there.
                ChatContentMessage message = adapter.getItem(selectedIndex);
                if(message != null) {
                    MessageStore.deleteChatMessage(this, message.getId());
                    adapter.removeItem(selectedIndex);
                    adapter.refreshSeekTo(selectedIndex, 0);
                    customDialogDismiss();
                }
                break;

            case R.id.menu_report:
                report();
                break;
            case R.id.menu_translate:
                translateText();
                break;
        }
    }

    /**
     * Clears every selected photo and lets updateMoreContainerAndSendImg restore the default
     * panel.
     */
    private void showCancelSelectImg() {
        if (mPhotoAdapter != null) {
            mPhotoAdapter.clearImgSelected();
            updateMoreContainerAndSendImg(mPhotoAdapter.getChooseMap());
        }
    }
    /**
     * 复制
     */
    private void copy(){
        // Text copies its content. An image copies the marker followed by its serialized content,
        // so pasting it into any chat input makes InputWatcher offer to send the image. Other
        // types show a toast.
        customDialogDismiss();

        ChatContentMessage message = adapter.getItem(selectedIndex);
        if (messageContentType == 1) { //文本，复制
            clipboard.setText(message.getContent());
        } else if(messageContentType == 3) { //图片，复制图片消息到剪切板
            ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);
            if(imageContent == null){
                ToastUtil.show(this, getResources().getString(R.string.a_1023));
            } else {
                String msg = "LAOYUEGOUIMG" + imageContent.buildStringMessage();
                clipboard.setText(msg);
                ToastUtil.show(this, getResources().getString(R.string.a_0925));
            }
        } else {
            ToastUtil.show(this, getResources().getString(R.string.a_0926));
        }
    }

    /**
     * Flag 1 means a translation is shown: tapping hides it without a request. Otherwise a loading
     * row is shown and the text is translated; a non-empty result sets flag 0, which
     * updateTranslateStatus flips to 1, and an empty result sets -1, which stays -1.
     */
    private void translateText() {
        customDialogDismiss();
        final ChatContentMessage message = adapter.getItem(selectedIndex);
        final ContentMessage.Payload payload = message.getPayload();
        if (payload.getTranslateFlag() == 1) {
            updateTranslateStatus("", payload, message);
        } else {
            adapter.loadingTranslate(selectedIndex);
            TranslateTextAPI.getTranslateTextResult(message.getContent()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (TextUtils.isEmpty(s)) {
                        payload.setTranslateFlag(-1);
                    } else {
                        payload.setTranslateFlag(0);
                    }
                    updateTranslateStatus(s, payload, message);
                }
            });
        }

    }

    private void updateTranslateStatus(String translateText, ContentMessage.Payload payload, ChatContentMessage message) {
        // Normalizes a null or empty sub-type to "", toggles the flag between 0 and 1 while
        // leaving -1 unchanged, stores the text, and persists the payload both as an object and as
        // JSON before redrawing. Example: flag 1 with "" gives flag 0 and removes the shown
        // translation.
        payload.setContentSonType(TextUtils.isEmpty(payload.getContentSonType())
                ? "" : payload.getContentSonType());
        int translateFlag = payload.getTranslateFlag();
        if (translateFlag != -1) {
            payload.setTranslateFlag(translateFlag == 0 ? 1 : 0);
        } else {
            payload.setTranslateFlag(-1);
        }
        payload.setTranslateText(translateText);
        payload.setContentForSend(message.getContent());
        message.setPayload(payload);
        message.setPayloadStr(JSON.toJSONString(payload));
        MessageStore.updateChatMessage(getActivity(), message);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a confirmation dialog; on confirm, with a network, the message is mapped to a report
     * type. An image is type 2 with its thumbnail URL; otherwise click_type 1, 2, 3 and 5 become
     * 4, 5, 3 and 6 with the share_ext value; text types 1 and 2 are type 1. Nothing is posted
     * when no content results.
     */
    private void report() {
        final ChatContentMessage message = adapter.getItem(selectedIndex);
        if (mRemoveDialog != null && mRemoveDialog.isShowing()) {
            mRemoveDialog.dismiss();
        }
        if (message != null){
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.a_0112));
            builder.setContent(getResources().getString(R.string.a_1024));
            builder.setRightButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRemoveDialog != null) {
                        mRemoveDialog.dismiss();
                    }
                    if (SysUtils.isNetWorkConnected()) {
                        int type = 1;
                        String content = null;
                        // click_type comes from the message extras as text and defaults to "0", so
                        // plain messages skip the share branch; an unlisted nonzero value keeps
                        // type 1 but still uses share_ext.
                        int clickType = IMUtil.parseInt(message.getExtValue("click_type", "0"));
                        int contentType = message.getContentType();
                        if (contentType == 3) {//图片
                            type = 2;
                            ImageMessageContent imageContent = message.getContentObject(ImageMessageContent.class);
                            if (imageContent != null) {
                                content = imageContent.getThumbnailUrl();
                            }
                        } else if (clickType != 0) {
                            switch (clickType) {
                                case 1:
                                    type = 4;
                                    break;
                                case 2:
                                    type = 5;
                                    break;
                                case 3:
                                    type = 3;
                                    break;
                                case 5:
                                    type = 6;
                                    break;
                            }
                            content = message.getExtValue("share_ext", "");
                        } else if (contentType == 2 || contentType == 1) {//文本
                            type = 1;
                            content = message.getContent();
                        }


                        if (!StringUtils.isEmptyOrNull(content)) {
                            ReportUtils.getInstance().postChatReportService(IMChatActivity.this, content, String.valueOf(type),
                                    String.valueOf(message.getSenderId()));
                            ToastUtil.show(IMChatActivity.this, R.drawable.icon_release_success,
                                    getResources().getString(R.string.a_0405));
                        }
                    } else {
                        ToastUtil.show(IMChatActivity.this, getResources().getString(R.string.a_0210));
                    }
                }
            });
            builder.setLeftButtonInterface(getResources().getString(R.string.a_0160),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRemoveDialog != null) {
                                mRemoveDialog.dismiss();
                            }
                        }
                    });
            mRemoveDialog = builder.show();
            // The long-press menu closes once the confirmation dialog is showing.
            customDialogDismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One listener serves both toggles; each checked state maps directly to the voice mode or
        // the emoji panel.
        switch (compoundButton.getId()){
            case R.id.btn_switch_mode:
                switchInputMode(isChecked);
                break;

            case R.id.btn_switch_emoticons:
                showOrHideEmoticons(isChecked);
                break;
        }
    }

    /**
     * 到聊天详情界面
     */
    protected abstract void toChatDetail();

    /**
     * 输入框内容监听
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if(!text.isEmpty() && checkChanged) {
                if(text.startsWith("LAOYUEGOUIMG")){
                    btnMore.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);

                    text = text.replace("LAOYUEGOUIMG", "");
                    ImageMessageContent imageContent = JSON.parseObject(text, ImageMessageContent.class);

                    Intent intent = new Intent(IMChatActivity.this, AlertDialogCustom.class);
                    intent.putExtra("title", IMChatActivity.this.getResources().getString(R.string.a_0928));
                    String thumbnailUrl = imageContent.getThumbnailUrl();
                    String localUrl = imageContent.getLocalUrl();
                    if(!StringUtils.isEmptyOrNull(thumbnailUrl)){
                        intent.putExtra("imageUrl", thumbnailUrl);
                    } else {
                        intent.putExtra("imageUrl", localUrl);
                    }
                    intent.putExtra("isGif", "gif".equalsIgnoreCase(imageContent.getMimeType()));
                    intent.putExtra("cancel", true);
                    startActivityForResult(intent, ChatConsts.REQUEST_CODE_COPY_AND_PASTE);
                    txtInput.setText("");
                } else {
                    btnMore.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                    // The cursor is clamped to the new length: a cursor at 5 with rendered text of
                    // length 3 moves to 3.
                    int selectionStart = txtInput.getSelectionStart();
                    Spannable span = SmileUtils.getSmiledText(IMChatActivity.this, text);
                    checkChanged = false;
                    txtInput.setText(span, TextView.BufferType.SPANNABLE);
                    int textLength = txtInput.getText().length();
                    txtInput.setSelection(selectionStart >= textLength ? textLength : selectionStart);
                }
            } else {
                // An empty box swaps send for more; every pass that skips rendering re-arms
                // checkChanged.
                if(text.isEmpty()) {
                    btnMore.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
                checkChanged = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 表情管理类
     */
    private class ExpressionManager {

        private ExpressionManager() {
            initEmojiButtons();
        }

        /**
         * emoji icon大小和右下角点击后切换的content
         */
        private void initEmojiButtons() {
            btnEmojiClassic.setIcon(R.drawable.icon_emoticon_jindian);
            btnEmojiClassic.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchEmojiContent(0);
                }
            });
            btnEmojiEvmebex.setIcon(R.drawable.icon_emoticon_evmebex);
            btnEmojiEvmebex.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchEmojiContent(1);
                }
            });

            switchEmojiContent(1);

            emojiViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    int naviCount = naviContainer.getChildCount();
                    if(naviCount > 0) {

                        for (int i = 0; i < naviCount; i++) {
                            ImageView view = (ImageView)naviContainer.getChildAt(i);
                            if(i == position){
                                view.setImageResource(R.drawable.dark_gray_point_bg);
                            } else {
                                view.setImageResource(R.drawable.gray_point_bg);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * 切换emoji表情内容
         *
         * @param index 0：经典表情，1：老约狗表情
         */
        private void switchEmojiContent(int index) {
            // Tab 0 and tab 1 swap the selected state and text colors before the pages are
            // rebuilt.
            if (index == 0) {
                btnEmojiClassic.setSelected(true);
                btnEmojiClassic.setTextColor(getResources().getColor(R.color.lyg_font_color_8));
                btnEmojiEvmebex.setSelected(false);
                btnEmojiEvmebex.setTextColor(getResources().getColor(R.color.lyg_font_color_3));
            } else if (index == 1) { //老约狗
                btnEmojiEvmebex.setSelected(true);
                btnEmojiEvmebex.setTextColor(getResources().getColor(R.color.lyg_font_color_8));
                btnEmojiClassic.setSelected(false);
                btnEmojiClassic.setTextColor(getResources().getColor(R.color.lyg_font_color_3));
            }

            List<View> views = new ArrayList<>();
            // The old pager adapter and dots are removed first so the new pages and dots start
            // from page 0.
            emojiViewPager.setAdapter(null);
            naviContainer.removeAllViews();
            int pageCount = 0;
            if (index == 0) {
                if(emojiResClassic == null || emojiResClassic.isEmpty()){
                    emojiResClassic = getExpressionRes(59, true);
                }

                // The classic set uses 59 entries at 20 per page: 59 / 20 is 2 with remainder 19,
                // so 3 pages; each page also gets a delete key.
                int lastCount = 59 % 20;
                pageCount = (59 / 20) + (lastCount == 0 ? 0 : 1);
                for (int page = 0; page < pageCount; page++) {
                    View gridView = getClassicGridChildView(page, 20);
                    views.add(gridView);
                }
            } else if (index == 1) { //老约狗
                if(emojiResEvmebex == null || emojiResEvmebex.isEmpty()){
                    emojiResEvmebex = getExpressionRes(56, false);
                }
                // The other set uses 56 entries at 8 per page with no remainder, so 7 pages and no
                // delete key.
                int lastCount = 56 % 8;
                pageCount = (56 / 8) + (lastCount == 0 ? 0 : 1);
                for (int page = 0; page < pageCount; page++) {
                    View gridView = getEvmeBexGridChildView(page, 8);
                    views.add(gridView);
                }
            }

            emojiViewPager.setAdapter(new ExpressionPagerAdapter(views));

            // One dot per page, 9 dp square with a 9 dp left margin; the first dot starts dark to
            // match page 0.
            int naviPointSize = SysUtils.dip2px(IMChatActivity.this, 9);
            for(int i = 0; i<pageCount; i++){
                ImageView view = new ImageView(IMChatActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(naviPointSize, naviPointSize);
                lp.setMargins(naviPointSize, 0, 0, 0);
                view.setLayoutParams(lp);
                if(i == 0){
                    view.setImageResource(R.drawable.dark_gray_point_bg);
                } else {
                    view.setImageResource(R.drawable.gray_point_bg);
                }
                naviContainer.addView(view);
            }
        }

        /**
         * Classic entries are the first min(resCount, cache size) names from the SmileUtils cache;
         * the other set is generated as the prefix plus 1 to resCount, e.g. "pic_b1" to "pic_b56".
         */
        private List<String> getExpressionRes(int resCount, boolean isClassic) {
            List<String> resList = new ArrayList<String>();
            String prefix = isClassic ? "ee_" : "pic_b";
            if(isClassic) { //经典表情
                List<String> emojis = SmileUtils.getEmojiCache();
                int size = emojis.size();
                resList.addAll(emojis.subList(0, size > resCount? resCount: size));
            } else { //老约狗表情
                for (int index = 1; index <= resCount; index++) {
                    resList.add(prefix + index);
                }
            }
            return resList;
        }

        private View getClassicGridChildView(int page, int numPerPage) {
            View gridParent = View.inflate(IMChatActivity.this, R.layout.expression_gridview, null);
            ExpandGridView gridView = (ExpandGridView) gridParent.findViewById(R.id.gridview);
            int count = emojiResClassic.size();
            List<String> emojiList = new ArrayList<String>();
            // The page slice stops at the list end: page 2 of 20 on 59 entries takes indexes 40 to
            // 58, 19 items.
            emojiList.addAll(emojiResClassic.subList(page * numPerPage, page * numPerPage + numPerPage <= count ? page * numPerPage + numPerPage : count));
            emojiList.add("delete_expression");

            final ExpressionImAdapter expressionAdapter = new ExpressionImAdapter(IMChatActivity.this, 1, emojiList);
            gridView.setAdapter(expressionAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An emoji is inserted at the cursor when it lies inside the text, and
                    // appended otherwise, including a cursor at the end or no cursor at all.
                    String fileName = expressionAdapter.getItem(position);
                    int selectionStart = txtInput.getSelectionStart();// 获取光标的位置
                    try {
                        if (!fileName.equals("delete_expression")) { // 不是删除键，显示表情
                            Spannable spannable = SmileUtils.getSmiledText(IMChatActivity.this, fileName);
                            Editable editableText = txtInput.getEditableText();
                            if (selectionStart >= 0 && selectionStart < editableText.length()) {
                                editableText.insert(selectionStart, spannable);
                            } else {
                                txtInput.append(spannable);
                            }
                        } else {
                            // If the text left of the cursor ends with "]" and the part from the
                            // last "[" is a SmileUtils key, the whole token is deleted; if it ends
                            // with "]" but is not a key, only one character goes. Any other text
                            // is sent a delete key press.
                            if (!TextUtils.isEmpty(txtInput.getText())) {
                                if (selectionStart > 0) {
                                    String body = txtInput.getText().toString();
                                    String leftStr = body.substring(0, selectionStart);
                                    Editable editableText = txtInput.getEditableText();
                                    int lastEmojiIndex = leftStr.lastIndexOf("[");
                                    if (lastEmojiIndex >= 0 && leftStr.endsWith("]")) {
                                        CharSequence target = leftStr.substring(lastEmojiIndex, selectionStart);
                                        if (SmileUtils.containsKey(target.toString())) {
                                            // 删除自定义表情
                                            editableText.delete(lastEmojiIndex, selectionStart);
                                        } else {
                                            // 删除字符
                                            editableText.delete(selectionStart - 1, selectionStart);
                                        }
                                    } else {
                                        int KEYCODE_DEL = 67;
                                        // 67 is KeyEvent.KEYCODE_DEL; the action 0 is a key-down
                                        // event and flags 6 combine FLAG_SOFT_KEYBOARD and
                                        // FLAG_KEEP_TOUCH_MODE, so the field deletes as if the
                                        // soft keyboard pressed delete once.
                                        KeyEvent event = new KeyEvent(0, 0, 0, KEYCODE_DEL, 0, 0, 0, 0, 6);
                                        txtInput.dispatchKeyEvent(event);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return gridParent;
        }

        /**
         * Tapping one of these pages sends the emoji at once as a message instead of inserting it
         * into the text.
         */
        private View getEvmeBexGridChildView(int page, int numPerPage) {
            View gridParent = View.inflate(IMChatActivity.this, R.layout.expression_evmebex_gridview, null);
            ExpandGridView gridView = (ExpandGridView) gridParent.findViewById(R.id.gridview);
            int count = emojiResEvmebex.size();
            List<String> emojiList = new ArrayList<String>();
            emojiList.addAll(emojiResEvmebex.subList(page * numPerPage, page * numPerPage + numPerPage <= count ? page * numPerPage + numPerPage : count));

            final ExpressionEvmeBexImAdapter expressionAdapter = new ExpressionEvmeBexImAdapter(IMChatActivity.this, 1, emojiList);
            gridView.setAdapter(expressionAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String fileName = expressionAdapter.getItem(position);
                    sendBigEmoji(fileName);
                }
            });

            return gridParent;
        }
    }

    public void onSensorChanged(SensorEvent event) {
        // Sensor events are ignored while recording and whenever nothing is playing.
        if(VoiceRecorderUtils.isRecording() || !VoicePlayerUtils.getInstance().playing) {
            return;//如果正在录音 跳出事件
        }
        float[] its = event.values;
        if (its == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        // A reading of 0 means something is close to the sensor: the pending popup dismiss is
        // cancelled, model 1 is left unchanged, and any other model calls setSpeakerphoneOn(true,
        // false).
        if (its[0] == 0.0) {// 贴近手机,如果正在播放直接转换扬声器模式
            if(voiceNotifyhandler != null) {
                voiceNotifyhandler.removeMessages(ChatConsts.MSG_CHATVOICE_DIMISS_MODEL_WIN);
            }
            if (mAudioManager != null) {
                if (mAudioManager.isWiredHeadsetOn()) { //耳机插入
                    if(voiceStatus){

                    } else {

                    }
                }
            }

            if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                if (VoicePlayerUtils.getInstance().getVoiceModel() == 1) {
                    return;
                }
            }
            VoicePlayerUtils.getInstance().setSpeakerphoneOn(true, false);
        } else {//远离手机,如果正在播放话转换回听筒模式
            // Away from the ear the mode follows the headset and voiceStatus, with the same model
            // checks as the headset receiver, then shows the popup and schedules its dismissal
            // five seconds later.
            if (mAudioManager != null) {

                if (mAudioManager.isWiredHeadsetOn()) { //耳机插入
                    if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                        if (VoicePlayerUtils.getInstance().getVoiceModel() == 2) {
                            VoicePlayerUtils.getInstance().setSpeakerphoneOn(true, false);
                        }
                    }
                    switchLoudModel(true);
                } else {
                    if(voiceStatus){
                        if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                            if (VoicePlayerUtils.getInstance().getVoiceModel() == 2) {
                                VoicePlayerUtils.getInstance().setSpeakerphoneOn(true, false);
                            }
                        }
                        switchLoudModel(true);
                    } else {
                        if (VoicePlayerUtils.getInstance().getVoiceModel() > 0) {
                            if (VoicePlayerUtils.getInstance().getVoiceModel() == 1) {
                                VoicePlayerUtils.getInstance().setSpeakerphoneOn(false, false);
                            }
                        }
                        switchLoudModel(false);
                    }

                }
            }
            if(voiceNotifyhandler != null) {
                voiceNotifyhandler.sendEmptyMessageDelayed(ChatConsts.MSG_CHATVOICE_DIMISS_MODEL_WIN, 5000);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Every message type is handled on the main thread and handleMessage returns false.
     */
    private class ChatHandlerCallback implements Handler.Callback {

        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ChatConsts.MSG_STOP_RECORD:
                    // 停止录音并发送语音
                    try {
                        // Sent 300 ms after the finger lifts. A positive length is sent as a voice
                        // message; zero or less shows the too-short hint, which hides itself 300
                        // ms later.
                        long length = mVoiceRecorderUtils.stopRecoding();
                        if(length > 0){
                            sendVoice(mVoiceRecorderUtils.getVoiceFilePath(), mVoiceRecorderUtils.getVoiceFileName(), length + "");
                        } else {
                            recordingHintTimer.setVisibility(View.INVISIBLE);
                            recordingContainer.setVisibility(View.VISIBLE);
                            recordingHint.setVisibility(View.VISIBLE);
                            recordingHint.setText(getString(R.string.a_1384));
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);
                            micImageView.setImageResource(R.drawable.chat_voice_short);
                            // 延时关闭recordingContainer
                            handler.sendEmptyMessageDelayed(ChatConsts.MSG_CHATVOICE_HIDE_WIN, 300);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        // A failed stop shows an error toast instead of sending.
                        Toast.makeText(IMChatActivity.this, R.string.a_0531, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ChatConsts.MSG_CHATVOICE_HIDE_WIN:
                    recordingContainer.setVisibility(View.INVISIBLE);
                    break;
                case ChatConsts.MSG_HIDE_NOTICE_WINDOW: //删除图片气泡弹框
                    // Dismisses the popup and drops any further queued hide messages; a second
                    // hide with the popup already gone does nothing.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (handler != null)
                            handler.removeMessages(ChatConsts.MSG_HIDE_NOTICE_WINDOW);
                    }
                    break;
                case ChatConsts.MSG_CHECK_STRANGER_STATE:

                    // While offline the banner stays visible and the same check is scheduled again
                    // in five seconds, so it repeats until a connection is found; the group and
                    // friend cases below behave the same.
                    if(SysUtils.isNetWorkConnected()){
                        showNetInvalidToast(false);
                    } else {
                        showNetInvalidToast(true);
                        handler.sendEmptyMessageDelayed(ChatConsts.MSG_CHECK_STRANGER_STATE, 5000);
                    }
                    break;

                case ChatConsts.MSG_CHECK_FRIEND_STATE:
                    if(SysUtils.isNetWorkConnected()){
                        showNetInvalidToast(false);
                    } else {
                        showNetInvalidToast(true);
                        handler.sendEmptyMessageDelayed(ChatConsts.MSG_CHECK_FRIEND_STATE, 5000);
                    }
                    break;
                case ChatConsts.MSG_CHECK_GROUP_STATE:
                    if(SysUtils.isNetWorkConnected()){
                        showNetInvalidToast(false);
                    } else {
                        showNetInvalidToast(true);
                        handler.sendEmptyMessageDelayed(ChatConsts.MSG_CHECK_GROUP_STATE, 5000);
                    }

                    break;
                case ChatConsts.MSG_SHOW_NOTICE_WINDOW:
                    if (msg.obj != null && msg.obj instanceof DBGroupNoticeBean) {
                        showNoticeDialog((DBGroupNoticeBean) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Bridges the IM connection to this screen: a successful login that is not a device login
     * rebuilds the list, and incoming chat messages for this conversation are appended.
     */
    private class MessageListener extends EmptyIMListener {

        @Override
        public void onLoginDone(boolean successed, boolean deviceLogin, boolean willRetry, int errorCode, final String errorMessage) {
            if(successed && !deviceLogin){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initListView();
                    }
                });
            }
        }

        @Override
        public boolean onMessageReceived(IMMessage message) {
            // Only content messages that are chat messages with this conversation's id are kept;
            // all others are skipped.
            List<ContentMessage> messageList = message.isContentMessage() ? message.getContentMessages() : null;
            List<ChatContentMessage> currentMessages = new ArrayList<>();
            if(messageList != null && conversation != null) {
                ChatContentMessage mChatContentMessage = null;
                String conversationId = conversation.getId();
                for(ContentMessage contentMessage : messageList) {
                    if(contentMessage.isChatMessage()) {
                        if(conversationId.equals(contentMessage.getConversationId())){
                            mChatContentMessage = (ChatContentMessage) contentMessage;
                            currentMessages.add(mChatContentMessage);
                        }
                    }
                }
            }

            if(!currentMessages.isEmpty()){
                if(adapter != null) {
                    // Appending happens on the listener's thread; only the scroll decision is
                    // posted to the UI thread, jumping to the bottom when the user is within the
                    // last rows, as in refreshSelectLast.
                    adapter.appendMessages(currentMessages, true);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter != null && listView != null) {
                            if (listView.getLastVisiblePosition() > adapter.getCount() - 3) {
                                adapter.refreshSelectLast(true);
                            } else {
                                adapter.refresh();
                            }
                        }
                    }
                });
            }
            return false;
        }

        @Override
        public int getPriority() {
            // The highest priority puts this listener at the top of the manager's ordering.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Used by updateConversation to build the conversation id, so it must not depend on state that
     * onCreate sets later.
     */
    protected abstract MessageType getMessageType();

    /**
     * Handles press-to-speak. Down starts a recording keyed by the target, move toggles cancel
     * mode, up or cancel either discards or stops after 300 ms, and any other action discards.
     * Without permission every touch is consumed and ignored.
     */
    private class PressToSpeakListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(IMChatActivity.this.hasAudioPermission) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without external storage a toast is shown and no recording starts.
                        if (!CommonUtils.isExitsSdcard()) {
                            Toast.makeText(IMChatActivity.this, R.string.a_0528, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try {
                            view.setPressed(true);
                            btnSpeak.setText(getString(R.string.a_0534));
                            btnSpeak.setSelected(true);
                            if (VoicePlayerUtils.getInstance().playing) {
                                VoicePlayerUtils.getInstance().stopPlayVoice();
                            }
                            recordingContainer.setVisibility(View.VISIBLE);
                            micImageView.setImageResource(ChatConsts.MIC_IMAGES[1]);
                            recordingHint.setVisibility(View.VISIBLE);
                            recordingHint.setText(getString(R.string.a_0096));
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);
                            recordingHintTimer.setVisibility(View.INVISIBLE);
                            if (mAudioManager == null) {
                                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            }
                            // Only when music is already playing is transient focus requested, so
                            // it pauses while the user speaks.
                            if (mAudioManager.isMusicActive()) {
                                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                            mVoiceRecorderUtils.startRecording(chatTarget);
                            consumed = true;
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                            view.setPressed(false);
                            if (mVoiceRecorderUtils != null) {
                                mVoiceRecorderUtils.discardRecording();
                            }
                            recordingContainer.setVisibility(View.INVISIBLE);
                            Toast.makeText(IMChatActivity.this, R.string.a_0130, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (hasAudioPermission) {
                            // getY is relative to the button, so a finger 150 pixels above its top
                            // edge (-150) enters cancel mode, while one at -100 stays in send
                            // mode.
                            if (motionEvent.getY() < -120) {
                                recordingHint.setVisibility(View.VISIBLE);
                                recordingHint.setText(getString(R.string.a_0097));
                                recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                                // With the countdown active, the drag hint hides the timer; moving
                                // back restores the timer instead of the normal hint.
                                if (mVoiceRecorderUtils != null && mVoiceRecorderUtils.isTimer) {
                                    recordingHintTimer.setVisibility(View.INVISIBLE);
                                }
                                btnSpeak.setText(getString(R.string.a_0097));
                                isCanelSendVoice = true;



                            } else {
                                if (mVoiceRecorderUtils != null && mVoiceRecorderUtils.isTimer) {
                                    recordingHint.setVisibility(View.INVISIBLE);
                                    recordingHintTimer.setVisibility(View.VISIBLE);
                                } else {
                                    recordingHint.setText(getString(R.string.a_0096));
                                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                                }
                                isCanelSendVoice = false;
                            }
                            consumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (hasAudioPermission) {
                            view.setPressed(false);
                            btnSpeak.setText(getString(R.string.a_0535));
                            btnSpeak.setSelected(false);
                            recordingContainer.setVisibility(View.INVISIBLE);
                            if (mVoiceRecorderUtils != null) {
                                // In cancel mode the recording is dropped at once; otherwise
                                // MSG_STOP_RECORD stops and sends it 300 ms later.
                                if (isCanelSendVoice){
                                    mVoiceRecorderUtils.discardRecording();
                                } else {
                                    handler.sendEmptyMessageDelayed(ChatConsts.MSG_STOP_RECORD, 300);
                                }
                            }
                            consumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        btnSpeak.setText(getString(R.string.a_0535));
                        btnSpeak.setSelected(false);
                        recordingContainer.setVisibility(View.INVISIBLE);
                        if (mVoiceRecorderUtils != null) {
                            mVoiceRecorderUtils.discardRecording();
                        }
                        break;
                }
                return consumed;
            }
            return true;
        }
    }

    /**
     * The grant arrives asynchronously; until then press-to-speak is disabled, and a denial shows
     * a toast without asking again.
     */
    private void checkAudioPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted){
                            hasAudioPermission = true;
                        } else {
                            Toast.makeText(IMChatActivity.this, R.string.a_1177, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Subscribe
    public void onEvent(EventExternalSendSuccess event) {
        if(adapter != null){
            adapter.initData();
        }
    }

    /**
     * Records the card or role being sent; type "1" is a person, "2" a group and "3" a role, as
     * set by onActivityResult.
     */
    private void setCardSelfAction(String id, String type) {
        CardSelfAction mCardSelfAction = new CardSelfAction(getActivity());
        mCardSelfAction.setParams(id, type);
        mCardSelfAction.onRecord();
    }

    /**
     * Nulls both fields, so the listen calls in onStart and onStop are skipped afterwards.
     */
    public void unRegisterPhoneState() {
        if (mPhoneStateListener != null && telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
            telephonyManager = null;
        }
    }

    /**
     * 关闭消息菜单弹框
     */
    private void customDialogDismiss(){
        // Safe to call when no menu was ever opened or it is already closed.
        if(dialog != null){
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }
}
