/*
 * Keeps the messaging connection running in a started background service. Start intents are
 * dispatched by action to the OperationService singleton. A receiver registered in onCreate turns
 * network, connection, login and message broadcasts into IMEventForwarder callbacks, but only
 * while the main process is not running. onCreate clears stored session state and builds the wake
 * lock, receiver and forwarder before any command arrives. From the second command on, actions
 * that ask for it are followed by a reconnect check. onDestroy undoes this setup and starts the
 * service again unless the stored destroyed flag is set.
 */
package com.evmebex.im.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;

public class IMPushService extends Service {
    private static final String TAG = IMPushService.class.getSimpleName();
    /**
     * Used by startForeground here and in WakeService, so both post under the same notification
     * id.
     */
    private static final int NOTIFICATION_ID = 3609;
    /**
     * Channel id created in buildForegroundNotification on API 26 and later; creating a channel
     * whose id already exists does not add a second channel.
     */
    private static final String CHANNEL_ID = "im_push_service";
    private OperationService operationService;
    private IMEventForwarder forwarder;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Partial wake lock created in onCreate, acquired on a start command when not already held,
     * and released in onDestroy; it is acquired without a timeout, so it stays held until
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    
    // 服务第一次启动标志。在第一次启动后要连接
    private boolean firstStartCommand;

    public IMPushService() {
    }

    @Override
    public void onCreate() {
        // Stored before anything else, so code reading IMConst.applicationContext finds it set
        // once this service has been created.
        IMConst.applicationContext = getApplicationContext();
        // Runs before anything in this class reads the stored flags, so a new service instance
        // starts with the login, connection, destroyed and stopped entries removed.
        removeConfigs();

        firstStartCommand = true;
        // The singleton keeps whichever context first creates it, so the application context is
        // passed rather than the service itself.
        operationService = OperationService.getInstance(getApplicationContext());

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running while letting the screen turn off; the tag is
        // the fully qualified class name.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, IMPushService.class.getName());

        // Every broadcast matching the filter below is handed to parseBroadcast; without a handler
        // argument, onReceive runs on the main thread.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                parseBroadcast(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // The system connectivity action plus nine SDK actions; parseBroadcast has one case for
        // each of these ten.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.laoyuegoux.im.CONNECT_STARTED");
        intentFilter.addAction("com.laoyuegoux.im.CONNECT_FAILED");
        intentFilter.addAction("com.laoyuegoux.im.CONNECT_SUCCESSED");
        intentFilter.addAction("com.laoyuegoux.im.LOGIN_STARTED");
        intentFilter.addAction("com.laoyuegoux.im.SENT_FAILED");
        intentFilter.addAction("com.laoyuegoux.im.CONNECTION_CLOSED");
        intentFilter.addAction("com.laoyuegoux.im.CONNECTION_DESTROYED");
        intentFilter.addAction("com.laoyuegoux.im.MESSAGE_RECEIVED");
        intentFilter.addAction("com.laoyuegoux.im.ACTIVITY_LIFECYCLE");
        // From API 33 the exported state must be given; RECEIVER_NOT_EXPORTED accepts broadcasts
        // only from this app and the system, while older levels register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // Assigned after registerReceiver; this is fine because onReceive is delivered on the main
        // thread and so cannot run before onCreate returns.
        forwarder = new IMEventForwarder(this, null);

        // Foreground mode is entered only when IMPushManager.isForegroundService allows it and
        // IMUtil.isMIUI returns false; otherwise the service runs as a plain started service.
        if (IMPushManager.isForegroundService(this) && !IMUtil.isMIUI(this)) {
            startForeground();
        }
    }
    
