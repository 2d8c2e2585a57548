/*
 * Builds and posts a single system notification for incoming IM messages, with a summary count, a
 * title drawn from the messages seen so far, a tap intent and a throttled sound. init must run
 * first: it stores the context, looks up the system services, picks the English or Chinese text
 * table and creates the message list. sendNotification caches each message in mReceiveMsg, then
 * gets the ticker from getDisplayedText (via getMessageDigest), the title from getTitle and the
 * tap target from getLaunchIntent, all of which read that shared list. reset clears only the
 * counters and the posted notification, while resetPushMsg separately empties the cached list.
 */
package com.evmebex.android.im.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Every field is instance state that builds up across sendNotification calls until reset or
 * resetPushMsg clears its part.
 */
public class ImSdkNotifier {

    // this is the system notification ID
    protected static final int notifyID = 341; // start notification id
    /**
     * Entries 0 to 5 describe single message kinds and entry 6 is the summary template with %1 and
     * %2 placeholders; only entry 6 is read in this class.
     */
    protected static final String[] msg_eng = { "sent a message", "sent a picture",
        "sent a voice", "sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages"
    };

    /**
     * Kept in the same order as msg_eng so that index 6 is the summary template in both languages.
     */
    protected static final String[] msg_ch = {
    	"发来一条消息", 
    	"发来一张图片", 
    	"发来一段语音", 
    	"发来位置信息",
        "发来一个视频",
    	"发来一个文件", 
    	"%1个联系人发来%2条消息"
    };
    
    /**
     * Created lazily on the first sound that passes the 5 second throttle, then reused, so a check
     * on isPlaying sees the same instance.
     */
    Ringtone ringtone = null;
    protected NotificationManager notificationManager = null;
    /**
     * Distinct non-empty chat ids (friend or group) since the last reset; its size fills %1 in the
     * summary.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    /**
     * Messages notified since the last reset; fills %2 in the summary.
     */
    protected int notificationNum = 0;

    /**
     * Points at msg_ch or msg_eng, chosen once in init.
     */
    protected String[] msgs;

    protected Context appContext;
    protected Vibrator vibrator;
    protected AudioManager audioManager;

    /**
     * Filled on every allowed message and emptied only by resetPushMsg or a new init, not by
     * reset, so titles and intents can still reflect messages from before a reset.
     */
    private ArrayList<PushMsg> mReceiveMsg; // messages received since the last reset

    /**
     * this function can be override
     */
    public ImSdkNotifier init(Context context) {
        // Every other method uses appContext or the managers set here, so init must be called
        // before any of them.
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the language code is compared, so any zh locale, whatever its region, gets Chinese
        // and every other locale falls back to English.
        if (Locale.getDefault().getLanguage().equals("zh")){
        	msgs = msg_ch;
        } else {
        	msgs = msg_eng;
        }
        // Calling init again replaces the list and drops any cached messages.
        mReceiveMsg = new ArrayList<PushMsg>();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns this so construction and init can be chained.
        return this;
    }

    /**
     * reset notification
     */
    public void reset() {
        resetNotificationCount();
        cancelNotificaton();
    }

    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    void cancelNotificaton() {
        // The null check makes cancelling a no-op if init has not run.
        if (notificationManager != null)
            notificationManager.cancel(notifyID);
    }

    /**
     * Starts at zero, so the first notification always passes the 5 second sound check.
     */
    private long last_notify_time;

