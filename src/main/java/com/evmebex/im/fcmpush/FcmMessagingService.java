/*
 * Turns incoming FCM messages into stored content messages and hands them to a listener class
 * named in config. For each message, the listener is created once by reflection. The data map is
 * then re-serialized to JSON, parsed into a ContentMessage, saved through MessageStore and
 * reported to the listener. A static last-message id drops a message whose id repeats the one
 * handled just before it.
 */
package com.evmebex.im.fcmpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.listener.BackgroundMessageListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.MessageStore;

import java.lang.reflect.Constructor;
import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {
    private static final String TAG = FcmMessagingService.class.getSimpleName();

    /**
     * Shared by all instances because it is static, and set even when parsing fails.
     */
    private static String lastMessageId;
    /**
     * Stays null while config names no class or loading fails, and in that case parseFcmMessage
     * skips every message.
     */
    private static BackgroundMessageListener backgroundListener;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onMessageReceived(RemoteMessage fcmMessage) {
        parseFcmMessage(fcmMessage, false);
    }

    private void initIfNeeded() {
        if(backgroundListener == null) {
            try {
                String backgroundListenerName = IMConfigToolkit.getString(this, IMConfigToolkit.IMConfigKey.BackgroundMessageListener);
                if(backgroundListenerName != null && !backgroundListenerName.isEmpty()) {
                    Class<?> clazz = Class.forName(backgroundListenerName);
                    // The listener class needs a public constructor that takes a Context; this
                    // service is passed in.
                    Constructor<?> constructor = clazz.getConstructor(Context.class);
                    backgroundListener = (BackgroundMessageListener) constructor.newInstance(this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void parseFcmMessage(RemoteMessage fcmMessage, boolean clicked) {
        initIfNeeded();

        RemoteMessage.Notification notification = fcmMessage == null ? null : fcmMessage.getNotification();
        Map<String, String> data = fcmMessage == null ? null : fcmMessage.getData();
        if(fcmMessage != null && backgroundListener != null && notification != null && data != null && !data.isEmpty()) {
            String messageId = fcmMessage.getMessageId();
            String title = notification.getTitle();
            String description = notification.getBody();
            String fcmMessageContent = JSON.toJSONString(data);
            ContentMessage contentMessage = null;
            try {
                boolean isDuplicatedMsg = messageId.equals(lastMessageId);
                // A repeated id is parsed again only when clicked is true, so the click callback
                // still gets a message.
                if(!isDuplicatedMsg || clicked) {
                    Log.d(TAG, "FcmMessage=" + fcmMessageContent);
                    contentMessage = JSON.parseObject(fcmMessageContent, ContentMessage.class);
                }
                if(!isDuplicatedMsg) {
                    // Duplicates are never saved or reported twice, and a null result from saving
                    // suppresses the callback.
                    contentMessage = MessageStore.saveContentMessage(this, contentMessage, true);
                    if(contentMessage != null) {
                        backgroundListener.onThirdMessageReceived(title, description, contentMessage);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Parse fcm message failed, content=" + fcmMessageContent, e);
            } finally {
                // Runs even after a parse failure, so if the same message arrives again it counts
                // as a duplicate.
                lastMessageId = messageId;
            }

            // Fires whether or not the message is a duplicate, and may pass null if parsing
            // failed; onMessageReceived always passes false here.
            if(clicked) {
                Log.d(TAG, "FcmMessage clicked, message=" + fcmMessageContent);
                backgroundListener.onThirdMessageClicked(title, description, contentMessage);
            }
        }

    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, Exception e) {

    }

    @Override
    public void onDeletedMessages() {

    }
}