    /**
     * Deletes ten stored keys through IMConfigToolkit: the user, device and last message sequence
     * numbers, the logged-in, connecting and connected flags, the destroyed, stopped and
     * conflicted flags, and the current socket host.
     */
    private void removeConfigs(){
        L.e("IMPushManager", "----removeConfigs()-----");
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.UserLoginMessageSeq);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.DeviceLoginMessageSeq);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.LoggedIn);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.Connecting);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.Connected);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.Destroyed);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.Stopped);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.CurrentSocketHost);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.Conflicted);
        IMConfigToolkit.remove(this, IMConfigToolkit.IMConfigKey.LastMessageSeq);
    }

    /**
     * From API 26 a notification needs a channel, so the channel is created with minimum
     * importance and the notification uses the app icon as its small icon; below that a bare
     * Notification is returned. It is static so that WakeService can build the same one.
     */
    private static Notification buildForegroundNotification(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_MIN));
            return new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon).build();
        }
        return new Notification();
    }

    private void startForeground() {
        // An empty Notification is used as the foreground notification, on a channel from API 26.
        startForeground(NOTIFICATION_ID, buildForegroundNotification(this));
        // WakeService is started only on API 18 and later; it posts its own foreground
        // notification under the same NOTIFICATION_ID and then stops itself.
        if (Build.VERSION.SDK_INT >= 18) {
            // 启动wake服务
            Intent wakeIntent = new Intent(this, WakeService.class);
            startService(wakeIntent);
        }
    }

    /**
     * Each named action runs its OperationService call and leaves connect false; unknown actions,
     * the activate action, and a null intent or action set connect, which feeds the reconnect
     * check below. START_STICKY lets the system restart the service with a null intent, which
     * takes the connect path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取唤醒锁
        try {
            // Acquiring only when not held keeps repeated commands from stacking acquisitions on
            // this reference-counted lock; any exception is printed so that command handling still
            // goes on.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean connect = false;
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // Although default is listed first, Java still matches the named cases before it;
                // any action not named below requests a reconnect.
                default:
                    connect = true;
                    break;
                case "com.laoyuegoux.im.create_connection":
                    L.d("IMPushManager", "ACTION_CREATE_CONNECTION");
                    connect = false;

                    // 新建连接
                    operationService.connection();
                    break;
                case "com.laoyuegoux.im.bind_device":
                    L.d("IMPushManager", "ACTION_BIND_DEVICE");
                    connect = false;

                    // 绑定设备
                    operationService.bindDevice();
                    break;
                // bindFCM and bindUserDevice both end in HttpExecutor.bindDevice and differ only
                // in which argument carries the extra; a missing extra arrives as null.
                case "com.laoyuegoux.im.bind_fcm_device":
                    connect = false;
                    operationService.bindFCM(intent.getStringExtra("fcm_token"));
                    break;
                case "com.laoyuegoux.im.bind_user_device":
                    connect = false;
                    operationService.bindUserDevice(intent.getStringExtra("user_id"));
                    break;
                case "com.laoyuegoux.im.unbind_device":
                    connect = false;
                    operationService.unbindDevice();
                    break;
                // The message extra must deserialize to an IMMessage, or the cast throws
                // ClassCastException; a missing extra is passed on as null.
                case "com.laoyuegoux.im.send_message":
                    L.d("IMPushManager", "ACTION_SEND_MESSAGE");
                    connect = false;

                    // 发送消息
                    operationService.sentMsg((IMMessage) intent.getSerializableExtra("message"));
                    break;
                case "com.laoyuegoux.im.send_heartbeat":
                    L.d("IMPushManager", "ACTION_SEND_HEARTBEAT");
                    connect = false;

                    // 发送心跳
                    operationService.sendHeartbeat();
                    break;
                case "com.laoyuegoux.im.close_connection":
                    L.d("IMPushManager", "ACTION_CLOSE_CONNECTION");
                    connect = false;
                    
                    operationService.closeSession();
                    break;
                // destoryConnection destroys the socket, cancels HTTP work and closes the
                // database, then the service stops itself; onDestroy restarts it unless
                // IMConfigToolkit.isDestroyed reports true by then.
                case "com.laoyuegoux.im.destory_connection":
                    L.d("IMPushManager", "ACTION_DESTORY_CONNECTION");
                    connect = false;

                    // 断开连接
                    operationService.destoryConnection();

                    // 关闭数据库
                    DBManager.getInstance(this).close();

                    // 销毁服务
                    stopSelf();
                    break;
                // This is the action onDestroy sends to bring the service back; it only requests
                // the reconnect check.
                case "com.laoyuegoux.im.activate_push_service":
                    connect = true;
                    break;
            }
        } else {
            connect = true;
        }

        // Later commands reconnect only when connect is set, the manager is not connected, the
        // network is up, and neither the destroyed nor the stopped flag is set. Example: after a
        // sticky restart the new instance gets a null intent and connect becomes true, but
        // firstStartCommand is still true from onCreate, so this branch is skipped.
        if (!firstStartCommand && connect
                && !IMConnectionManager.getInstance(this).isConnected()
                && IMUtil.isNetworkConnected(this)
                && !IMConfigToolkit.isDestroyed(this)
                && !IMConfigToolkit.isStopped(this)) {
            L.d("IMPushManager", "connect();");
            operationService.connection();
        }
        // Cleared after every command, so the check above can run from the second command onward.
        firstStartCommand = false;

        return START_STICKY;
    }

    /**
     * Releases the wake lock, unregisters the receiver with any error printed and ignored, removes
     * the foreground notification, and then, unless the stored destroyed flag is set, sends the
     * activate action to start a new instance.
     */
    @Override
    public void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;

        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        broadcastReceiver = null;

        stopForeground(true);

        // 未被销毁时重新激活消息服务
        if (!IMConfigToolkit.isDestroyed(this)) {
            try {
                // startService can throw, for example when background starts are refused; the
                // catch lets onDestroy still reach super.onDestroy.
                Intent intent = new Intent(this, IMPushService.class);
                intent.setAction("com.laoyuegoux.im.activate_push_service");
                startService(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Binding is not offered; clients drive this service only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // --------------------------------------------------------------------------------------------------------------------
    // 其他内部方法

    /**
     * 解析IM事件广播
     */
    private void parseBroadcast(Context context, Intent intent) {
        // While IMUtil.isMainProcessRunning is true, every broadcast is ignored here, so events
        // are relayed to the forwarder only when the main process is absent.
        if (IMUtil.isMainProcessRunning(context)) {
            return;// 主进程运行时不在这里处理
        }

        String action = intent.getAction();
        // Each action maps to one forwarder callback, except ACTIVITY_LIFECYCLE, which calls
        // IMPushManager.connect instead.
        switch (action) {
            default:
                break;
            // 应用生命周期：Activity
            case "com.laoyuegoux.im.ACTIVITY_LIFECYCLE":
                // 连接
                IMPushManager.connect(context);
                L.d("IMPushManager", "connectionManager.sendHeartbeat();---ACTION_ACTIVITY_LIFECYCLE");

                break;

            // 网络状态
            case ConnectivityManager.CONNECTIVITY_ACTION:
                forwarder.onNetworkChanged();
                L.d("IMPushManager", "forwarder---ACTION_NETWORK_CHANGED");
                break;

            // 连接开始
            case "com.laoyuegoux.im.CONNECT_STARTED":
                forwarder.onConnectStarted();
                L.d("IMPushManager", "forwarder---ACTION_CONNECT_STARTED");
                break;

            // 连接结束
            case "com.laoyuegoux.im.CONNECT_FAILED": {
                // The failure arrives as a serialized Exception extra; a missing extra reaches
                // onConnectDone as null.
                Exception exception = (Exception) intent.getSerializableExtra("exception");
                forwarder.onConnectDone(false, exception);
                L.d("IMPushManager", "ACTION_CONNECT_FAILED");
                break;
            }
            case "com.laoyuegoux.im.CONNECT_SUCCESSED":
                forwarder.onConnectDone(true, null);
                L.d("IMPushManager", "forwarder-forwarder.onConnectDone(true, null);");
                break;

            // 登录开始
            case "com.laoyuegoux.im.LOGIN_STARTED": {
                // device_login defaults to false when the extra is absent.
                boolean deviceLogin = intent.getBooleanExtra("device_login", false);
                forwarder.onLoginStarted(deviceLogin);
                L.d("IMPushManager", "forwarder---ACTION_LOGIN_STARTED");
                break;
            }

            // 接收消息
            case "com.laoyuegoux.im.MESSAGE_RECEIVED":
                // A missing message extra reaches onMessageReceived as null.
                forwarder.onMessageReceived((IMMessage) intent.getSerializableExtra("message"));
                break;

            // 消息发送失败
            case "com.laoyuegoux.im.SENT_FAILED": {
                IMMessage message = (IMMessage) intent.getSerializableExtra("message");
                Exception exception = (Exception) intent.getSerializableExtra("exception");
                // Only failures are broadcast to this receiver, so onMessageSent is always called
                // with false from here.
                forwarder.onMessageSent(false, message, exception);
                L.d("IMPushManager", "forwarder--ACTION_SENT_FAILED");
                break;
            }
            case "com.laoyuegoux.im.CONNECTION_CLOSED"://连接断开
                // CLOSED and DESTROYED share onConnectionClosed and are told apart by its
                // argument: false for a closed session, true for a destroyed connection.
                forwarder.onConnectionClosed(false);
                L.d("IMPushManager", "forwarder--ACTION_CONNECTION_CLOSED");
                break;
            case "com.laoyuegoux.im.CONNECTION_DESTROYED"://连接销毁
                forwarder.onConnectionClosed(true);
                L.d("IMPushManager", "forwarder--ACTION_CONNECTION_DESTROYED");
                break;
        }
    }

    /**
     * On each start command it enters the foreground with the shared NOTIFICATION_ID and the same
     * notification, stops itself at once, and returns Service's default start mode.
     */
    public static class WakeService extends Service {
        public WakeService() {
            super();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID, buildForegroundNotification(this));
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        /**
         * throw null raises a NullPointerException, so any attempt to bind fails.
         */
        @Override
        public IBinder onBind(Intent intent) {
            throw null;
        }
    }
}
