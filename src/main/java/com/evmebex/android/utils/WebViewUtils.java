/*
 * Turns custom-scheme URLs raised inside a WebView into native actions. getWebViewAction sorts a
 * URL into an AppConstants.WEBVIEW_ACTION value by prefix. One parser per action then URL-decodes
 * the whole string and reads its payload in one of two ways: as JSON after the last "result=" or
 * "params=" marker, or as key=value pairs joined by "&&" after the first "?". filterUrl combines
 * the two steps for a subset of actions, starting the matching activity or service and returning
 * whether it took the URL; for any action it does not list it returns false. When the decoded URL
 * does not start with their own prefix, the parsers return an empty entity, empty list or empty
 * string, and the class keeps no state between calls.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.H5Action;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.GoBackEntity;
import com.evmebex.android.common.entity.H5LoadedEntity;
import com.evmebex.android.common.entity.OpenNewWebEntity;
import com.evmebex.android.common.entity.RightButtonEntity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.common.entity.WebScriptButtonEntity;
import com.evmebex.android.common.update.UpdateService;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.parse.entity.BrowsePhotoEntity;
import com.evmebex.android.core.parse.entity.PlayLiveEntity;
import com.evmebex.android.core.parse.entity.PlayVideoEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.video.LivePlayerActivity;
import com.evmebex.android.video.VideoPlayerActivity;
import com.evmebex.android.video.widget.media.youtube.YouTubePlayerActivity;
import com.evmebex.android.widget.CommonDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理WebView的跳转之类
 */
public class WebViewUtils {

