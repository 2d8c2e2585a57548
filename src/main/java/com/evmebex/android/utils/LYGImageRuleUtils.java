/*
 * Builds download URLs for uploaded image and voice files and for avatar pictures, and stores one
 * picture host per category. getOssFullPath picks a host by bucket from SettingUtil settings,
 * while getNewOssFullPath just joins a given host, directory and etag with slashes. The avatar
 * builders take their host from getHeadPicHost and hash an identifier pair with getHeadEtag to get
 * the last path segment. They then append a size suffix and, when given, a ?t= query holding the
 * caller's timestamp. For each save/get host pair, a saved value beats the "static_host" setting,
 * which beats the FILE_CONTANTS default.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.im.sdk.util.Digest;

public class LYGImageRuleUtils {
    /**
     * Name of the private SharedPreferences file that every save*PicHost and get*PicHost method
     * opens; the SHARED_*_PIC_HOST constants below are keys inside it.
     */
    private final static String SHARED_APP_UPLOAD_OSS = "shared_app_upload_oss";
    private final static String SHARED_IM_PIC_HOST = "shared_im_pic_host";
    private final static String SHARED_FEED_PIC_HOST = "shared_feed_pic_host";
    public final static String SHARED_HEAD_PIC_HOST = "shared_head_pic_host";
    private final static String SHARED_COMMENT_PIC_HOST = "shared_comment_pic_host";
    private final static String SHARED_EXP_PIC_HOST = "shared_exp_pic_host";

    /**
     * Passed as the defaults to SettingUtil.readString for the "img_host", "imgim_host" and
     * "fileim_host" settings in getOssFullPath.
     */
    private static String APP_IMG_HOST = "https://img.media-host.example";
    private static String IM_IMG_HOST = "https://imgim.media-host.example";
    private static String IM_VOICE_HOST = "https://fileim.media-host.example";


    /**
     * Directory names, bucket names and default picture hosts. The bucket names select the host in
     * getOssFullPath, and the directory names become the middle segment of avatar URLs.
     */
    public static class FILE_CONTANTS {
        public final static String ACTIVITY_DIR = "activity";
        public final static String APP_AVATAR_DIR = "app_avatar";
        public final static String APP_HEAD_BUCKET = "lyg-avatars";
        public final static String APP_G_HEAD_DIR = "ghead";
        public final static String APP_U_HEAD_DIR = "uhead";
        public final static String FEED_DIR = "feed";
        public final static String IM_DIR = "chat";
        public final static String IM_IMG_BUCKET = "evmebex-im-img";
        public final static String IM_VOICE_BUCKET = "evmebex-im-file";
        public final static String APP_IMG_BUCKET = "evmebex-img";
        public final static String QUESTION_DIR = "question";
        public final static String SETTING_DIR = "setting";
        public final static String VOICE_DIR = "voice";
        public final static String APP_P_HEAD_DIR = "p_head";
        public final static String APP_IM_PIC_HOST = "https://s4.static-host.example";
        public final static String APP_COMMENT_PIC_HOST = "https://s4.static-host.example";
        public final static String APP_FEED_PIC_HOST = "https://s4.static-host.example";
        public final static String APP_HEAD_PIC_HOST = "https://s4.static-host.example";
        public final static String APP_EXP_PIC_HOST = "https://s4.static-host.example";
    }

    /**
     * Joins host, obj and etag as host/obj/etag. The host is chosen by a case-insensitive match of
     * bucket against the three bucket constants; any other bucket, or a null bucket or etag,
     * yields "". Being static synchronized, it shares the class lock with getNewOssFullPath.
     */
    public static synchronized String getOssFullPath(String bucket, String obj, String etag) {
        if (bucket == null || etag == null) {
            return "";
        }
        if (bucket.equalsIgnoreCase(FILE_CONTANTS.APP_IMG_BUCKET)) {
            // For example, obj "feed" and etag "ab12" give the img_host setting, or APP_IMG_HOST
            // as its default, followed by "/feed/ab12".
            return SettingUtil.readString(MyApplication.appContext, "img_host", APP_IMG_HOST) + "/" + obj + "/" + etag;
        } else if (bucket.equalsIgnoreCase(FILE_CONTANTS.IM_IMG_BUCKET)) {
            return SettingUtil.readString(MyApplication.appContext, "imgim_host", IM_IMG_HOST) + "/" + obj + "/" + etag;
        } else if (bucket.equalsIgnoreCase(FILE_CONTANTS.IM_VOICE_BUCKET)) {
            return SettingUtil.readString(MyApplication.appContext, "fileim_host", IM_VOICE_HOST) + "/" + obj + "/" + etag;
        } else {
            return "";
        }
    }

    /**
     * Plain join with no host lookup: host "h", obj "uhead" and etag "e1" give "h/uhead/e1". Any
     * null argument gives "" instead, and the avatar builders then append only their size suffix
     * to it.
     */
    public static synchronized String getNewOssFullPath(String ip, String obj, String etag) {

        if (ip == null || obj == null || etag == null) {
            return "";
        }

        return ip + "/" + obj + "/" + etag;

    }

    /**
     * Last path segment of avatar URLs: what Digest.computeMD5 returns for str directly followed
     * by the id, lower-cased and trimmed. The same str and id therefore map to the same segment on
     * every call.
     */
    public static String getHeadEtag(String str, String orignal) {
        return Digest.computeMD5(str + orignal).toLowerCase().trim();
    }

    public static String getUHeadEtagO(Context mContext, String str, String uid, String time) {
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_U_HEAD_DIR, getHeadEtag(str, uid)).trim();
        return !TextUtils.isEmpty(time) ? (result + "@0" + "?t=" + time) : (result + "@0");
    }

    public static String getUHeadEtagT(Context mContext, String str, String uid, String time) {
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_U_HEAD_DIR, getHeadEtag(str, uid)).trim();
        return !TextUtils.isEmpty(time) ? (result + "@140" + "?t=" + time) : (result + "@140");
    }

    public static void saveImPicHost(Context mContext, String hostName) {
        // hostName must be non-null because it is trimmed before the check. Blank values are
        // ignored, so any host saved earlier stays in effect.
        if (TextUtils.isEmpty(hostName.trim())) return;
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SHARED_IM_PIC_HOST, hostName.trim());
        // commit() writes to disk on the calling thread before returning.
        editor.commit();
    }

    /**
     * 保存动态图片下载Host
     */
    public static void saveFeedPicHost(Context mContext, String hostName) {
        if (TextUtils.isEmpty(hostName.trim())) return;
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SHARED_FEED_PIC_HOST, hostName.trim());
        editor.commit();
    }

    /**
     * 获取动态图片下载Host
     */
    public static String getFeedPicHost(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        // The fallback is computed on every call, even when a host is saved. The stored feed host
        // wins, then the "static_host" setting, then APP_FEED_PIC_HOST; the result is trimmed.
        return mPreferences.getString(SHARED_FEED_PIC_HOST, SettingUtil.readString(mContext, "static_host", FILE_CONTANTS.APP_FEED_PIC_HOST)).trim();
    }

    /**
     * 保存评论图片下载Host
     */
    public static void saveCommentPicHost(Context mContext, String hostName) {
        if (TextUtils.isEmpty(hostName.trim())) return;
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SHARED_COMMENT_PIC_HOST, hostName.trim());
        editor.commit();
    }

    /**
     * 获取评论图片下载Host
     */
    public static String getCommentPicHost(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        return mPreferences.getString(SHARED_COMMENT_PIC_HOST, SettingUtil.readString(mContext, "static_host", FILE_CONTANTS.APP_COMMENT_PIC_HOST)).trim();
    }


    public static void saveHeadPicHost(Context mContext, String hostName) {
        if (TextUtils.isEmpty(hostName.trim())) return;
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SHARED_HEAD_PIC_HOST, hostName.trim());
        editor.commit();
    }

    /**
     * Host used by every avatar URL builder in this class. It follows the same precedence as
     * getFeedPicHost, under the publicly exposed SHARED_HEAD_PIC_HOST key.
     */
    public static String getHeadPicHost(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        return mPreferences.getString(SHARED_HEAD_PIC_HOST, SettingUtil.readString(mContext, "static_host", FILE_CONTANTS.APP_HEAD_PIC_HOST)).trim();
    }

    public static void saveExpPicHost(Context mContext, String hostName) {
        if (TextUtils.isEmpty(hostName.trim())) return;
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SHARED_EXP_PIC_HOST, hostName.trim());
        editor.commit();
    }

    public static String getExpPicHost(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(SHARED_APP_UPLOAD_OSS, Context.MODE_PRIVATE);
        return mPreferences.getString(SHARED_EXP_PIC_HOST, SettingUtil.readString(mContext, "static_host", FILE_CONTANTS.APP_EXP_PIC_HOST)).trim();
    }

    /**
     * 生成带签名的群头像链接:原图地址
     *
     * @param str           标识头像的标识符
     * @param gid           群id
     * @param last_modified 用户上次资料修改的unix时间戳, 传入非空且非"0"时附加到链接参数t
     */
    public static String getGHeadEtagO(Context mContext, String str, String gid, String last_modified) {
        // Group avatars sit under the ghead directory, and the segment is hashed from str and gid.
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_G_HEAD_DIR, getHeadEtag(str, gid)).trim();
        // A last_modified of "0" is treated like an empty one, so "0" gives host/ghead/etag@0 with
        // no query.
        return !TextUtils.isEmpty(last_modified) && !last_modified.equals("0") ? (result + "@0" + "?t=" + last_modified) : (result + "@0");
    }

    /**
     * 生成带签名的群头像链接:@140
     *
     * @param str           标识头像的标识符
     * @param gid           群id
     * @param last_modified 用户上次资料修改的unix时间戳, 传入非空且非"0"时附加到链接参数t
     */
    public static String getGHeadEtagT(Context mContext, String str, String gid, String last_modified) {
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_G_HEAD_DIR, getHeadEtag(str, gid)).trim();
        return !TextUtils.isEmpty(last_modified) && !last_modified.equals("0") ? (result + "@140" + "?t=" + last_modified) : (result + "@140");
    }

    /**
     * p_head URLs use a "/140" path segment instead of the "@" suffix used for uhead and ghead,
     * e.g. host/p_head/etag/140?t=5. An empty or "0" updated_at leaves out the query.
     */
    public static String getPHeadEtagT(Context mContext, String str, String pid, String updated_at) {
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_P_HEAD_DIR, getHeadEtag(str, pid)).trim();
        return !TextUtils.isEmpty(updated_at) && !updated_at.equals("0") ? (result + "/140" + "?t=" + updated_at) : (result + "/140");
    }

    public static String getPHeadEtagO(Context mContext, String str, String pid, String updated_at) {
        String result = getNewOssFullPath(getHeadPicHost(mContext), FILE_CONTANTS.APP_P_HEAD_DIR, getHeadEtag(str, pid)).trim();
        // Same as getPHeadEtagT but with the "/0" original-size segment.
        return !TextUtils.isEmpty(updated_at) && !updated_at.equals("0") ? (result + "/0" + "?t=" + updated_at) : (result + "/0");
    }
}
