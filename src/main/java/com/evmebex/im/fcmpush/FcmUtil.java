/*
 * Helpers for the FCM push module. They recover a message placed in an intent extra, read Firebase
 * project settings from a JSON asset into a flat map, read streams into text, and keep one lazily
 * created Handler. Failures are logged and turned into null, empty or partial results instead of
 * being thrown, except in readFileToString, which propagates IOException.
 */
package com.evmebex.im.fcmpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FcmUtil {
    private static final String TAG = FcmUtil.class.getSimpleName();
    public static final String KEY_PROJECT_ID = "ProjectId";
    public static final String KEY_APPLICATION_ID = "ApplicationId";
    public static final String KEY_API_KEY = "ApiKey";
    public static final String KEY_DATABASE_URL = "DatabaseUrl";
    public static final String KEY_GCMSENDER_ID = "GcmSenderId";

    private static Handler handler;
    /**
     * Read chunk size in chars, so each read takes at most about a million characters.
     */
    private static final int BUFFER_SIZE = 1024*1024;

    public static ContentMessage getFcmMessageFromIntent(Intent intent) {
        ContentMessage message = null;
        String chatMessage = null;
        try {
            // The message JSON is expected under the fcm_ext extra; a missing or empty extra
            // yields null.
            chatMessage = intent.getStringExtra("fcm_ext");
            if(chatMessage != null && !chatMessage.isEmpty()) {
                message = JSON.parseObject(chatMessage, ContentMessage.class);
                // Chat messages are converted to ChatContentMessage, so callers get the
                // chat-specific type.
                if(message != null && message.isChatMessage()) {
                    message = ChatContentMessage.fromContentMessage(message);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Message content=" + chatMessage, e);
        }
        return message;
    }

    /**
     * Expects project_info holding project_id, firebase_url and project_number, plus a client
     * array. The first client entry supplies client_info.mobilesdk_app_id and the first
     * current_key from its api_key array. Any missing node throws inside the try, and the map then
     * keeps only the entries put before the failure.
     */
    public static Map<String, String> parseParams(Context context, String fcmJsonFile) {
        Map<String, String> param = new HashMap<String, String>();
        try {
            String jsonContent = getAssetsContent(context, fcmJsonFile);
            JSONObject jsonObject = JSON.parseObject(jsonContent);
            JSONObject projectInfo = jsonObject.getJSONObject("project_info");
            JSONArray clientArray = jsonObject.getJSONArray("client");
            JSONObject client = clientArray.getJSONObject(0);
            JSONArray apiKeyArray = client.getJSONArray("api_key");
            JSONObject apiKey = apiKeyArray.getJSONObject(0);

            param.put(KEY_PROJECT_ID, projectInfo.getString("project_id"));
            param.put(KEY_API_KEY, apiKey.getString("current_key"));
            param.put(KEY_APPLICATION_ID, client.getJSONObject("client_info").getString("mobilesdk_app_id"));
            param.put(KEY_DATABASE_URL, projectInfo.getString("firebase_url"));
            param.put(KEY_GCMSENDER_ID, projectInfo.getString("project_number"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }

    public static String getAssetsContent(Context context, String assetFileName) {
        String content = null;
        InputStream asset = null;
        try {
            asset = context.getAssets().open(assetFileName);
            content = readFileToString(asset);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if(asset != null) {
                try {
                    asset.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns an empty string instead of null when the asset cannot be opened or read.
        return content == null ? "" : content;
    }

    public static String readFileToString(InputStream inputStream) throws IOException {
        return readFileToString(inputStream, null);
    }

    public static String readFileToString(InputStream inputStream, String charset) throws IOException {
        BufferedReader reader = null;
        StringBuilder sBuffer = new StringBuilder();
        try {
            // Without a charset, the platform's default decoding is used.
            if (charset == null) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
            } else {
                reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            }

            char[] buffer = new char[BUFFER_SIZE];
            int count = 0;
            while ((count = reader.read(buffer)) != -1) {
                // Only the first count chars of the buffer hold new data after a read, so just
                // that slice is appended.
                sBuffer.append(Arrays.copyOf(buffer, count));
            }
        } finally {
            // Closing the reader also closes the wrapped input stream.
            if(reader != null) {
                reader.close();
            }
        }
        return sBuffer.toString();
    }

    public static Handler getHandler() {
        // Created on first use on the calling thread, so it is bound to that thread's Looper;
        // later calls return the same instance.
        if(handler == null) {
            handler = new Handler();
        }
        return handler;
    }
}
