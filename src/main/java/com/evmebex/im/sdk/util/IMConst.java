/*
 * Shared constants for the SDK: packet framing sizes, string keys, and action strings built on a
 * common prefix, plus one static slot for a Context.
 */
package com.evmebex.im.sdk.util;

import android.content.Context;

public class IMConst {

    /**
     * A plain static field, null until some code assigns it.
     */
    public static Context applicationContext;

    /**
     * The CR LF line terminator, two bytes long.
     */
    public static final byte[] LINE_SEP = "\r\n".getBytes();
    /**
     * The two separator bytes plus 6, which gives 8 bytes.
     */
    public static final int PACKET_HEADER_LENGTH = LINE_SEP.length + 6;
    public static final String AT = "@";

    /**
     * Plain text keys: readers and writers must use the same constant, because only the text
     * itself is matched.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MESSAGE = "error_message";
    public static final String KEY_LAST_HEARTBEAT_TIME = "last_heartbeat_time";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_FCM_TOKEN = "fcm_token";
    public static final String KEY_DEVICE_LOGIN = "device_login";

    /**
     * Prefix for every action below except ACTION_NETWORK_CHANGED; for example,
     * ACTION_LOGIN_STARTED is this prefix followed by LOGIN_STARTED.
     */
    private static final String ACTION_HEADER = "com.laoyuegoux.im.";

    /**
     * The status actions use upper-case suffixes, while most commands from ACTION_BIND_DEVICE on
     * use lower case; the full string must match, so letter case matters.
     */
    public static final String ACTION_LOGIN_STARTED = ACTION_HEADER + "LOGIN_STARTED";
    public static final String ACTION_CONNECT_STARTED = ACTION_HEADER + "CONNECT_STARTED";
    public static final String ACTION_CONNECT_SUCCESSED = ACTION_HEADER + "CONNECT_SUCCESSED";
    public static final String ACTION_CONNECT_FAILED = ACTION_HEADER + "CONNECT_FAILED";
    public static final String ACTION_CONNECTION_CLOSED = ACTION_HEADER + "CONNECTION_CLOSED";
    public static final String ACTION_CONNECTION_DESTROYED = ACTION_HEADER + "CONNECTION_DESTROYED";
    public static final String ACTION_ERROR_MESSAGE = ACTION_HEADER + "ERROR_MESSAGE";
    public static final String ACTION_UNKNOWN_EXCEPTION = ACTION_HEADER + "UNKNOWN_EXCEPTION";
    public static final String ACTION_MESSAGE_RECEIVED = ACTION_HEADER + "MESSAGE_RECEIVED";
    public static final String ACTION_SENT_FAILED = ACTION_HEADER + "SENT_FAILED";
    public static final String ACTION_SENT_SUCCESSED = ACTION_HEADER + "SENT_SUCCESSED";

    public static final String ACTION_BIND_DEVICE = ACTION_HEADER + "bind_device";
    public static final String ACTION_BIND_FCM_DEVICE = ACTION_HEADER + "bind_fcm_device";
    public static final String ACTION_UNBIND_DEVICE = ACTION_HEADER + "unbind_device";
    public static final String ACTION_BIND_USER_DEVICE = ACTION_HEADER + "bind_user_device";
    public static final String ACTION_CREATE_CONNECTION = ACTION_HEADER + "create_connection";
    public static final String ACTION_DESTORY_CONNECTION = ACTION_HEADER + "destory_connection";
    public static final String ACTION_SEND_HEARTBEAT = ACTION_HEADER + "send_heartbeat";
    public static final String ACTION_CLOSE_CONNECTION = ACTION_HEADER + "close_connection";
    public static final String ACTION_SEND_MESSAGE = ACTION_HEADER + "send_message";
    public static final String ACTION_ACTIVITY_LIFECYCLE = ACTION_HEADER + "ACTIVITY_LIFECYCLE";
    /**
     * Not prefixed: this is the platform's own connectivity-change broadcast action string.
     */
    public static final String ACTION_NETWORK_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_ACTIVATE_PUSH_SERVICE = ACTION_HEADER + "activate_push_service";
}
