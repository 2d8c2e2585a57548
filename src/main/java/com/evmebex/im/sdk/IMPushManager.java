package com.evmebex.im.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.LoginMessageBody;
import com.evmebex.im.sdk.bean.RuntimeParams;
import com.evmebex.im.sdk.bean.SocketHost;
import com.evmebex.im.sdk.constant.AuthType;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.BackgroundMessageListener;
import com.evmebex.im.sdk.thirdpush.FcmPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.L;

import java.util.Locale;

/**
 * A manager for {@link IMPushService}
 * <p>
 * This manager make it possible to manage to {@link IMPushService} and
 * to send message to the IM server.
 */
public class IMPushManager {
    private static final String TAG = IMPushManager.class.getSimpleName();

    private static FcmPushBridge fcmPushBridge;
    private static int row_client_id;

    /**
     * Return true if the application is in the main process, otherwise return false.
     *
     * @param context application context.
     */
    public static boolean init(
            Context context,
            RuntimeParams params,
            Class<? extends BackgroundMessageListener> messageListenerClazz,
            Class<? extends FcmPushBridge> fcmPushBridgeClazz) {
        // The application context is stored before the main-process check so every process gets
        // it, while the rest of setup runs only in the main process.
        IMConst.applicationContext = context.getApplicationContext();

        if (!IMUtil.isMainProcess(context)) return false;

        DBManager.getInstance(context).updateGlobalDB();

        if (messageListenerClazz == null) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.BackgroundMessageListener);
        } else {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.BackgroundMessageListener, messageListenerClazz.getName());
        }

        // Mi and Huawei bridge entries are always cleared, leaving FCM as the only third-party
        // bridge configured.
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.MiPushBridge);

        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.HWPushBridge);

        if (fcmPushBridgeClazz != null) {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.FcmPushBridge, fcmPushBridgeClazz.getName());
            // The bridge is instantiated from the class name just stored; a non-null class here is
            // assumed to load, otherwise the cached lookup returns null and init would fail.
            FcmPushBridge fcmPushBridge = IMPushManager.getFcmPushBridge(context);
            fcmPushBridge.init(context);
        } else {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.FcmPushBridge);
        }

        if (params == null) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.RuntimeParams);
        } else {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.RuntimeParams, JSON.toJSONString(params));
        }
        // Clears the cached params so the next getRuntimeParams reads the newly stored JSON.
        runtimeParams = null;

        IMPushManager.updateLastStartTime(context);
        L.d("bindDevice", "init");
        // Runs after the time check so a device code cleared for age is bound again on this start.
        IMPushManager.bindDevice(context);

        return true;
    }

    public static int getRow_client_id() {
        return row_client_id;
    }

    public static void setRow_client_id(int row_client_id) {
        IMPushManager.row_client_id = row_client_id;
    }

    private static void updateLastStartTime(Context context) {
        long lastTime = IMConfigToolkit.getLong(context, IMConfigToolkit.IMConfigKey.LastStartTime, 0L);
        long currTime = System.currentTimeMillis();
        long monthInMs = 30L * 24 * 60 * 60 * 1000;
        // If more than 30 days (2,592,000,000 ms) passed since the last start, cached device codes
        // and the user-device binding are dropped so the device binds again; a stored value of 0
        // means first start and never clears them.
        if (lastTime > 0 && currTime - lastTime > monthInMs) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.DeviceCode);
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveDeviceCode);
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserDeviceBindValue);
        }

        // The start time is written after the check so the comparison always uses the previous
        // start.
        IMConfigToolkit.putLong(context, IMConfigToolkit.IMConfigKey.LastStartTime, currTime);
    }

    /**
     * Set a {@link HttpFactory} to be used as HTTP clients when sending HTTP requests.
     *
     * @param httpFactoryClazz A {@link HttpFactory} class to be used as HttpFactory.
     */
    public static void setHttpFactoryClass(Context context, Class<? extends HttpFactory> httpFactoryClazz) {
        if (httpFactoryClazz == null) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.HttpFactory);
        } else {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.HttpFactory, httpFactoryClazz.getName());
        }
    }

    /**
     * Connect to the IM server, maybe both normal login and device login.
     *
     * @param host            An assigned host for the normal login, may be null.
     * @param deviceHost      An assigned host for the device login, may be null.
     * @param deviceAutoLogin True if you want perform device login automatically, otherwise false.
     */
    public static void connect(Context context, SocketHost host, SocketHost deviceHost, boolean deviceAutoLogin) {
        // An existing connection is closed first so new hosts and the device login flag take
        // effect on the new connection.
        if (isConnected(context)) stop(context);

        IMPushManager.setDeviceAutoLogin(context, deviceAutoLogin);

        // All host entries are cleared first, so a null host leaves no stale value from an earlier
        // connect.
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserHost);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserPort);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.DeviceHost);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.DevicePort);

        if (host != null) {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.UserHost, host.getHost());
            IMConfigToolkit.putInteger(context, IMConfigToolkit.IMConfigKey.UserPort, host.getPort());
        }

        if (deviceHost != null) {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.DeviceHost, deviceHost.getHost());
            IMConfigToolkit.putInteger(context, IMConfigToolkit.IMConfigKey.DevicePort, deviceHost.getPort());
        }

        IMPushManager.connect(context, false);
    }

    /**
     * The boolean is not read; every path starts the service with the same create action.
     */
    private static void connect(Context context, boolean audoDiscover) {
        Intent intent = new Intent(context, IMPushService.class);
        intent.setAction("com.laoyuegoux.im.create_connection");
        context.startService(intent);
        L.w("IMPushManager", "connect(Context context");
    }

    static void connect(Context context) {

        L.w("IMPushManager", "IMConfigToolkit.isStopped(context)--" + IMConfigToolkit.isStopped(context));
        L.w("IMPushManager", "iIMConfigToolkit.isDestroyed(context)" + IMConfigToolkit.isDestroyed(context));

        // Internal reconnects are suppressed after stop or destroy; only the public connect or
        // resume paths clear that state.
        if (IMConfigToolkit.isStopped(context)) return;
        if (IMConfigToolkit.isDestroyed(context)) return;

        IMPushManager.connect(context, true);
    }

    /**
     * Bind a device to the third push service.
     */
    public static void bindDevice(Context context) {
        String deviceCode = IMConfigToolkit.getDeviceCode(context);

        L.d("bindDevice", "deviceCode:" + deviceCode);

        // A stored non-blank device code means binding is done, so nothing is started.
        if (deviceCode != null && !deviceCode.trim().isEmpty()) {
            return;
        }

        FcmPushBridge fcmPushBridge = IMPushManager.getFcmPushBridge(context);
        // Without an FCM bridge the service binds by itself; with one, binding waits until the
        // bridge has a non-empty token, and a missing token sends nothing.
        if (fcmPushBridge == null) {
            L.d("bindDevice", "fcmPushBridge");
            Intent intent = new Intent(context, IMPushService.class);
            intent.setAction("com.laoyuegoux.im.bind_device");
            context.startService(intent);
        } else {
            String fcmToken = fcmPushBridge.getToken(context);
            if (fcmToken != null && !fcmToken.isEmpty()) {
                L.d("bindDevice", "IMPushService");
                Intent intent = new Intent(context, IMPushService.class);
                intent.setAction("com.laoyuegoux.im.bind_fcm_device");
                intent.putExtra("fcm_token", fcmToken);
                context.startService(intent);
            }
        }
    }

    /**
     * Set the user's authentication type.
     */
    public static void setAuthType(Context context, AuthType authType) {
        // Device auth is set only inside sendLoginMessage, so callers cannot pick it; null resets
        // to the default.
        if (authType == AuthType.Device) {
            throw new IllegalArgumentException("AuthType.Device is for internal use only.");
        }

        if (authType == null) {
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.AuthType);
        } else {
            IMConfigToolkit.putInteger(context, IMConfigToolkit.IMConfigKey.AuthType, authType.getValue());
        }
    }

    /**
     * Get the user's authentication type.
     */
    public static AuthType getAuthType(Context context) {
        AuthType defAuthType = AuthType.Hash;
        // Unknown stored values fall back to Hash, the same as when nothing is stored.
        int value = IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.AuthType, defAuthType.getValue());
        AuthType authType = AuthType.fromValue(value);
        if (authType == null) authType = defAuthType;
        return authType;
    }

    /**
     * If you want the user to log in automatically, you can set this to true, otherwise false.
     * <p>
     * By default, this value is true.
     *
     * @param autoLogin If you want the user to log in automatically.
     */
    public static void setAutoLogin(Context context, boolean autoLogin) {
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.AutoLogin, autoLogin);
    }

    /**
     * Return true if you want the user to log in automatically, otherwise false.
     *
     * @return Return true if you want the user to log in automatically, otherwise false.
     */
    public static boolean isAutoLogin(Context context) {
        return IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.AutoLogin, true);
    }

    /**
     * If you want to perform device login automatically, you can set this to true, otherwise false.
     *
     * @param deviceAutoLogin If you want perform device login automatically
     */
    private static void setDeviceAutoLogin(Context context, boolean deviceAutoLogin) {
        L.d(TAG, "setDeviceAutoLogin");
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.DeviceAutoLogin, deviceAutoLogin);
    }

    /**
     * Return true if you want to perform device login automatically, otherwise false.
     *
     * @return Return true if you want to perform device login automatically, otherwise false.
     */
    public static boolean isDeviceAutoLogin(Context context) {
        return IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.DeviceAutoLogin, true);
    }

    /**
     * If you want the IM Service to run as a foreground service, you can set this to true, otherwise false.
     * <p>
     * By default, this value is false.
     *
     * @param foregroundService If you want the IM Service to run as a foreground service
     */
    public static void setForegroundService(Context context, boolean foregroundService) {
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.ForegroundService, foregroundService);
    }

    /**
     * Return true if you want the IM Service to run as a foreground service, otherwise false.
     *
     * @return Return true if you want the IM Service to run as a foreground service, otherwise false.
     */
    public static boolean isForegroundService(Context context) {
        return IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.ForegroundService, false);
    }

    /**
     * Send login message.
     *
     * @param userId A string representing the login user's ID.
     * @param cookie A string representing the cookie of the login user.
     */
    public static void login(Context context, String userId, String cookie) {
        // Null, empty or whitespace-only user id or cookie makes the call return without any
        // change.
        if (userId == null || userId.trim().isEmpty()) return;
        if (cookie == null || cookie.trim().isEmpty()) return;

        userId = userId.trim();
        cookie = cookie.trim();

        // While disconnected the credentials are only persisted; the connection is started here
        // only after a destroy, because stop and connect paths refuse to run once Destroyed is
        // set.
        if (!isConnected(context)) {
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveUserId, userId);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveCookie, cookie);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.UserId, userId);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.Cookie, cookie);
            if (IMConfigToolkit.isDestroyed(context)) {
                IMPushManager.connect(context, true);
                L.d("IMBroadcastReceiver", "!isConnected(context)--true");
            }
            Log.d("IMBroadcastReceiver", "!isConnected(context)--false");
        } else {
            String oldUserId = IMConfigToolkit.getActiveUserId(context);
            String oldCookie = IMConfigToolkit.getActiveCookie(context);

            L.d("IMBroadcastReceiver", "userId:" + userId + "--oldUserId" + oldUserId);
            // When connected, a login is resent only if the user id or cookie differs from the
            // active pair, so repeating the same login is a no-op.
            if (!userId.equals(oldUserId) || !cookie.equals(oldCookie)) {
                sendLoginMessage(context, userId, cookie, false);
                L.d("IMBroadcastReceiver", "sendLoginMessage");
            }
        }
    }

    /**
     * Send logout message.
     */
    public static void logout(Context context) {
        IMPushManager.logout(context, false);
    }

    /**
     * The persisted user entries are removed here, while the active pair is removed only on a
     * non-conflict logout or by destroy.
     */
    static void logout(Context context, boolean conflict) {
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserId);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.Cookie);
        IMPushManager.logout(context, conflict, false);
    }

    static void logout(Context context, boolean conflict, boolean deviceLogout) {
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.LoggedIn);

        // A device logout keeps the device binding; user logouts ask the service to unbind.
        if (!deviceLogout) {
            Intent intent = new Intent(context, IMPushService.class);
            intent.setAction("com.laoyuegoux.im.unbind_device");
            context.startService(intent);
        }

        // On conflict or device logout everything is torn down and stays down; a plain logout
        // restarts the connection with no active user so device login can take over.
        if (conflict || deviceLogout) {
            IMPushManager.destroy(context);
        } else {

            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveUserId);
            IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveCookie);
            IMPushManager.stop(context);
            IMPushManager.resume(context);
        }
    }

    /**
     * Cache the information about the user.
     *
     * @param userId The user's id.
     * @param cookie The cookie of the login user.
     */
    public static void cacheUser(Context context, String userId, String cookie) {
        L.d(TAG, "cacheUser: userId=" + userId);
        // Null values are stored as empty strings, which the login paths treat as absent.
        IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.UserId, userId == null ? "" : userId);
        IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.Cookie, cookie == null ? "" : cookie);
    }

    /**
     * Clear the cached information about the user..
     */
    public static void clearCachedUser(Context context) {
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.UserId);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.Cookie);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveUserId);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveCookie);
    }

    /**
     * Return the id of the logged-in user.
     *
     * @return The id of the logged-in user.
     */
    public static String getLoggedInUser(Context context) {
        // A user counts as logged in only while the service runs, Connected is set and LoggedIn is
        // true.
        if (isConnected(context) && IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.LoggedIn, false)) {
            return IMConfigToolkit.getActiveUserId(context);
        }
        return null;
    }

    /**
     * Return the current sokect's host.
     *
     * @return SocketHost.
     */
    public static SocketHost getCurrentSocketHost(Context context) {
        String json = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey.CurrentSocketHost);
        return SocketHost.fromJSON(json);
    }

    /**
     * Synchronized so that concurrent callers do not interleave the persisted credential writes
     * with the login-in-progress check.
     */
    private static synchronized void sendLoginMessage(Context context, String userId, String cookie, boolean isDeviceLogin) {
        SocketHost sh = IMPushManager.getCurrentSocketHost(context);
        boolean isConnectedUserHost = (sh != null && sh.isUserHost());

        // The last heartbeat time is reused as the login timestamp when one is stored; only a
        // missing or non-positive value falls back to the current time in seconds, and the same
        // value is sent in the payload and fed into the hash.
        long timestamp=IMConfigToolkit.getLong(context, IMConfigToolkit.IMConfigKey.LastHeartbeatTime,-1);
        L.e("sendLoginMessage","timestamp--"+timestamp);
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis() / 1000;
        }
        L.e("sendLoginMessage","timestamp--"+timestamp);

        AuthType authType;
        boolean switchUser = false;
        if (isDeviceLogin) {
            authType = AuthType.Device;
            // For a device login the cookie argument carries the device code; storing it as the
            // active device code lets deviceLogin skip resending for the same code.
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveDeviceCode, cookie);
        } else {
            authType = IMPushManager.getAuthType(context);

            switchUser = IMPushManager.getLoggedInUser(context) != null
                    && (!userId.equals(IMConfigToolkit.getActiveUserId(context))
                    || !cookie.equals(IMConfigToolkit.getActiveCookie(context)));

            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveUserId, userId);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.ActiveCookie, cookie);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.UserId, userId);
            IMConfigToolkit.putString(context, IMConfigToolkit.IMConfigKey.Cookie, cookie);
            // A fresh user login clears any earlier conflict flag before the auth packet is sent.
            IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Conflicted, false);

            // With Hash auth the cookie sent is a hash of user id, cookie and timestamp, while the
            // plain cookie is what gets persisted above, so the stored and sent values differ.
            if (authType == AuthType.Hash) {
                cookie = IMUtil.authHash(userId, cookie, String.valueOf(timestamp));
            }
        }

        // Reconnect when the current host type does not match the login kind, or when a different
        // user session is already logged in
        if (isConnectedUserHost == isDeviceLogin || switchUser) {
            IMPushManager.stop(context);
            IMPushManager.resume(context);
        } else if (!IMPushManager.isLogining(context) && (isDeviceLogin || IMPushManager.getLoggedInUser(context) == null)) {
            L.d(TAG, "Send auth message, userId=" + userId + ", deviceLogin=" + isDeviceLogin);

            IMMessage message = new IMMessage(PacketType.AuthRequest);//login
            LoginMessageBody item = new LoginMessageBody();
            LoginMessageBody.LoginPayload payload = new LoginMessageBody.LoginPayload();
            String version = "Android-" + IMUtil.getSystemVersion() + "_" + IMUtil.getAppVersion(context) + "_" + Locale.getDefault().getLanguage();

            payload.setCookie(cookie);
            payload.setUserId(IMUtil.parseLong(userId));
            payload.setTimestamp(String.valueOf(timestamp));

            item.setAuthType(authType.getValue());
            item.setPayload(payload);
            item.setVersion(version);

            message.setBody(item);

            IMPushManager.sendMessage(context, message);
        }
    }

    /**
     * Returns true only when a user login was sent; device login attempts and the disabled cases
     * return false.
     */
    static boolean autoLogin(Context context) {
        L.d(TAG, "autoLogin");
        if (!IMPushManager.isAutoLogin(context)) return false;

        if (IMConfigToolkit.isStopped(context)) return false;
        if (IMConfigToolkit.isDestroyed(context)) return false;

        String userId = IMConfigToolkit.getActiveUserId(context);
        String cookie = IMConfigToolkit.getActiveCookie(context);
        if (userId != null && !userId.trim().isEmpty() && cookie != null && !cookie.trim().isEmpty()) {
            userId = userId.trim();
            cookie = cookie.trim();
            IMPushManager.sendLoginMessage(context, userId, cookie, false);
            return true;
        }

        // If device auto login was turned off, it is switched back on for the next attempt instead
        // of logging in now.
        if (IMPushManager.isDeviceAutoLogin(context)) {
            IMPushManager.deviceLogin(context, true);
        } else {
            IMPushManager.setDeviceAutoLogin(context, true);
        }

        return false;
    }

    /**
     * Send device login message.
     */
    public static void deviceLogin(Context context, boolean prepareForLogin) {
        String prevUserId = IMConfigToolkit.getActiveUserId(context);
        String prevCookie = IMConfigToolkit.getActiveCookie(context);

        if (IMConfigToolkit.isStopped(context)) return;
        if (IMConfigToolkit.isDestroyed(context)) return;

        // An active user pair blocks device login, because a user session takes priority.
        if (prevUserId != null && !prevUserId.trim().isEmpty() && prevCookie != null && !prevCookie.trim().isEmpty()) {
            return;
        }

        String deviceCode = IMConfigToolkit.getDeviceCode(context);
        if (deviceCode != null) {
            deviceCode = deviceCode.trim();
            if (!deviceCode.isEmpty()) {
                String prevDeviceCode = IMConfigToolkit.getActiveDeviceCode(context);
                // The fixed user id "1" is used for device logins; the same device code is not
                // resent once active.
                if (!deviceCode.equals(prevDeviceCode))
                    IMPushManager.sendLoginMessage(context, "1", deviceCode, true);
                return;
            }

        }

        // With no usable device code, binding is started only when asked, and no login is sent.
        if (prepareForLogin) {
            IMPushManager.bindDevice(context);
        }
    }

    /**
     * Send message to the server.
     *
     * @param message The message to be sent.
     */
    public static void sendMessage(Context context, IMMessage message) {
        if (IMConfigToolkit.isStopped(context)) return;
        if (IMConfigToolkit.isDestroyed(context)) return;

        Intent intent = new Intent(context, IMPushService.class);
        intent.putExtra("message", message);
        intent.setAction("com.laoyuegoux.im.send_message");
        context.startService(intent);
    }

    /**
     * Stop the IM Service
     */
    public static void stop(Context context) {
        // Stop is ignored after destroy so the Destroyed state is not downgraded to Stopped.
        if (IMConfigToolkit.isDestroyed(context)) return;

        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.LoggedIn);
        // Stopped makes the other send and reconnect paths return early until a new connect.
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Stopped, true);

        Intent intent = new Intent(context, IMPushService.class);
        intent.setAction("com.laoyuegoux.im.close_connection");
        context.startService(intent);
    }

    /**
     * Destroy the IM Service
     */
    public static void destroy(Context context) {
        // Both flags are set so every guarded path refuses to run; init does not clear them, only
        // a login while destroyed starts a connection again.
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Destroyed, true);
        IMConfigToolkit.putBoolean(context, IMConfigToolkit.IMConfigKey.Stopped, true);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveUserId);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveCookie);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.ActiveDeviceCode);
        IMConfigToolkit.remove(context, IMConfigToolkit.IMConfigKey.LoggedIn);

        Intent intent = new Intent(context, IMPushService.class);
        intent.setAction("com.laoyuegoux.im.destory_connection");
        context.startService(intent);
    }

    /**
     * Resume the IM Service.
     */
    public static void resume(Context context) {
        if (IMConfigToolkit.isDestroyed(context)) return;

        IMPushManager.connect(context, true);
    }

    /**
     * Return true if you currently connected to the IM server, otherwise false.
     *
     * @return Return true if you currently connected to the IM server, otherwise false.
     */
    public static boolean isConnected(Context context) {
        // The Connected flag alone is not trusted; the service must also be running, so a stale
        // flag after the process dies reads as disconnected.
        return IMUtil.isServiceRunning(context, IMPushService.class.getName())
                && IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.Connected, false);
    }

    /**
     * Return true if you currently are connecting the IM server, otherwise false.
     *
     * @return Return true if you currently are connecting the IM server, otherwise false.
     */
    public static boolean isConnecting(Context context) {
        return IMUtil.isServiceRunning(context, IMPushService.class.getName())
                && IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.Connecting, false);
    }

    /**
     * Return true if you currently are logining the IM server, otherwise false.
     *
     * @return Return true if you currently are logining the IM server, otherwise false.
     */
    public static boolean isLogining(Context context) {
        return IMUtil.isServiceRunning(context, IMPushService.class.getName())
                && (IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.UserLoginMessageSeq, 0) > 0
                || IMConfigToolkit.getInteger(context, IMConfigToolkit.IMConfigKey.DeviceLoginMessageSeq, 0) > 0);
    }

    /**
     * When connection status changes, you can call this method to get the current connection status.
     *
     * @return The IM client connection status.
     */
    public static ConnectionState getConnectionState(Context context) {
        ConnectionState connectionState;

        // Order matters: a non-running service is Closed even if Destroyed or Stopped flags remain
        // set.
        if (!IMUtil.isServiceRunning(context, IMPushService.class.getName())) {
            connectionState = ConnectionState.Closed;
        } else if (IMConfigToolkit.isDestroyed(context)) {
            connectionState = ConnectionState.Destroyed;
        } else if (IMConfigToolkit.isStopped(context)) {
            connectionState = ConnectionState.Stoped;
        } else if (!IMPushManager.isConnected(context)) {
            connectionState = ConnectionState.Closed;
        } else {
            connectionState = ConnectionState.Normal;
        }

        return connectionState;
    }

    public static boolean isConflicted(Context context) {
        return IMConfigToolkit.getBoolean(context, IMConfigToolkit.IMConfigKey.Conflicted, false);
    }

    private static RuntimeParams runtimeParams;

    /**
     * Parse failures and missing JSON both fall back to defaults, which are then cached until init
     * clears the field.
     */
    public static RuntimeParams getRuntimeParams(Context context) {
        if (runtimeParams == null) {
            try {
                String json = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey.RuntimeParams);
                if (json != null && !json.isEmpty()) {
                    runtimeParams = JSON.parseObject(json, RuntimeParams.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (runtimeParams == null) runtimeParams = RuntimeParams.getDefault();

        return runtimeParams;
    }

    /**
     * The instance is created once by reflection and cached; a missing or unloadable class yields
     * null and is retried on the next call.
     */
    public static FcmPushBridge getFcmPushBridge(Context context) {
        if (fcmPushBridge == null) {
            String clazz = IMConfigToolkit.getString(context, IMConfigToolkit.IMConfigKey.FcmPushBridge);
            if (clazz != null && !clazz.isEmpty()) {
                try {
                    Class<?> mPushBridgeClass = Class.forName(clazz);
                    fcmPushBridge = (FcmPushBridge) mPushBridgeClass.newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return fcmPushBridge;
    }
}
