package com.evmebex.android.core;

/**
 * 全局常量
 */
public class AppConstants {

    /** 图片上传接口 */
    public static final String Service_profile_PhotoAlbum = "/profile/cloudUploadImage";

    /**
     * 上传图片的用途(using_type)
     */
    public enum EUSING_TYPE {
        PHOTO_ALBUM(1),
        USER_HEAD(2),
        GROUP_HEAD(3),
        MOMENT(4),
        FEEDBACK(5),
        MESSAGE(6);

        private final int value;

        EUSING_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * WebView中链接的处理方式，见WebViewUtils.getWebViewAction
     */
    public enum WEBVIEW_ACTION {
        DEFAULT,
        LYG_DEFAULT,
        THIRDPARTY,
        SHARE,
        SHARE_WOW,
        OPEN,
        SHOW_SHARE,
        SHOW_RIGHT,
        MULTI_SHOW_RIGHT,
        GO_BACK_EVENT,
        SHOW_FEED_BACK,
        BIND_GAME,
        ENTER_TAG,
        ENTER_FEED,
        PARTICIPATE_TOPIC,
        ENTER_GROUP,
        ENTER_USER,
        H5_LOADED,
        PLAY_VIDEO,
        PLAY_LIVE,
        BROWSE_PHOTOS,
        FEED_BACK,
        REGISTER_BIND_GAME,
        ENTER_H5,
        REFRESH_ROLE,
        REFRESH_FINISH,
        H5_REFRESH,
        UPLOAD_IMAGE,
        ENTER_NEWSDETAIL,
        REGISTER_BUTTON
    }
}