    public synchronized static AppConstants.WEBVIEW_ACTION getWebViewAction(String url) {
        AppConstants.WEBVIEW_ACTION result = AppConstants.WEBVIEW_ACTION.LYG_DEFAULT;
        if (StringUtils.isEmptyOrNull(url)) {
            return result;
        }
        // The laoyuegouapp: scheme is answered before any other check and gets the same result as
        // an unknown evmebex action.
        if (url.startsWith("laoyuegouapp:")) {
            return result;
        }
        if (url.startsWith("evmebex:")) {//协议跳转
            if (url.startsWith("evmebex://share.wow")) {
                result = AppConstants.WEBVIEW_ACTION.SHARE_WOW;
            } else if (url.startsWith("evmebex://share")) {
                result = AppConstants.WEBVIEW_ACTION.SHARE;
            } else if (url.startsWith("evmebex://open")) {
                result = AppConstants.WEBVIEW_ACTION.OPEN;
            } else if (url.startsWith("evmebex://showShare")) {
                result = AppConstants.WEBVIEW_ACTION.SHOW_SHARE;
            } else if (url.startsWith("evmebex://rightButtonEvent")) {
                result = AppConstants.WEBVIEW_ACTION.SHOW_RIGHT;
            } else if (url.startsWith("evmebex://multiButtonEvent")) {
                result = AppConstants.WEBVIEW_ACTION.MULTI_SHOW_RIGHT;
            } else if (url.startsWith("evmebex://goBackEvent")) {
                result = AppConstants.WEBVIEW_ACTION.GO_BACK_EVENT;
            } else if (url.startsWith("evmebex://showFeedback")) {//访问意见反馈
                result = AppConstants.WEBVIEW_ACTION.SHOW_FEED_BACK;
            } else if (url.startsWith("evmebex://bindGame")) {
                result = AppConstants.WEBVIEW_ACTION.BIND_GAME;
            }else if (url.startsWith("evmebex://entertag")) {
                result = AppConstants.WEBVIEW_ACTION.ENTER_TAG;
            }else if (url.startsWith("evmebex://enterfeed")) {
                result = AppConstants.WEBVIEW_ACTION.ENTER_FEED;
            }else if (url.startsWith("evmebex://participateTopic")) {
                result = AppConstants.WEBVIEW_ACTION.PARTICIPATE_TOPIC;
            }else if (url.startsWith("evmebex://entergroup")) {//进入群组
                result = AppConstants.WEBVIEW_ACTION.ENTER_GROUP;
            }else if (url.startsWith("evmebex://enteruser")) {//个人中心
                result = AppConstants.WEBVIEW_ACTION.ENTER_USER;
            }else if (url.startsWith("evmebex://h5loaded")) {//访问H5页面
                result = AppConstants.WEBVIEW_ACTION.H5_LOADED;
            }else if (url.startsWith("evmebex://playvideo")) {//访问视频
                result = AppConstants.WEBVIEW_ACTION.PLAY_VIDEO;
            }else if (url.startsWith("evmebex://playlive")) {//播放直播
                result = AppConstants.WEBVIEW_ACTION.PLAY_LIVE;
            }else if (url.startsWith("evmebex://browsePhotos")) {//查看大图
                result = AppConstants.WEBVIEW_ACTION.BROWSE_PHOTOS;
            }else if (url.startsWith("evmebex://feedback")) {//意见反馈
                result = AppConstants.WEBVIEW_ACTION.FEED_BACK;
            }else if (url.startsWith("evmebex://registerBindGame")) {
                result = AppConstants.WEBVIEW_ACTION.REGISTER_BIND_GAME;
            }else if (url.startsWith("evmebex://enterH5")) {//进入H5页面
                result = AppConstants.WEBVIEW_ACTION.ENTER_H5;
            }else if (url.startsWith("evmebex://refreshrole")) {//刷新角色
                result = AppConstants.WEBVIEW_ACTION.REFRESH_ROLE;
            }else if (url.startsWith("evmebex://refreshfinish")) {//刷新完成
                result = AppConstants.WEBVIEW_ACTION.REFRESH_FINISH;
            }else if (url.startsWith("evmebex://h5refresh")) {//刷新页面
                result = AppConstants.WEBVIEW_ACTION.H5_REFRESH;
            }else if (url.startsWith("evmebex://uploadImage")) {//调用原生上传图片功能
                result = AppConstants.WEBVIEW_ACTION.UPLOAD_IMAGE;
            }else if (url.startsWith("evmebex://enterNewsDetail")) {//进入新闻详情
                result = AppConstants.WEBVIEW_ACTION.ENTER_NEWSDETAIL;
            }else if (url.startsWith("evmebex://registerButton")) {
                result = AppConstants.WEBVIEW_ACTION.REGISTER_BUTTON;
            }else {
                result = AppConstants.WEBVIEW_ACTION.LYG_DEFAULT;
            }
            return result;
        } else {
            // The white list holds URL prefixes supplied by MyApplication; a null or empty list
            // sends every non-evmebex URL to DEFAULT.
            String[] whiteList = MyApplication.getInstance().getSchemaWhiteList();
            if (whiteList != null && whiteList.length > 0) {
                int index = 0, length = whiteList.length;
                boolean tag = false;//false 默认不处理，true 原生处理
                for (; index < length; index++) {
                    if (url.startsWith(whiteList[index])) {
                        tag = true;
                        break;
                    }
                }
                result = tag ? AppConstants.WEBVIEW_ACTION.THIRDPARTY : AppConstants.WEBVIEW_ACTION.DEFAULT;
            } else {
                result = AppConstants.WEBVIEW_ACTION.DEFAULT;
            }
        }
        return result;
    }

