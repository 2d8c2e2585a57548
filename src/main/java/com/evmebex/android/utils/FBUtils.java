package com.evmebex.android.utils;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 用当前的Facebook登录凭证从Graph API读取用户资料和头像
 */
public class FBUtils {

    private static final String GRAPH = "https://graph.facebook.com/";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static class FaceBookUserInfo {
        public String userId;
        public String userName;
        public String gender;
    }

    public interface FacebookUserInfoCallback {
        void onCompleted(FaceBookUserInfo userInfo);

        void onFailed(String reason);
    }

    public interface FacebookUserImageCallback {
        void onCompleted(String imageUrl);

        void onFailed(String reason);
    }

    /**
     * 读取 id、name、gender，回调在主线程
     */
    public static void getUserFacebookBasicInfo(final FacebookUserInfoCallback callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onFailed("no Facebook session");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = get(GRAPH + "me?fields=id,name,gender&access_token="
                            + URLEncoder.encode(token.getToken(), "UTF-8"));
                    final FaceBookUserInfo info = new FaceBookUserInfo();
                    info.userId = json.optString("id");
                    info.userName = json.optString("name");
                    info.gender = json.optString("gender");
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(info);
                        }
                    });
                } catch (final Exception e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 读取大头像的地址，回调在主线程
     */
    public static void getFacebookUserPictureAsync(final String userId, final FacebookUserImageCallback callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onFailed("no Facebook session");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = get(GRAPH + userId + "/picture?type=large&redirect=false&access_token="
                            + URLEncoder.encode(token.getToken(), "UTF-8"));
                    final String url = json.getJSONObject("data").getString("url");
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(url);
                        }
                    });
                } catch (final Exception e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
