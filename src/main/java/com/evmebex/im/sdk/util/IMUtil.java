/*
 * Static helpers for the IM SDK, each called on its own with no shared state apart from the cached
 * MIUI flag kept through IMConfigToolkit. One group frames packets with a 4-byte big-endian length
 * prefix and inflates GZIP payloads. Another queries Android services for connectivity, network
 * subtype, process and service presence, meta-data and version strings. The rest build protocol
 * values: an upper-cased SHA1 auth hash, a conversation id that is independent of which side
 * builds it, and a ready-to-send ChatContentMessage in Sending state.
 */
package com.evmebex.im.sdk.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageDirect;
import com.evmebex.im.sdk.bean.ChatContentMessage.ChatMessageStatus;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.NetworkType;
import com.evmebex.im.sdk.constant.PayloadType;
import com.evmebex.im.sdk.thirdpush.FcmPushBridge;
import com.evmebex.im.sdk.util.IMConfigToolkit.IMConfigKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

/**
 * IM的工具类
 */
public class IMUtil {

    /**
     * Writes the int as 4 bytes, most significant first, by shifting 24, 16, 8, then 0 bits and
     * masking each to one byte. For example, 258 gives {0, 0, 1, 2}, and -1 gives four 0xFF bytes;
     * parsePacketLength reverses this exactly.
     */
    public static byte[] buildPacketLength(int packetLength) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) (packetLength >>> (8 * (3 - i)) & 0xff);
        }
        return result;
    }

    /**
     * Reads only the first four bytes as a big-endian int, so buf needs at least 4 bytes or
     * indexing throws. The masked bytes occupy separate bit ranges, so adding them equals OR-ing
     * them: {0, 0, 1, 2} gives 256 + 2 = 258, and four 0xFF bytes wrap back to -1.
     */
    public static int parsePacketLength(byte[] buf) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += ((buf[i] & 0xff) << (8 * (3 - i)));
        }
        return result;
    }

    /**
     * 判断网络是否连接
     *   
     * @param context
     *            上下文对象
     * @return 是否已连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Stays false when there is no ConnectivityManager, no active network, or any exception
        // while querying.
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo infos = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            result = infos != null && infos.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前网络类型
     *   
     * @param context
     *            上下文对象
     * @return 当前网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        // Stays null when there is no active network, when the active type is neither Wi-Fi nor
        // mobile (the outer switch has no default), or when the query throws.
        NetworkType result = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo infos = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            if (infos != null) {
                switch (infos.getType()) {
                // wifi
                case ConnectivityManager.TYPE_WIFI: {
                    result = NetworkType.WiFi;
                } break;
                // 2G、3G、4G
                case ConnectivityManager.TYPE_MOBILE: {
                    // Mobile subtypes with no case below map to NetworkType.Unknown rather than
                    // null.
                    switch (infos.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        result = NetworkType.EHRPD;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        result = NetworkType.HSPAP;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        result = NetworkType.LTE;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                        result = NetworkType.EVDO_B;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        result = NetworkType.IDEN;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_HSPA: {
                        result = NetworkType.HSPA;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_HSUPA: {
                        result = NetworkType.HSUPA;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA: {
                        result = NetworkType.HSDPA;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_1xRTT: {
                        result = NetworkType.CDMA_1xRTT;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_CDMA: {
                        result = NetworkType.CDMA;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                        result = NetworkType.EVDO_0;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                        result = NetworkType.EVDO_A;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_UMTS: {
                        result = NetworkType.UMTS;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_EDGE: {
                        result = NetworkType.EDGE;
                    } break;

                    case TelephonyManager.NETWORK_TYPE_GPRS: {
                        result = NetworkType.GPRS;
                    } break;

                    default: {
                        result = NetworkType.Unknown;
                    } break;

                    }
                } break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解压gzip字节数据
     *   
     * @param bytes
     *            要解压的字节数据
     * @return 解压后的字节数据
     */
    public static byte[] unGZip(byte[] bytes) {
        // Stays null if the input is not valid GZIP or reading fails, so callers must handle a
        // null result.
        byte[] result = null;
        GZIPInputStream gz = null;
        ByteArrayOutputStream os = null;
        try {
            gz = new GZIPInputStream(new ByteArrayInputStream(bytes));
            os = new ByteArrayOutputStream();
            int count = 0;
            // Reads through a 1 KB buffer until read returns -1, appending only the count actually
            // read each time.
            byte data[] = new byte[1024];
            while ((count = gz.read(data, 0, data.length)) != -1) {
                os.write(data, 0, count);
            }
            result = os.toByteArray();
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gz != null) {
                try {
                    gz.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取当前所在的进程名（有可能为空）
     *   
     * @param context
     *            上下文对象
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        String result = null;
        // Finds the entry whose pid equals this process's pid. The result is null when the system
        // returns no list or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            int pid = Process.myPid();
            for (RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    result = process.processName;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 判断当前是否是主进程
     *   
     * @param context
     *            上下文对象
     * @return 当前是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // The main process is the one whose name equals the package name; a null name from
        // getProcessName counts as not main.
        return processName != null && processName.equals(context.getPackageName());
    }

    /**
     * 判断某个进程是否存在
     *   
     * @param context
     *            上下文对象
     * @param processName
     *            进程名
     * @return 是否存在
     */
    public static boolean isProcessRunning(Context context, String processName) {
        boolean result = false;
        // Compares process names exactly. processName must be non-null whenever the running list
        // is non-empty, because equals is called on it.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 判断服务是否存在
     *   
     * @param context
     *            上下文对象
     * @param className
     *            服务类全路径
     * @return 服务是否存在
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on how many services are returned. Matching compares the
        // full component class name, and className must be non-null when the list is non-empty.
        List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null && !services.isEmpty()) {
            for (RunningServiceInfo service : services) {
                if (className.equals(service.service.getClassName())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isMainProcessRunning(Context context) {
        // Checks for any running process named after the package, which need not be the calling
        // process.
        return isProcessRunning(context, context.getPackageName());
    }

    // 判断是否为小米系统
    public static boolean isMIUI(Context context) {
        // A cached string decides the answer. Boolean.parseBoolean gives true only for "true" in
        // any case, so any other non-empty cached text reads as false and skips the file check.
        boolean result = false;
        Boolean isMIUI = null;
        // 采用缓存策略，避免读IO
        String isMIUIStr = IMConfigToolkit.getString(context, IMConfigKey.IsMIUI);
        // 已缓存，直接读取结果
        if (isMIUIStr != null && !isMIUIStr.isEmpty()) {
            try {
                isMIUI = Boolean.parseBoolean(isMIUIStr);
                result = isMIUI;
            } catch (Exception e) {
                // Ignore
            }
        }
        // 尚未缓存，于是去判断
        if (isMIUI == null) {
            result = false;
            // On a first call, MIUI is reported when any of the three listed keys is present in
            // build.prop under the system root directory. Any failure to open or parse the file
            // leaves the result false, and that false is still cached.
            Properties props = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                props.load(fis);
                for (String key : new String[] { "ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage" }) {
                    if (props.getProperty(key, null) != null) {
                        result = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                // Ignore
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
            // 缓存结果
            IMConfigToolkit.putBoolean(context, IMConfigKey.IsMIUI, result);
        }
        return result;
    }

    /**
     * 获取应用meta-data中的值
     *   
     * @return meta-data值
     */
    public static String getMetaValue(Context context, String key) {
        // Returns null for a null context or key, a missing key, or any lookup failure. Non-string
        // meta-data values are converted with toString, so an integer entry of 5 yields "5".
        String result = null;
        if (context != null && key != null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = ai == null ? null : ai.metaData;
                Object value = meta == null ? null : meta.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        result = (String) value;
                    } else {
                        result = value.toString();
                    }
                }
            } catch (Throwable e) {
                // Ignore
            }
        }
        return result;
    }

    /**
     * 将字节数组转换为16进制字符串
     *   
     * @param bytes
     *            字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Joins two-character pieces from byteToHex, so {0x0A, (byte) 0xFF} becomes "0aff" in
        // lower case.
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    /**
     * 将一个字节转换为16进制字符串
     *   
     * @param b
     *            单个字节
     * @return 16进制字符串
     */
    public static String byteToHex(byte b) {
        // The 0xFF mask turns negative bytes into 128..255, which always print as two digits. Only
        // 0x00..0x0F print as one digit and get a leading zero, so 0x05 becomes "05".
        String hex = Integer.toHexString(b & 0xFF);
        if (b >= 0x00 && b <= 0x0F) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * 用户鉴权信息hash
     *   
     * @param userId
     *            用户Id
     * @param token
     *            鉴权Token
     * @param ct
     *            时间戳
     * @return 用户鉴权信息hash
     */
    public static String authHash(String userId, String token, String ct) {
        // Joins the three values with fixed labels in a fixed order; the server-side check
        // presumably depends on this exact text, so changing any label or the order changes the
        // hash. The digest is upper-cased after Digest.compute.
        String authStr = "LYG:" + userId + ":TOKEN:" + token + ":CT:" + ct;
        return Digest.compute(authStr, "SHA1").toUpperCase();
    }

    /**
     * 获取应用版本号
     *   
     * @return 应用版本号
     */
    public static String getAppVersion(Context context) {
        // Falls back to "unknown" only when the package lookup throws.
        String version = "unknown";
        try {
            PackageManager manager = context.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取当前系统的版本号
     *   
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取推送终端类型
     *   
     * @return 推送终端类型
     */
    public static int getDeviceCodeType(Context context) {
        // Returns 2 when the FCM bridge exists and gives a non-empty token, otherwise 4.
        int result = 4;
        FcmPushBridge bridge = IMPushManager.getFcmPushBridge(context);
        String fcmToken = bridge == null ? null : bridge.getToken(context);
        if (fcmToken != null && !fcmToken.isEmpty()) {
            result = 2;
        }
        return result;
    }

    /**
     * 解析Integer类型值，异常时返回0
     *   
     * @param str
     *            Integer类型的字符串形式
     * @return Integer类型值
     */
    public static int parseInt(String str) {
        // Null, non-numeric or out-of-range input such as "2147483648" all return 0, so a real 0
        // cannot be told apart from a failure.
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            // Ignore
        }
        return result;
    }

    /**
     * 解析Long类型值，异常时返回0
     *   
     * @param str
     *            Long类型的字符串形式
     * @return Long类型值
     */
    public static long parseLong(String str) {
        // Same fallback as parseInt: null, malformed or overflowing text returns 0.
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
            // Ignore
        }
        return result;
    }

    /**
     * 创建会话Id
     *   
     * @param messageType
     *            消息类型
     * @param myId
     *            我的Id
     * @param opponentId
     *            对方的Id
     * @return 会话Id
     */
    public static String createConversationId(MessageType messageType, String myId, String opponentId) {
        // The id has the form "value:master:slave". For every group-like type the slave part is
        // the constant "0".
        String masterId = null;
        String slaveId = null;
        switch (messageType) {
        // 聊天室
        case RoomChat: {
            masterId = opponentId;
            slaveId = "0";
        } break;

        // 群聊、公共消息
        case Group:
        case Public: {
            masterId = opponentId;
            slaveId = "0";
        } break;

        // 单聊
        case Private : {
            // Both ids must parse as numbers or NumberFormatException is thrown. The smaller id
            // becomes master, so both participants build the same id. For example, myId "20" and
            // opponentId "7" give diff 13, master "7", slave "20"; equal ids put myId first.
            double diff = Double.parseDouble(myId) - Double.parseDouble(opponentId);
            masterId = diff > 0 ? opponentId : myId;
            slaveId = diff > 0 ? myId : opponentId;
        } break;

        // 未知消息类型
        default : {
            throw new IllegalArgumentException("Unsupported messageType, messageType=" + messageType);
        }
        }
        return messageType.getValue() + ":" + masterId + ":" + slaveId;
    }

    /**
     * 构建待发送消息实体
     *   
     * @param context
     *            上下文对象
     * @param messageType
     *            消息类型
     * @param senderId
     *            消息发送者Id
     * @param receiverId
     *            消息接收者Id
     * @param conversationId
     *            会话Id
     * @param content
     *          消息内容
     * @return 构建待发送消息实体
     */
    public static ChatContentMessage buildSendMessage(Context context, MessageType messageType, String senderId, String receiverId, String conversationId, ContentMessage.Payload content) {
        // Ids are parsed with parseLong. Non-numeric input or values beyond the
        // long range become 0.
        long longSenderId = parseLong(senderId);
        // Receiver id is filled only for private chats; for room, group and public messages it is
        // 0, and the target is carried by conversationId.
        long longReceiverId = messageType == MessageType.Private ? parseLong(receiverId) : 0;
        ChatContentMessage message = new ChatContentMessage();
        // Payload type is always set to JSON here, whatever content object is passed.
        message.setPayload(content);
        message.setConversationId(conversationId);
        message.setSenderId(longSenderId);
        message.setReceiverId(longReceiverId);
        message.setDirect(ChatMessageDirect.Send);
        message.setMessageType(messageType);
        message.setPayloadType(PayloadType.JSON);
        // 此时默认统一认为是发送中的消息
        message.setStatus(ChatMessageStatus.Sending);
        // 消息发送时间戳
        message.setTimestamp(System.currentTimeMillis());
        // 发送前，随机分配一个UUID
        message.setUuid("Local_" + UUID.randomUUID().toString());
        return message;
    }
    
    public static boolean isSubclassOf(Class<?> child, Class<?> parent) {
        if (child == parent) {
            return true;
        }
        // Follows getSuperclass only, so implemented interfaces are never matched: ArrayList
        // against List returns false. A null child, or reaching Object without a match, ends the
        // walk with false. Object as parent still matches, because the equality test runs before
        // the Object check.
        return child == null || child == Object.class ? false : isSubclassOf(child.getSuperclass(), parent);
    }
    
    public static List<String> jsonArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        // A null array gives an empty list.
        int length = jsonArray == null ? 0 : jsonArray.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                try {
                    // Items for which getString throws are dropped silently, so the list can be
                    // shorter than the array and later positions shift down.
                    list.add(jsonArray.getString(i));
                } catch (Throwable e) {}
            }
        }
        return list;
    }

}
