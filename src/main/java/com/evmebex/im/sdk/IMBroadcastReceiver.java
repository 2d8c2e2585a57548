/*
 * Receives this app's IM broadcasts and a set of system broadcasts, and turns each into one call.
 * IM connection, login, message and error events go to an IMEventForwarder bound to the
 * IMListenerManager. Screen, power, boot, package-restart and activity-lifecycle events ask
 * IMConnectionManager to send a heartbeat. Connectivity changes go to the forwarder's
 * onNetworkChanged. The extras read here ("exception", "message", "device_login", "error_code",
 * "error_message") use the keys IMConnectionManager puts on its intents.
 */
package com.evmebex.im.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.L;

public class IMBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = IMBroadcastReceiver.class.getSimpleName();

    /**
     * Static, so one forwarder serves every instance of this receiver for the life of the process;
     * it is built on the first broadcast.
     */
    private static IMEventForwarder forwarder = null;

    /**
     * Held per instance and filled lazily from the connection manager singleton.
     */
    private IMConnectionManager connectionManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (forwarder == null) {
            forwarder = new IMEventForwarder(context, IMListenerManager.getInstance());
        }

        if (connectionManager == null) {
            connectionManager = IMConnectionManager.getInstance(context);
        }

        String action = intent.getAction();
        L.d(TAG, "onReceive  action=" + action);
        // Actions not listed below are ignored.
        switch (action) {

            case "com.laoyuegoux.im.CONNECTION_CLOSED":
                // false marks an ordinary session close; the destroyed case below passes true.
                forwarder.onConnectionClosed(false);
                break;

            case "com.laoyuegoux.im.CONNECTION_DESTROYED":
                forwarder.onConnectionClosed(true);
                L.d("IMPushManager","IMBrpadcastReceiver-- forwarder.onConnectionClosed(true);");
                break;

            case "com.laoyuegoux.im.CONNECT_STARTED":
                forwarder.onConnectStarted();
                break;

            case "com.laoyuegoux.im.CONNECT_FAILED":
                // The extra is null when the sender attached no exception.
                Exception e = (Exception) intent.getSerializableExtra("exception");
                forwarder.onConnectDone(false, e);
                break;

            case "com.laoyuegoux.im.CONNECT_SUCCESSED":
                forwarder.onConnectDone(true, null);
                L.d("IMPushManager","IMBrpadcastReceiver--forwarder.onConnectDone(true, null);");
                break;

            case "com.laoyuegoux.im.LOGIN_STARTED":
                boolean localDevice = intent.getBooleanExtra("device_login", false);
                forwarder.onLoginStarted(localDevice);
                break;

            case "com.laoyuegoux.im.MESSAGE_RECEIVED":
                forwarder.onMessageReceived((IMMessage) intent.getSerializableExtra("message"));
                break;

            case "com.laoyuegoux.im.SENT_FAILED":
                IMMessage message = (IMMessage) intent.getSerializableExtra("message");
                Exception exception = (Exception) intent.getSerializableExtra("exception");
                forwarder.onMessageSent(false, message, exception);
                break;

            case "com.laoyuegoux.im.SENT_SUCCESSED":
                IMMessage sentMessage = (IMMessage) intent.getSerializableExtra("message");
                L.d("IMPushManager", "fIMConst.ACTION_SENT_SUCCESSED:" );
                forwarder.onMessageSent(true, sentMessage, null);
                break;

            case "com.laoyuegoux.im.ERROR_MESSAGE":
                // The error_code extra must hold the exact name of an ErrorCode constant for
                // valueOf to resolve it.
                ErrorCode errorCode = ErrorCode.valueOf(intent.getStringExtra("error_code"));
                String errorMessage = intent.getStringExtra("error_message");
                forwarder.onError(errorCode, errorMessage);
                break;

            case "com.laoyuegoux.im.UNKNOWN_EXCEPTION":
                forwarder.onUnknownException((Exception) intent.getSerializableExtra("exception"));
                break;

            case Intent.ACTION_SCREEN_OFF:
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                // sendHeartbeat returns without sending when the network is down or the IM service
                // is stopped or destroyed, so these frequent events cost little.
                connectionManager.sendHeartbeat();
                break;

            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
            case Intent.ACTION_PACKAGE_RESTARTED:
            case Intent.ACTION_BOOT_COMPLETED:
                L.d(TAG, "Received system broadcast, action=" + action);
                connectionManager.sendHeartbeat();
                break;

            case ConnectivityManager.CONNECTIVITY_ACTION:
                forwarder.onNetworkChanged();
                break;

            case "com.laoyuegoux.im.ACTIVITY_LIFECYCLE":
                L.d("IMPushManager", "ACTION_ACTIVITY_LIFECYCLE");
                connectionManager.sendHeartbeat();
                break;
        }
    }
}
