/*
 * Stores SDK settings as string rows in a LiteOrm table of IMConfig records, keyed by the name of
 * a ConfigKey. Typed getters and putters convert to and from that string. The named accessors read
 * IMConfigKey entries such as the user id, cookie and device code. getSocketHost combines the
 * device auto-login setting with the stored active user id and cookie to choose which host and
 * port to return, or null.
 */
package com.evmebex.im.sdk.util;

import android.content.Context;

import com.evmebex.im.sdk.DBManager;
import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.bean.SocketHost;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;

public class IMConfigToolkit {

    public static String getString(Context context, ConfigKey key) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm(true);
        // Looks up by the key's name; returns null when no row exists.
        IMConfig config = liteOrm.queryById(key.getName(), IMConfig.class);
        return config == null ? null : config.getValue();
    }

    public static void putString(Context context, ConfigKey key, String value) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm(true);
        // A fresh record built from the key name and value is handed to LiteOrm save rather than
        // insert.
        IMConfig config = new IMConfig();
        config.setKey(key.getName());
        config.setValue(value);
        liteOrm.save(config);
    }

    public static boolean getBoolean(Context context, ConfigKey key, boolean defaultValue) {
        String string = getString(context, key);
        // Null or empty text falls back to defaultValue; any other text except "true" in any
        // letter case parses as false, so a stored "yes" gives false.
        return (string == null || string.isEmpty()) ? defaultValue : Boolean.parseBoolean(string);
    }

    public static void putBoolean(Context context, ConfigKey key, boolean value) {
        putString(context, key, String.valueOf(value));
    }
    
    public static int getInteger(Context context, ConfigKey key, int defaultValue) {
        String string = getString(context, key);
        // Null or empty text gives defaultValue; any other text is parsed by IMUtil, so a stored
        // "0" returns 0 rather than the default.
        return (string == null || string.isEmpty()) ? defaultValue : IMUtil.parseInt(string);
    }
    
    public static void putInteger(Context context, ConfigKey key, int value) {
        putString(context, key, String.valueOf(value));
    }
    
    public static long getLong(Context context, ConfigKey key, long defaultValue) {
        String string = getString(context, key);
        return (string == null || string.isEmpty()) ? defaultValue : IMUtil.parseLong(string);
    }
    
    public static void putLong(Context context, ConfigKey key, long value) {
        putString(context, key, String.valueOf(value));
    }

    public static void remove(Context context, ConfigKey key) {
        LiteOrm liteOrm = DBManager.getInstance(context).getLiteOrm(true);
        // Deletes by the key column, so every row stored under that name is removed.
        liteOrm.delete(WhereBuilder.create(IMConfig.class).equals("key", key.getName()));
    }

    public static boolean isStopped(Context context) {
        // A flag that was never stored reads as not stopped.
        return getBoolean(context, IMConfigKey.Stopped, false);
    }

    public static boolean isDestroyed(Context context) {
        return getBoolean(context, IMConfigKey.Destroyed, false);
    }

    public static String getDeviceCode(Context context) {
        return getString(context, IMConfigKey.DeviceCode);
    }
    
    public static String getActiveDeviceCode(Context context) {
        return getString(context, IMConfigKey.ActiveDeviceCode);
    }

    public static String getUserId(Context context) {
        return getString(context, IMConfigKey.UserId);
    }
    
    public static String getActiveUserId(Context context) {
        return getString(context, IMConfigKey.ActiveUserId);
    }

    public static String getCookie(Context context) {
        return getString(context, IMConfigKey.Cookie);
    }
    
    public static String getActiveCookie(Context context) {
        return getString(context, IMConfigKey.ActiveCookie);
    }
    
    public static String getUserDeviceBindValue(Context context) {
        return getString(context, IMConfigKey.UserDeviceBindValue);
    }

    public static SocketHost getSocketHost(Context context) {
        SocketHost socketHost = null;

        String userId = getActiveUserId(context);
        String cookie = getActiveCookie(context);

        // Records whether the user host or the device host was chosen and is passed on to
        // SocketHost; only the device branch sets it to false.
        boolean user = true;
        String host;
        int port;
        if (IMPushManager.isDeviceAutoLogin(context)) {
            // With device auto-login, a blank active user id or cookie (null or whitespace only)
            // selects the device host; for example, id "u1" with cookie "  " still uses DeviceHost
            // and DevicePort.
            if (userId == null || userId.trim().isEmpty() || cookie == null || cookie.trim().isEmpty()) {
                host = getString(context, IMConfigKey.DeviceHost);
                port = getInteger(context, IMConfigKey.DevicePort, 0);
                user = false;
            } else {
                host = getString(context, IMConfigKey.UserHost);
                port = getInteger(context, IMConfigKey.UserPort, 0);
            }
        } else {
            // Without device auto-login the user host is used, even when no user is active.
            host = getString(context, IMConfigKey.UserHost);
            port = getInteger(context, IMConfigKey.UserPort, 0);
        }

        if (host != null) host = host.trim();
        // A missing port reads as 0, so the result is null unless the trimmed host is non-empty
        // and the port is positive.
        if (host != null && !host.isEmpty() && port > 0) socketHost = new SocketHost(host, port, user);
        return socketHost;
    }

    /**
     * Each constant is stored under its own name, so renaming a constant leaves values saved under
     * the old name unread.
     */
    public enum IMConfigKey implements ConfigKey {
        ActiveUserId,
        ActiveCookie,
        ActiveDeviceCode,
        UserId,
        Cookie,
        DeviceCode,
        Connected,
        Connecting,
        Stopped,
        Destroyed,
        Conflicted,
        RuntimeParams,
        BackgroundMessageListener,
        ChatRoomMessageListener,
        IsMIUI,
        NotificationType,
        AuthType,
        HttpFactory,
        LastMessageSeq,
        LoggedIn,
        UserLoginMessageSeq,
        DeviceLoginMessageSeq,
        UserDeviceBindValue,
        LastStartTime,
        LastHeartbeatTime,
        sessionIdleTime,
        DeviceHost,
        DevicePort,
        UserHost,
        UserPort,
        CurrentSocketHost,
        AutoLogin,
        DeviceAutoLogin,
        ForegroundService,
        MiPushBridge,
        FcmPushBridge,
        HWPushBridge;

        @Override
        public String getName() {
            return this.name();
        }
    }

    /**
     * Lets other key sets share the same table; getName supplies the stored row key.
     */
    public interface ConfigKey {
        String getName();
    }

}