    public synchronized static H5LoadedEntity getH5LoadedEntity(String url) {
        String url_Decode = null;
        try {
            // Decoding runs before the prefix test, so a fully percent-encoded URL still matches.
            // It also turns "+" into a space and %XX escapes into characters inside the JSON
            // payload.
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://h5loaded")) {
            return new H5LoadedEntity();
        }
        try {
            // When "params=" is absent, lastIndexOf returns -1 and substring starts at offset 6,
            // so the parser gets text that is not the payload. If that parse throws, the catch
            // below supplies the empty entity.
            int index = url_Decode.lastIndexOf("params=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, H5LoadedEntity.class);
        } catch (Exception e) {
        }
        return new H5LoadedEntity();
    }

    public synchronized static PlayVideoEntity getPlayVideoEntity(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://playvideo")) {
            return new PlayVideoEntity();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, PlayVideoEntity.class);
        } catch (Exception e) {
        }
        return new PlayVideoEntity();
    }


    /**
     * Parses the JSON after the last "result=" of a browsePhotos URL into a BrowsePhotoEntity. A
     * prefix mismatch or a parse exception yields an empty entity.
     */
    public synchronized static BrowsePhotoEntity getBrowsePhotos(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://browsePhotos")) {
            return new BrowsePhotoEntity();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, BrowsePhotoEntity.class);
        } catch (Exception e) {
        }
        return new BrowsePhotoEntity();
    }

    /**
     * Parses the JSON after the last "result=" of a playlive URL into a PlayLiveEntity, which
     * filterUrl hands to the live player when its stream list is present.
     */
    public synchronized static PlayLiveEntity getPlayLiveEntity(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://playlive")) {
            return new PlayLiveEntity();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, PlayLiveEntity.class);
        } catch (Exception e) {
        }
        return new PlayLiveEntity();
    }
    /**
     * Parses an entergroup payload into a DBGroupInfoBean; filterUrl reads only its group id,
     * title and update time.
     */
    public synchronized static DBGroupInfoBean getGroupInfo(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://entergroup")) {
            return new DBGroupInfoBean();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, DBGroupInfoBean.class);
        } catch (Exception e) {
        }
        return new DBGroupInfoBean();
    }
    /**
     * Parses an enteruser payload into a V2UserInfoModel; filterUrl reads only its user id.
     */
    public synchronized static V2UserInfoModel getUserInfo(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://enteruser")) {
            return new V2UserInfoModel();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, V2UserInfoModel.class);
        } catch (Exception e) {
        }
        return new V2UserInfoModel();
    }

    /**
     * Parses the payload of an enterNewsDetail URL into a MixedFlowEntity, which filterUrl passes
     * whole to the news detail screen.
     */
    public synchronized static MixedFlowEntity getMixedInfo(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://enterNewsDetail")) {
            return new MixedFlowEntity();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, MixedFlowEntity.class);
        } catch (Exception e) {
        }
        return new MixedFlowEntity();
    }

    public synchronized static GoBackEntity getGoBackEntity(String url) {
        GoBackEntity goBackEntity = new GoBackEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://goBackEvent")) {
            return goBackEntity;
        }
        // Without a "?", indexOf returns -1 and index becomes 0, so the whole decoded URL is
        // treated as the parameter string. Its first piece starts with the scheme and matches no
        // key.
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return goBackEntity;
        }
        // The separator is a double ampersand, so a single "&" stays inside a value. Because
        // decoding ran first, an encoded "%26%26" inside a value also splits here.
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return goBackEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            // Keys are matched by prefix, and a later piece with the same key overwrites an
            // earlier one. A piece without "=" yields the whole piece as its value, because
            // indexOf returns -1 and substring starts at 0.
            if (p.startsWith("title")) {
                goBackEntity.setTitle(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("url")) {
                goBackEntity.setUrl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("ext")) {
                goBackEntity.setExt(p.substring(p.indexOf("=") + 1));
            }
        }
        return goBackEntity;
    }
    /**
     * Parses the JSON after the last "result=" of an enterfeed URL into a FeedInfoBean; filterUrl
     * uses its id and item type.
     */
    public synchronized static FeedInfoBean getOpenFeedEntity(String url) {
        String url_Decode = null;
        try {
            // This catch takes any Exception, so it also absorbs the IllegalArgumentException that
            // URLDecoder raises for a malformed % escape. url_Decode then stays null and an empty
            // bean is returned.
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://enterfeed")) {
            return new FeedInfoBean();
        }
        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseObject(content, FeedInfoBean.class);
        } catch (Exception e) {
        }
        return new FeedInfoBean();
    }
    /**
     * Returns the raw text after the last "result=" of an uploadImage URL without parsing it. An
     * empty string means the URL is not an upload request.
     */
    public synchronized static String getFileUploadParams(String url) {
        // url_Decode starts as the original url, so if decoding fails with
        // UnsupportedEncodingException the undecoded URL is still tested and sliced.
        String url_Decode = url;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://uploadImage")) {

            return "";
        }
        try {
            int index = url_Decode.lastIndexOf("result=");

            String content = url_Decode.substring(index +7);
            return content;

        } catch (Exception e) {
        }
        return "";
    }
    public synchronized static RightButtonEntity getRightButtonEntity(String url) {
        RightButtonEntity rightButtonEntity = new RightButtonEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || (!url_Decode.startsWith("evmebex://rightButtonEvent") && !url_Decode.startsWith("evmebex://multiButtonEvent"))) {
            return rightButtonEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return rightButtonEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return rightButtonEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            // The first four tests are separate if statements, and only the last three form an
            // else-if chain. As a result, url and ext are read only from pieces that do not start
            // with loadCurrentWindow. "buttonTitle" does not start with "title", so the two keys
            // do not collide.
            if (p.startsWith("title")) {
                rightButtonEntity.setTitle(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("buttonTitle")) {
                rightButtonEntity.setButtonTitle(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("showIcon")) {
                rightButtonEntity.setShowIcon(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("buttonImageUrl")) {
                rightButtonEntity.setButtonImageUrl(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("loadCurrentWindow")) {
                rightButtonEntity.setLoadCurrentWindow(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("url")) {
                rightButtonEntity.setUrl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("ext")) {
                rightButtonEntity.setExt(p.substring(p.indexOf("=") + 1));
            }

        }
        return rightButtonEntity;
    }
    public synchronized static String getRefreshRoleJs(String url) {
        String jsParam = "";
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://refreshrole")) {
            return jsParam;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return jsParam;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return jsParam;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            if (p.startsWith("refresh_js")) {
                jsParam = p.substring(p.indexOf("=") + 1);
            }
        }
        return jsParam;
    }
    /**
     * Uses the same key set and matching as getRightButtonEntity but accepts only the
     * multiButtonEvent prefix, so a rightButtonEvent URL returns an empty entity here.
     */
    public synchronized static RightButtonEntity getMultiRightButtonEntity(String url) {
        RightButtonEntity rightButtonEntity = new RightButtonEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://multiButtonEvent")) {
            return rightButtonEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return rightButtonEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return rightButtonEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            if (p.startsWith("title")) {
                rightButtonEntity.setTitle(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("buttonTitle")) {
                rightButtonEntity.setButtonTitle(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("showIcon")) {
                rightButtonEntity.setShowIcon(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("buttonImageUrl")) {
                rightButtonEntity.setButtonImageUrl(p.substring(p.indexOf("=") + 1));
            }if (p.startsWith("loadCurrentWindow")) {
                rightButtonEntity.setLoadCurrentWindow(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("url")) {
                rightButtonEntity.setUrl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("ext")) {
                rightButtonEntity.setExt(p.substring(p.indexOf("=") + 1));
            }
        }
        return rightButtonEntity;
    }

    public synchronized static RightButtonEntity getMoreRightButtonEntity(String url) {
        RightButtonEntity rightButtonEntity = new RightButtonEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || (!url_Decode.startsWith("evmebex://showFeedback") && !url_Decode.startsWith("evmebex://feedback"))) {
            return rightButtonEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return rightButtonEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return rightButtonEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            if (p.startsWith("result")) {
                // No try surrounds this parse, so a JSON exception from a result value that is not
                // an object reaches the caller.
                JSONObject jsonObject = JSONObject.parseObject(p.substring(p.indexOf("=") + 1));
                String feedUrl = jsonObject.getString("url");
                rightButtonEntity.setUrl(feedUrl);
            }
        }
        return rightButtonEntity;
    }

    /**
     * Fills a ShareEntity from the key=value pairs of share, share.wow or showShare URLs.
     * Per-platform keys carry a suffix such as _qq or _wechat, and keys without a suffix set the
     * generic fields. Pieces that match no key are ignored.
     */
    public synchronized static ShareEntity getShareEntity(String url) {
        ShareEntity shareEntity = new ShareEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || (!url_Decode.startsWith("evmebex://share") && !url_Decode.startsWith("evmebex://showShare"))) {
            return shareEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return shareEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return shareEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            // Order matters because matching is by prefix. Every suffixed key is tested before its
            // bare form, so "title_qq=A" sets title_qq rather than title. wechat_moments is tested
            // ahead of wechat for the same reason.
            if (p.startsWith("title_qq")) {
                shareEntity.setTitle_qq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_qq")) {
                shareEntity.setShare_url_qq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_qq")) {
                shareEntity.setShare_content_qq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_qq")) {
                shareEntity.setImageurl_qq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_qq")) {
                shareEntity.setJsParam_qq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_qzone")) {
                shareEntity.setTitle_qzone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_qzone")) {
                shareEntity.setShare_url_qzone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_qzone")) {
                shareEntity.setShare_content_qzone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_qzone")) {
                shareEntity.setImageurl_qzone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_qzone")) {
                shareEntity.setJsParam_qzone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_wechat")) {
                shareEntity.setTitle_wechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_wechat")) {
                shareEntity.setShare_url_wechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_wechat")) {
                shareEntity.setShare_content_wechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_wechat")) {
                shareEntity.setImageurl_wechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_wechat")) {
                shareEntity.setJsParam_wechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_moments")) {
                shareEntity.setTitle_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_moments")) {
                shareEntity.setShare_url_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_moments")) {
                shareEntity.setShare_content_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_moments")) {
                shareEntity.setImageurl_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_moments")) {
                shareEntity.setJsParam_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_sina")) {
                shareEntity.setTitle_sina(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_sina")) {
                shareEntity.setShare_url_sina(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_sina")) {
                shareEntity.setShare_content_sina(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_sina")) {
                shareEntity.setImageurl_sina(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_sina")) {
                shareEntity.setJsParam_sina(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_yuanzi")) {
                shareEntity.setTitle_yuanzi(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_yuanzi")) {
                shareEntity.setShare_url_yuanzi(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_yuanzi")) {
                shareEntity.setShare_content_yuanzi(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_yuanzi")) {
                shareEntity.setImageurl_yuanzi(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_yuanzi")) {
                shareEntity.setJsParam_yuanzi(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title_chat")) {
                shareEntity.setTitle_chat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url_chat")) {
                shareEntity.setShare_url_chat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content_chat")) {
                shareEntity.setShare_content_chat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl_chat")) {
                shareEntity.setImageurl_chat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam_chat")) {
                shareEntity.setJsParam_chat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("title")) {
                shareEntity.setTitle(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_url")) {
                shareEntity.setShare_url(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("share_content")) {
                shareEntity.setShare_content(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("imageurl")) {
                shareEntity.setImageurl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("jsParam")) {
                shareEntity.setJsParam(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("qq")) {
                shareEntity.setQq(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("QZone")) {
                shareEntity.setQZone(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("weibo")) {
                shareEntity.setWeibo(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("wechat_moments")) {
                shareEntity.setWechat_moments(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("wechat")) {
                shareEntity.setWechat(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("type")) {
                shareEntity.setType(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("customLogo")) {
                shareEntity.setCustomLogo(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("customTitle")) {
                shareEntity.setCustomTitle(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("customUrl")) {
                shareEntity.setCustomUrl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("platform")) {
                String pl = p.substring(p.indexOf("=") + 1);
                if (pl != null) {
                    if (pl.equalsIgnoreCase("1")) {
                        shareEntity.setPlatform(1);
                    } else if (pl.equalsIgnoreCase("2")) {
                        shareEntity.setPlatform(2);
                    } else if (pl.equalsIgnoreCase("4")) {
                        shareEntity.setPlatform(4);
                    } else if (pl.equalsIgnoreCase("5")) {
                        shareEntity.setPlatform(5);
                    } else if (pl.equalsIgnoreCase("3")) {
                        shareEntity.setPlatform(3);
                    } else {
                        shareEntity.setPlatform(0);
                    }
                } else {
                    shareEntity.setPlatform(0);
                }
            } else if (p.startsWith("ext")) {
                shareEntity.setExt(p.substring(p.indexOf("=") + 1));
            }
        }
        return shareEntity;
    }

    public synchronized static OpenNewWebEntity getOpenEntity(String url) {
        OpenNewWebEntity openNewWebEntity = new OpenNewWebEntity();

        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://open")) {
            return openNewWebEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return openNewWebEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return openNewWebEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            if (p.startsWith("title")) {
                openNewWebEntity.setTitle(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("url")) {
                openNewWebEntity.setUrl(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("ext")) {
                openNewWebEntity.setExt(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("type")) {
                openNewWebEntity.setType(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("md5")) {
                openNewWebEntity.setMd5(p.substring(p.indexOf("=") + 1));
            }
        }

        return openNewWebEntity;
    }

    /**
     * Works like getOpenEntity for enterH5 URLs, except that the url value is appended to
     * prefix_path and no md5 is read. For example, prefix_path "/base/" and "url=page.html" give
     * "/base/page.html". A null prefix_path is concatenated as the text "null".
     */
    public synchronized static OpenNewWebEntity getOpenH5Entity(String url, String prefix_path) {
        OpenNewWebEntity openNewWebEntity = new OpenNewWebEntity();
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url_Decode == null || !url_Decode.startsWith("evmebex://enterH5")) {
            return openNewWebEntity;
        }
        int index = url_Decode.indexOf("?") + 1;
        String params = url_Decode.substring(index);
        if (params == null || params.equalsIgnoreCase("")) {
            return openNewWebEntity;
        }
        String[] p_arr = params.split("&&");
        if (p_arr == null || p_arr.length <= 0) {
            return openNewWebEntity;
        }
        for (int i = 0; i < p_arr.length; i++) {
            String p = p_arr[i];
            if (p == null || p.equalsIgnoreCase("")) {
                continue;
            }
            if (p.startsWith("title")) {
                openNewWebEntity.setTitle(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("url")) {
                String str = p.substring(p.indexOf("=") + 1);
                openNewWebEntity.setUrl(prefix_path + str);
            } else if (p.startsWith("ext")) {
                openNewWebEntity.setExt(p.substring(p.indexOf("=") + 1));
            } else if (p.startsWith("type")) {
                openNewWebEntity.setType(p.substring(p.indexOf("=") + 1));
            }
        }
        return openNewWebEntity;
    }

    /**
     * Parses the JSON array after the last "result=" of a registerButton URL into a list of
     * WebScriptButtonEntity; for example, "result=[{...},{...}]" gives two entries. A prefix
     * mismatch or a parse exception returns a new empty ArrayList.
     */
    public synchronized static List<WebScriptButtonEntity> getWebScriptButtonEntitis(String url) {
        String url_Decode = null;
        try {
            url_Decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (url_Decode == null || !url_Decode.startsWith("evmebex://registerButton")) {
            return new ArrayList<>();
        }

        try {
            int index = url_Decode.lastIndexOf("result=");
            String content = url_Decode.substring(index + 7);
            return JSON.parseArray(content, WebScriptButtonEntity.class);
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    /**
     * Classifies the URL with getWebViewAction and performs the native step for OPEN, ENTER_GROUP,
     * ENTER_USER, ENTER_FEED, H5_LOADED, PLAY_VIDEO, PLAY_LIVE, FEED_BACK and ENTER_NEWSDETAIL.
     * For those nine it returns true even when the payload is empty and nothing is started, so the
     * URL counts as taken either way. Every other action, and a null context, return false.
     */
    public static boolean filterUrl(Context context, String url) {
        boolean result = false;

        if (context == null) {
            return result;
        }
        CommonDialog commonDialog = null;
        switch (getWebViewAction(url)) {
            case OPEN:
                OpenNewWebEntity openNewWebEntity = getOpenEntity(url);
                if (openNewWebEntity != null && context != null) {
                    // On a connected network that is not Wi-Fi the user is asked first. The right
                    // button's listener starts the download and the left one starts nothing.
                    // Otherwise, including when no network is connected, the download starts at
                    // once.
                    if (!StringUtils.isEmptyOrNull(openNewWebEntity.getType()) && openNewWebEntity.getType().equalsIgnoreCase("1")) {//打开地址后进行下载操作
                        if (SysUtils.isNetWorkConnected() && SysUtils.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
                            new CommonDialog.Builder(context)
                                    .setContent(context.getString(R.string.a_1517))
                                    .setTitle(context.getString(R.string.a_0112))
                                    .setLeftButtonInterface(context.getString(R.string.a_1516), new DialogButtonListener(commonDialog, false, null, context))
                                    .setRightButtonInterface(context.getString(R.string.a_1515), new DialogButtonListener(commonDialog, true, openNewWebEntity, context))
                                    .show();
                        } else {
                            startDownload(openNewWebEntity, context);
                        }
                    } else {//直接链接地址打开
                        // Any other type opens the URL in BaseGreenWebViewActivity, passing title
                        // and url plus a params map that carries ext only when it is non-empty.
                        Intent it = new Intent(context, BaseGreenWebViewActivity.class);
                        HashMap<String, String> data = new HashMap<>();
                        if (openNewWebEntity.getExt() != null && !openNewWebEntity.getExt().equalsIgnoreCase("")) {
                            data.put("ext", openNewWebEntity.getExt());
                        }
                        it.putExtra("webview_title", openNewWebEntity.getTitle());
                        it.putExtra("webview_url", openNewWebEntity.getUrl());
                        it.putExtra("webview_params", data);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, which Android otherwise rejects.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }
                result = true;
                break;
            case ENTER_GROUP: {
                DBGroupInfoBean groupInfo = WebViewUtils.getGroupInfo(url);
                // The group card opens only when the payload carries a group id. The avatar URL is
                // derived from that id and the group's update time through ImageLoaderUtils.
                if(groupInfo != null && !StringUtils.isEmptyOrNull(groupInfo.getGroup_id())){

                    Intent intent  = new Intent(context, GroupCardActivity.class);
                    intent.putExtra("group_id", groupInfo.getGroup_id());
                    intent.putExtra("group_title", groupInfo.getTitle());
                    String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo.getGroup_id(), groupInfo.getUpdate_time());
                    intent.putExtra("group_avatar",bgUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                result = true;
                break;
            }
            case ENTER_USER:
                V2UserInfoModel userInfo = WebViewUtils.getUserInfo(url);
                // Only a non-empty user_id leads to the profile screen; an empty model is skipped,
                // but the URL still counts as taken.
                if(userInfo != null && !StringUtils.isEmptyOrNull(userInfo.getUser_id())){
                    UserInfoUtils.gotoUserActivity(context,userInfo.getUser_id(),false);
                }
                result = true;
                break;
            case ENTER_FEED: {
                FeedInfoBean feedInfo = WebViewUtils.getOpenFeedEntity(url);
                // Only feed items of type 1 or 4 that have an id open the moment detail screen;
                // other item types are taken without navigation.
                if(feedInfo != null && (feedInfo.getItem_type() == 1 || feedInfo.getItem_type() == 4) && !StringUtils.isEmptyOrNull(feedInfo.getId())){
                    Intent intent = new Intent(context, YardMomentDetailActivity.class);
                    intent.putExtra("yard_moment_id", feedInfo.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                result = true;
                break;
            }
            case H5_LOADED:
                H5LoadedEntity entity = WebViewUtils.getH5LoadedEntity(url);
                String pageName = entity == null ? null : entity.getPage_name();
                String pageUrl = entity == null ? null : entity.getUrl();
                // An analytics record is made when either the page name or the page URL is
                // present; an entity with neither is skipped.
                if(entity != null && (!StringUtils.isEmptyOrNull(pageName) || !StringUtils.isEmptyOrNull(pageUrl))){
                    H5Action h5 = new H5Action(context);
                    h5.setParams(pageName,pageUrl);
                    h5.onRecord();
                }
                result = true;
                break;
            case PLAY_VIDEO: {
                PlayVideoEntity videoEntity = WebViewUtils.getPlayVideoEntity(url);
                // Playback starts only when stream_list is present. The class set just below is
                // the default player and may be replaced before the entity is attached.
                if(videoEntity != null && videoEntity.getStream_list() != null){
                        Intent intent = new Intent();
                        intent.setClass(context, VideoPlayerActivity.class);
                        // 如果是从youtube获取的资源，启动youtube专门的video_VIEW
                        if(videoEntity != null &&!StringUtils.isEmptyOrNull(videoEntity.getSrc()) && videoEntity.getSrc().equals("5")){
                            intent.setClass(context, YouTubePlayerActivity.class);
                        }
                        intent.putExtra("video_entity",videoEntity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                }
                result = true;
                break;
            }
            case PLAY_LIVE: {
                PlayLiveEntity liveEntity = WebViewUtils.getPlayLiveEntity(url);
                // The live player opens only when stream_list is present. The entity goes into a
                // Bundle as a Parcelable under live_entity.
                if(liveEntity.getStream_list() != null){
                    Bundle bundle = new  Bundle();
                    bundle.putParcelable("live_entity", liveEntity);
                    Intent intent = new Intent(context,LivePlayerActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                result = true;
                break;
            }
            case FEED_BACK:
                RightButtonEntity rightButtonEntity = WebViewUtils.getMoreRightButtonEntity(url);
                // The feedback screen receives the url read from the result JSON as feed_from; an
                // empty url starts nothing.
                if(!TextUtils.isEmpty(rightButtonEntity.getUrl())){
                    Intent feedback_intent = new Intent(context, GameFeedBackActivity.class);
                    feedback_intent.putExtra("feed_from", rightButtonEntity.getUrl());
                    context.startActivity(feedback_intent);
                }
                result = true;
                break;
            case ENTER_NEWSDETAIL: {
                MixedFlowEntity mixedFlowEntity = WebViewUtils.getMixedInfo(url);
                // getMixedInfo returns a new MixedFlowEntity when its parse throws, so in that
                // case this check passes and the detail screen opens with an empty entity.
                if(mixedFlowEntity != null){
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("mixedFlowEntity",mixedFlowEntity);
                    context.startActivity(intent);
                }
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Hands the entity's url and md5 to UpdateService as the filepath and md5 extras; a null
     * context does nothing.
     */
    private static void startDownload(OpenNewWebEntity openNewWebEntity, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("filepath", openNewWebEntity.getUrl());
        intent.putExtra("md5", openNewWebEntity.getMd5());
        context.startService(intent);
    }

    /**
     * Click handler for the mobile-data confirmation dialog built in filterUrl. It dismisses the
     * dialog it holds, when one is set, and starts the download only when built as the right
     * button.
     */
    private static class DialogButtonListener implements View.OnClickListener {
        /**
         * Dialog to dismiss on click; when it is null, onClick attempts no dismiss.
         */
        private CommonDialog mCommonDialog;
        /**
         * True for the confirm button, whose click starts the download.
         */
        private boolean mIsRight;
        /**
         * Entity to download; the cancel button is built with null because its path never reads
         * it.
         */
        private OpenNewWebEntity mOpenNewWebEntity;
        private Context mContext;

        public DialogButtonListener(CommonDialog commonDialog, boolean isRight,
                                    OpenNewWebEntity openNewWebEntity, Context context) {
            this.mCommonDialog = commonDialog;
            this.mIsRight = isRight;
            this.mOpenNewWebEntity = openNewWebEntity;
            this.mContext = context;
        }

        @Override
        public void onClick(View view) {
            if (mCommonDialog != null) {
                mCommonDialog.dismiss();
            }
            // Only the confirm path reaches startDownload, so the null entity held by the cancel
            // button is never used.
            if (mIsRight) {
                WebViewUtils.startDownload(mOpenNewWebEntity, mContext);
            }
        }
    }
}