    /**
     * Splits "[group]name:text" into {group, name, text}; for example "[g]bob:hi" gives
     * {"g","bob","hi"} and "bob:hi" gives {"","bob","hi"}.
     */
    private String[] splitMsg(String tmpMsg) {
        String[] groups = null;
        if (StringUtils.isEmptyOrNull(tmpMsg)) {
        	return groups;
        }
        int e = tmpMsg.indexOf("]");
        // Taken when there is no "]" or no leading "[", so the string is parsed as "name:text"
        // with an empty group, and null is returned when there is no colon.
        if (e == -1 || (!tmpMsg.startsWith("["))) {
            groups = new String[3];
            groups[0] = "";
            e = tmpMsg.indexOf(":");
            if (e != -1) {
                groups[1] = tmpMsg.substring(0, e);
                groups[2] = tmpMsg.substring(e + 1);
            } else
                 groups = null;
        } else {
            groups = new String[3];
            if (tmpMsg.startsWith("[") && e != -1) {
                groups[0] = tmpMsg.substring(1, e);
                int diff = tmpMsg.indexOf(":");
                // The first colon must come after the closing bracket; "[a:b]c" returns null
                // because its colon sits inside the brackets.
                if (diff != -1 && diff > e) {
                    groups[1] = tmpMsg.substring((e + 1), diff);
                    groups[2] = tmpMsg.substring(diff + 1);
                } else
                    groups = null;
            } else
                groups = null;
        }
        
        return groups;
    }

