/*
 * Posts a system notification that opens an activity when tapped, with lights always on and
 * vibration and sound switched on by a stored notification preference. The preference is saved as
 * the enum constant's name through IMConfigToolkit; reading it falls back to VibrateSound when the
 * stored value cannot be turned back into a constant, and needVibrate and needSound test that
 * value's bits.
 */
package com.evmebex.im.sdk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evmebex.im.sdk.constant.NotificationType;

public class NotificationToolkit {

    /**
     * Leaves content info, sub text and ticker unset.
     */
    public static void showNotification(Context context, Intent intent, int id, int smallIcon,
            CharSequence contentTitle,
            CharSequence contentText) {
        showNotification(context, intent, id, smallIcon, contentTitle, contentText, null, null,
                null);
    }

    public static void showNotification(Context context, Intent intent, int id,
            int smallIcon,
            CharSequence contentTitle,
            CharSequence contentText,
            CharSequence contentInfo,
            CharSequence subText,
            CharSequence ticker) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        // The notification id is the request code, so notifications with different ids get their
        // own PendingIntent even when their intents are equal by Intent.filterEquals; a repost
        // under the same id updates the extras. Targeting API 31+ needs a mutability flag.
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setAutoCancel(true);
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // The time shown is the moment of posting, not the time the message was sent.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentInfo(contentInfo);
        builder.setSubText(subText);
        builder.setTicker(ticker);

        // Lights are always on; vibration and sound are ORed in only when the preference asks for
        // them, and each check reads the preference again.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (needVibrate(context)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (needSound(context)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        builder.setDefaults(defaults);

        Notification n;
        // Notification.Builder.build() exists only from API 16, so older releases use
        // getNotification().
        if (Build.VERSION.SDK_INT < 16) {
            n = builder.getNotification();
        } else {
            n = builder.build();
        }
        // Posting again under the same id replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(id, n);
    }

    /**
     * Passing null removes the stored key, so getNotificationType then reports the VibrateSound
     * default.
     */
    public static void setNotificationType(Context context, NotificationType type) {
        if (type == null) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.NotificationType);
        } else {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.NotificationType,
                    type.name());
        }
    }

    /**
     * Any value valueOf rejects, including a null or unknown name, throws and is caught, and the
     * finally block substitutes VibrateSound, so the result is never null.
     */
    public static NotificationType getNotificationType(Context context) {
        String type = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey
            .NotificationType);
        NotificationType ret = null;
        try {
            ret = NotificationType.valueOf(type);
            if (ret != null) {
                return ret;
            }
        } catch (Exception e) {
            // missing or unknown stored value: fall back to the default below
        } finally {
            if (ret == null) {
                ret = NotificationType.VibrateSound;
            }
        }
        return ret;
    }

    public static boolean needVibrate(Context context) {
        NotificationType t = getNotificationType(context);
        int vt = NotificationType.VibrateOnly.getValue() | NotificationType.VibrateSound
                .getValue();
        // A type counts as vibrating when its value shares at least one bit with the union of the
        // VibrateOnly and VibrateSound values.
        return (t.getValue() & vt) > 0;
    }

    public static boolean needSound(Context context) {
        NotificationType t = getNotificationType(context);
        int st = NotificationType.SoundOnly.getValue() | NotificationType.VibrateSound
                .getValue();
        // Same bit test as needVibrate, against the union of the SoundOnly and VibrateSound
        // values.
        return (t.getValue() & st) > 0;
    }

}
