/*
 * Turns push payloads into status-bar notifications whose tap opens MainActivity with extras that
 * describe the message. Each method returns that Intent so callers can also use it without
 * posting. The builders share the same tail: a one-shot, immutable PendingIntent, the launcher
 * small icon, and vibrate and sound defaults unless the per-user silence setting is on. channel()
 * reads the same setting to pick and create the notification channel, so the channel and the
 * legacy defaults agree. Methods with a needNotify flag build the Intent either way and post only
 * when the flag is true.
 */
package com.evmebex.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.receiver.extras.JPushContentExtInfo;
import com.evmebex.android.receiver.extras.JPushContentExtras;
import com.evmebex.android.receiver.extras.JPushInfomationExtras;

/**
 * Notification工具类
 *
 */
@SuppressWarnings("deprecation")
public class NotificationUtils {

    /**
     * 系统消息汇总通知--人气，排行，个人等级 information
     *
     * @param context
     * @param msg_id
     * @param extra
     * @param needNotify
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Intent notifySysMsg_Infomation(Context context, String msg_id, JPushInfomationExtras extra, boolean needNotify, String uuid) {
        // A null extra returns null before any notification is built, so callers must handle a
        // null Intent.
        Intent notificationIntent = extra == null ? null : new Intent(context, MainActivity.class);
        String title = "";
        String content = "";
        if (extra == null) {
            return null;
        } else {
            notificationIntent.putExtra("notify_type", 1001);
            notificationIntent.putExtra("extras", extra);
            putMessageUUID(notificationIntent, uuid);
        }
        // Math.random()*9+1 lies in [1,10), so the code falls between 100000 and 999999; for
        // example, 0.5 gives 550000. Distinct request codes keep PendingIntents apart, because
        // extras are ignored when Android matches an existing PendingIntent.
        int numcode = (int) ((Math.random() * 9 + 1) * 100000);// 随机请求码
        if (needNotify) {
            // FLAG_ONE_SHOT lets the PendingIntent fire only once. On Android 12 and later, a
            // mutability flag such as FLAG_IMMUTABLE is required.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, numcode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context)).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            // The title falls back from the ext title to a fixed string resource. The text falls
            // back from the ext reason to the payload's default content.
            if (extra.getExt() != null) {
                title = extra.getExt().getTitle();
                content = extra.getExt().getReason();
            }
            if (StringUtils.isEmptyOrNull(title)) {
                title = context.getString(R.string.a_0156);
            }
            if (!StringUtils.isEmptyOrNull(content)) {
                mBuilder.setContentText(content);
            } else {
                content = extra.getDefault_content();
                mBuilder.setContentText(content);
            }
            mBuilder.setContentTitle(title);
            mBuilder.setTicker(title);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            Notification notification = mBuilder.build();
            // The silence key is per user, so one account on a device may get vibration while
            // another does not. These defaults take effect only before Android 8; from Android 8
            // on, the channel's settings apply.
            boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
            if (!isSilence) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id comes from msg_id, so a repeated id replaces the earlier
            // notification. A non-numeric msg_id makes Integer.parseInt throw
            // NumberFormatException here.
            nm.notify(Integer.parseInt(msg_id), notification);
        }
        return notificationIntent;
    }

    /**
     * 系统消息汇总通知--默认 不能识别的消息
     *
     * @param context
     * @param msg_id
     * @param msg
     * @param needNotify
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Intent notifySysMsg_Unknown(Context context, String msg_id, SystemMessage msg, boolean needNotify, String uuid) {
        // Unlike notifySysMsg_Infomation, the Intent is always built, with notify_type 0, and only
        // msg's default title fills the ticker and text.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("notify_type", 0);
        putMessageUUID(notificationIntent, uuid);

        int numcode = (int) ((Math.random() * 9 + 1) * 100000);// 随机请求码
        if (needNotify) {
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, numcode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context)).setWhen(System.currentTimeMillis())
                    .setTicker(msg.getDefault_title()).setContentTitle(context.getString(R.string.a_0156)).setContentText(msg.getDefault_title())
                    .setAutoCancel(true);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            Notification notification = mBuilder.build();
            boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
            if (!isSilence) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(Integer.parseInt(msg_id), notification);
        }
        return notificationIntent;
    }

    /**
     * 系统消息通知 - Content信息(乐台信息)
     *
     * @param context
     * @param contentExtras
     */
    @SuppressWarnings("deprecation")
    public static Intent notifyContentMessage(Context context, JPushContentExtras contentExtras, Class<?> clazz, boolean needNotify, String uuid) {

        Intent notificationIntent = null;
        // A null payload, or a payload without ext, returns null.
        JPushContentExtInfo extInfo = contentExtras == null ? null : contentExtras.getExt();

        if (extInfo == null) {
            return null;
        } else {
            Bundle bundle = null;
            String id = extInfo.getId();
            String url = extInfo.getUrl();
            String title = contentExtras.getContent();

            int m_id = 0;
            try {
                // A missing or non-numeric id is ignored and m_id stays 0. A 0 is then replaced by
                // the current time cast to int, which keeps only the low 32 bits and can be
                // negative. m_id serves as both the request code and the notification id.
                m_id = Integer.parseInt(contentExtras.getId());
            } catch (Exception e) {
            }
            if (m_id == 0) {
                m_id = (int) System.currentTimeMillis();
            }

            // Only two target screens get extras: the web view needs a non-empty url and the news
            // detail needs a non-empty id. Otherwise an empty bundle still carries class_name and
            // notify_type, so the Intent names the target class either way.
            if (clazz == BaseGreenWebViewActivity.class && !StringUtils.isEmptyOrNull(url)) {
                bundle = new Bundle();
                bundle.putString("webview_url", url);
                bundle.putString("webview_title", title);
            } else if (clazz == NewsDetailActivity.class && !StringUtils.isEmptyOrNull(id)) {
                bundle = new Bundle();
                bundle.putString("new_id", id);
            }

            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("class_name", clazz.getName());
            bundle.putInt("notify_type", contentExtras.getType());

            // The Intent always opens MainActivity; clazz travels only as a name in the extras.
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtras(bundle);
            putMessageUUID(notificationIntent, uuid);

            if (needNotify) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, m_id, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context)).setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent).setContentTitle(context.getString(R.string.a_0156)).setContentText(contentExtras.getContent())
                        .setTicker(contentExtras.getContent()).setAutoCancel(true);
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                Notification notification = mBuilder.build();
                boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
                if (!isSilence) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                nm.notify(m_id, notification);
            }
            return notificationIntent;
        }
    }

    /**
     * 通知栏推送--我的 的推送信息
     *
     * @param context
     * @param msg_id
     * @param content
     * @param isMyFriend
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Intent notifyMyMSG(Context context, int msg_id, String content, boolean isMyFriend, String feedId) {
        // This method and notifySysMsg always post, because they have no needNotify flag; they
        // also add no message_uuid extra.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("isMyFriend", isMyFriend);
        notificationIntent.putExtra("yard_moment_id", feedId);

        int numcode = (int) ((Math.random() * 9 + 1) * 100000);// 随机请求码
        PendingIntent pIntent = PendingIntent.getActivity(context, numcode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context))
                .setWhen(System.currentTimeMillis()).setContentText(content)
                .setContentTitle(context.getString(R.string.a_0156)).setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
        if (!isSilence) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(msg_id, notification);
        return notificationIntent;
    }

    /**
     * 系统消息通知
     *
     * @param context
     * @param msg_id
     * @param content
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Intent notifySysMsg(Context context, int msg_id, String content) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Uses the same notify_type 1001 as notifySysMsg_Infomation but carries no extras payload.
        notificationIntent.putExtra("notify_type", 1001);

        int numcode = (int) ((Math.random() * 9 + 1) * 100000);// 随机请求码
        PendingIntent pIntent = PendingIntent.getActivity(context, numcode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context))
                .setWhen(System.currentTimeMillis()).setContentText(content)
                .setContentTitle(context.getString(R.string.a_0156)).setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentIntent(pIntent);
        Notification notification = mBuilder.build();
        boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
        if (!isSilence) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(msg_id, notification);
        return notificationIntent;
    }


    /**
     * 清除所有的notifications
     */
    public static void cancleAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exceptions from cancelAll are printed, not rethrown.
        try {
            nm.cancelAll();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Android 8 and later show a notification only in a channel that exists, and play the channel's
     * sound instead of the defaults set below, so the silence setting picks a channel without sound.
     */
    private static String channel(Context context) {
        boolean isSilence = SettingUtil.readBoolean(context, "set_silence_sp" + UserInfoUtils.getUserId(), false);
        String id = isSilence ? "push_message_silent" : "push_message";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its sound and importance as they
            // are, so running this before every notification changes nothing after the first run.
            // The two ids keep the silent channel separate from the sounding one.
            NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.a_0237), NotificationManager.IMPORTANCE_DEFAULT);
            if (isSilence) {
                channel.setSound(null, null);
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return id;
    }

    private static void putMessageUUID(Intent intent, String message_uuid) {
        // The extra is added only when both the Intent and the uuid are non-null.
        if(null != intent && null != message_uuid){
            intent.putExtra("message_uuid", message_uuid);
        }
    }

}