    /**
     * The message is cached, counted and posted under one fixed notification id, and sound plays
     * only when throttling allows.
     */
    public void sendNotification(ContentMessage message, String from) {
        // Any exception is logged and swallowed, so callers never see a failure and a partly built
        // notification is simply dropped.
        try {
            String alerttext = null;
            String title = null;

            //if have checked receive message
            boolean is_receive_msg = SettingUtil.readBoolean(MyApplication.getInstance().getApplicationContext(), "set_silence_sp" + UserInfoUtils.getUserId(), true);
            // The setting key is per user, and the default true means notifications are shown
            // until the user saves the setting as false.
            if (is_receive_msg) {
                // The "username" extra, or a resource fallback, is stored as both tagName and
                // nickName, and a Group message type marks the entry as a group message.
                mReceiveMsg.add(new PushMsg(from, message.getExtValue("username", getString(appContext, R.string.a_0127)), message.getExtValue("username", getString(appContext, R.string.a_0127)), message.getContent(), (message.getMessageType() == MessageType.Group)));
                title = appContext.getString(R.string.a_0156);

                alerttext = getDisplayedText(message);
                if (!StringUtils.isEmptyOrNull(alerttext)) {
                    // Called after the add above, so the list is never empty here and getTitle
                    // only gives null or empty on an empty list; the default title stays only in
                    // that case.
                    String customCotentTitle = getTitle(message);
                    if (!StringUtils.isEmptyOrNull(customCotentTitle)) {
                        title = customCotentTitle;
                    }
                    notificationNum++;
                    // Messages with an empty sender still raise notificationNum but not the sender
                    // count.
                    if (!StringUtils.isEmptyOrNull(from)) {
                        fromUsers.add(from);
                    }
                    int fromUsersNum = fromUsers.size();

                    // With 2 distinct senders and 5 messages the English template gives "2
                    // contacts sent 5 messages".
                    String summaryBody = msgs[6].replaceFirst("%1", Integer.toString(fromUsersNum)).replaceFirst("%2", Integer.toString(notificationNum));

                    // make intent
                    Intent notificationIntent = getLaunchIntent(message);
                    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID + 669, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    Notification.Builder builder = new Notification.Builder(appContext);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("im_message", "Messages", NotificationManager.IMPORTANCE_DEFAULT);
                        // sound is played separately below, so the channel stays silent
                        channel.setSound(null, null);
                        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                        builder.setChannelId("im_message");
                    }
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setContentTitle(title);
                    builder.setContentText(summaryBody);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setTicker(alerttext);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The id never changes, so each new message replaces the previous notification
                    // instead of stacking, and cancelNotificaton removes it.
                    nm.notify(notifyID, notification);

                    // play the notification sound at most once every 5 seconds
                    long curr = System.currentTimeMillis();
                    // With messages at 0 s, 3 s and 6 s, sound plays at 0 s, is skipped at 3 s
                    // because only 3000 ms have passed, and plays again at 6 s.
                    if ((curr - last_notify_time) >= 5000) {
                        last_notify_time = curr;
                        if (ringtone == null) {
                            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                            // With no default notification sound the method returns after the
                            // notification is already posted, and a later call tries the lookup
                            // again.
                            if (ringtone == null)
                                return;
                        }

                        // A sound that is still playing is not restarted.
                        if (!ringtone.isPlaying()) {
                            String vendor = Build.MANUFACTURER;
                            ringtone.play();
                            if (vendor != null && vendor.toLowerCase().contains("samsung")) {// on Samsung devices stop the ringtone manually after 3 seconds
                                // A background thread stops the sound after 3 seconds if it is
                                // still playing; any exception there is ignored.
                                Thread ctlThread = new Thread() {
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            if (ringtone.isPlaying()) {
                                                ringtone.stop();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                ctlThread.start();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        	L.e( e.getMessage());
        }
    }

    /**
     * Only when exactly one message is cached does the intent target a chat, carrying the chat's
     * id (the group's or the friend's) and a notify_type of 10005 for groups, 10004 when DaoUtils'
     * user manager reports isExit true, and 10006 otherwise.
     */
    public Intent getLaunchIntent(ContentMessage message) {
        Intent intent = null;
        if (mReceiveMsg != null && mReceiveMsg.size() == 1) {
            PushMsg msg = mReceiveMsg.get(0);
            boolean isGroupType = msg.isGroupType;
            String userId = msg.userId;
            if (!StringUtils.isEmptyOrNull(userId)) {
                intent = new Intent(appContext, MainActivity.class);
                intent.putExtra("chat_notify_user_id", userId);
                if (isGroupType) {
                    intent.putExtra("notify_type", 10005);
                    return intent;
                }
                // known user or stranger
                if (DaoUtils.getUserManager().isExit(userId)) {
                    intent.putExtra("notify_type", 10004);
                    return intent;
                }
                intent.putExtra("notify_type", 10006);
                return intent;
            }
        }
        // Fallback for zero or several cached messages or an empty id; this is the only path that
        // sets NEW_TASK and CLEAR_TOP.
        intent = new Intent(appContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notify_type", 4);
        return intent;
    }

    /**
     * get the notification ticker text: sender name followed by the message digest
     */
    public String getDisplayedText(ContentMessage message) {
        // ticker text
        String ticker = getMessageDigest(message, appContext);
        // The result is "name:digest", so message types with no digest still give "name:".
        String username = message.getExtValue("username", getString(appContext, R.string.a_0127));
        return username + ":" + ticker;
    }

    public String getTitle(ContentMessage message) {
        String title = "";

            // Null on an empty list, so the caller keeps its default title.
            if (mReceiveMsg.size() < 1) {
                title = null;
            } else {
                PushMsg msg = mReceiveMsg.get(0);
                // A single message is titled with its group tag or its sender nickname.
                if (mReceiveMsg.size() == 1) {
                    if (msg.isGroupType) {
                        title = msg.tagName;
                    } else {
                        title = msg.nickName;
                    }
                } else {
                    // Counts messages per userId, kept apart for group and one-to-one messages.
                    HashMap<String, Integer> mapTags = new HashMap<>();
                    HashMap<String, Integer> mapUsers = new HashMap<>();
                    for (int i = 0; i < mReceiveMsg.size(); i++) {
                        PushMsg pushMsg = mReceiveMsg.get(i);

                        if (pushMsg.isGroupType) {
                            if (mapTags.containsKey(pushMsg.userId)) {
                                int msgCount = mapTags.get(pushMsg.userId);
                                mapTags.put(pushMsg.userId, msgCount + 1);
                            } else {
                                mapTags.put(pushMsg.userId, 1);
                            }
                        } else {
                            if (mapUsers.containsKey(pushMsg.userId)) {
                                int msgCount = mapUsers.get(pushMsg.userId);
                                mapUsers.put(pushMsg.userId, msgCount + 1);
                            } else {
                                mapUsers.put(pushMsg.userId, 1);
                            }
                        }
                    }

                    // The last cached message supplies the name and count when only one group or
                    // one user is involved.
                    PushMsg lastMsg = mReceiveMsg.get(mReceiveMsg.size() - 1);
                    // Mixed group and personal messages, or several groups or users, all get the
                    // default a_0156 title.
                    if (mapTags.size() > 0 && mapUsers.size() > 0) {
                        title = appContext.getResources().getString(R.string.a_0156);
                    } else if (mapTags.size() == 1) {
                        // For three messages from one group, msgCount is 3, so a_0985 is formatted
                        // with 3 and the group tag is appended.
                        int msgCount = mapTags.get(lastMsg.userId);
                        if (msgCount > 1) {
                            String info = appContext.getResources().getString(R.string.a_0985);
                            title = String.format(info, msgCount) + lastMsg.tagName;
                        } else {
                            title = lastMsg.tagName;
                        }
                    } else if (mapTags.size() > 1) {
                        title = appContext.getResources().getString(R.string.a_0156);
                    } else {
                        if (mapUsers.size() == 1) {
                            int msgCount = mapUsers.get(lastMsg.userId);
                            if (msgCount > 1) {
                                String info = appContext.getResources().getString(R.string.a_0985);
                                title = String.format(info, msgCount) + lastMsg.nickName;
                            } else {
                                title = lastMsg.nickName;
                            }
                        } else if (mapUsers.size() > 1) {
                            title = appContext.getResources().getString(R.string.a_0156);
                        } else {
                            title = appContext.getResources().getString(R.string.a_0156);
                        }
                    }
                }
            }

        return title;
    }

    /**
     * get digest text from message by its content type
     */
    public static String getMessageDigest(ContentMessage message, Context context) {
        // Type 1 uses the message text, types 2 to 4 use fixed strings, type 5 depends on
        // card_type, and type 6 and unknown types give an empty digest.
        String digest = "";
        switch (message.getContentType()) {
            case 1: {
                    digest = message.getContent();
                }
                break;
            case 2: {
                    digest = getString(context, R.string.a_0929);
                }
                break;
            case 3: {
                    digest = getString(context, R.string.a_0120);
                }
                break;
            case 4: {
                    digest = getString(context, R.string.a_0119);
                }
                break;
            case 5: {
                    // A missing card_type defaults to an empty string, which leaves the digest
                    // empty.
                    String card_type = message.getExtValue("card_type","");
                    if (!StringUtils.isEmptyOrNull(card_type)) {
                        if ("2".equalsIgnoreCase(card_type)) {
                            digest = getString(context, R.string.a_0006);
                        } else if ("3".equalsIgnoreCase(card_type)) {
                            digest = getString(context, R.string.a_0007);
                        } else if("4".equalsIgnoreCase(card_type)){
                            digest = getString(context, R.string.a_1474);
                        }else{
                            digest = getString(context, R.string.a_0008);
                        }
                    }
                }
                break;
            case 6:
                // no digest for this type
                break;
            default:
                digest = "";
                break;
        }
        return digest;
    }

    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    
    /**
     * Apart from a new init, this is the only place the cached list is emptied, so the title and
     * intent logic restart from one message only after this call.
     */
    public void resetPushMsg() {
        if (mReceiveMsg != null) {
            mReceiveMsg.clear();
        }
    }

    // cached data of a received message
    private class PushMsg {

        public String userId = "";
        public String tagName = "";
        public String nickName = "";
        public String msg = "";
        public boolean isGroupType = false;

        public PushMsg(String uid, String tagname, String nickname, String content, boolean isGroup) {
            // The constructor overwrites the "" defaults, so a null chat id from
            // sendNotification is stored as null.
            userId = uid;
            tagName = tagname;
            nickName = nickname;
            msg = content;
            isGroupType = isGroup;
        }
    }
}
