/*
 * Wraps the user endpoints: fetching one user's profile, fetching the blacklist, and two POST
 * actions (block or unblock, and conversation notify settings) that share userOperation. Every
 * public call first reads the stored user id and fails at once when it is not positive. It then
 * asks HttpExecutor.getHttpURL for the endpoint and returns quietly if that gives null. Next it
 * attaches a HttpListener that checks both the HTTP status and the HttpResult before parsing, and
 * executes the request under a key built from the operation and its arguments. The same key is
 * cleared on success and passed to every failure report.
 */
package com.evmebex.im.extension.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmebex.im.extension.bean.IMUser;
import com.evmebex.im.sdk.bean.IMObjectList;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpResult;
import com.evmebex.im.sdk.http.HttpURL;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户业务相关API
 */
public class UserAPI {

    private static final String TAG = UserAPI.class.getSimpleName();

    /**
     * 获取某用户个人信息
     * @param context   上下文
     * @param userId    用户id（非正数表示当前用户）
     * @param listener  请求回调
     */
    public static void getUserInfo(final Context context, final int userId,
                                   final HttpRequestListener<IMUser> listener) {
        // The user id is part of the key, so requests for different users are tracked separately,
        // e.g. userId 42 gives "getUserInfo:42".
        final String key = "getUserInfo:" + userId;
        final long myUserId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        // A parsed id of zero or less is treated as no logged-in user. The request is never built
        // and the listener gets a failure.
        if (myUserId <= 0) {
            HttpExecutor.failure(TAG, key, "Get user info failure", null, "No logged in user.", listener);
            return;
        }
        StringRequest request;
        HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Get, false,
                "users", "Get user info", listener);
        // A null URL ends the call here without any listener callback from this method.
        if (httpURL == null) {
            return;
        }
        request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        // A non-positive userId is sent as "self" and the caller's own id is never sent. For
        // example, 0 gives userId=self and 42 gives userId=42.
        request.addUrlParam("userId", userId > 0 ? String.valueOf(userId) : "self");

        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String resultInfo, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                HttpResult httpResult = HttpResult.fromString(resultInfo);
                if (httpStatus == null || !httpStatus.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    HttpExecutor.failure(TAG, key, "Get user info failure", httpResult, listener);
                } else {
                    try {
                        // The data is parsed straight into IMUser, and parse errors go to the
                        // catch below.
                        IMUser imUser = JSON.parseObject(httpResult.getData(), IMUser.class);
                        Log.d(TAG, "Get user info success.");
                        if (listener != null) {
                            listener.onSuccess(imUser);
                        }
                    } catch (Exception e) {
                        HttpExecutor.failure(TAG, key, "Get user info failure", null, e.getMessage(), listener);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                Integer code = httpStatus == null ? null : httpStatus.getCode();
                HttpExecutor.failure(TAG, key, "Get user info failure", code, e.getMessage(), listener);
            }
        });
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * 操作用户的相关http请求
     * @param context   上下文
     * @param actionUrl 请求地址
     * @param key       请求key
     * @param operation 操作名字（用于log和error输出）
     * @param listener  请求回调
     * @param params    请求参数
     */
    private static void userOperation(final Context context, final String actionUrl,
                                      final String key, final String operation,
                                      final HttpRequestListener<String> listener,
                                      final NameValuePair... params) {
        final long myUserId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        // This is the same login check as the public methods, so every POST action goes through
        // it.
        if (myUserId <= 0) {
            HttpExecutor.failure(TAG, key, operation + " failure", null, "No logged in user.", listener);
            return;
        }
        HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Post, true, actionUrl, operation, listener);
        if (httpURL == null) {
            return;
        }

        // Parameters whose value is null are dropped from the body. For example,
        // updateConversationNotify with a null conversationId sends only the notify pair.
        List<NameValuePair> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            for (NameValuePair pair : params) {
                if (pair.getValue() != null) {
                    list.add(pair);
                }
            }
        }
        // The body is built from the filtered pairs now but attached only just before execution.
        HttpBody body = HttpExecutor.createHttpBody(httpURL, list);

        StringRequest request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());

        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String resultInfo, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                HttpResult httpResult = HttpResult.fromString(resultInfo);
                if (httpStatus == null || !httpStatus.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    HttpExecutor.failure(TAG, key, operation + " failure", httpResult, listener);
                } else {
                    Log.d(TAG, operation + " success.");
                    if (listener != null) {
                        // The raw data string is passed through unparsed, so this callback has no
                        // parse step that could throw.
                        listener.onSuccess(httpResult.getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                Integer code = httpStatus == null ? null : httpStatus.getCode();
                HttpExecutor.failure(TAG, key, operation + " failure", code, e.getMessage(), listener);
            }
        });
        // The body has to be attached before executeRequest, or the POST would go out without its
        // parameters.
        request.setHttpBody(body);
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * 拉黑或取消拉黑
     * @param context   上下文
     * @param userId    要操作的用户id
     * @param defriend  true：拉黑 false：取消拉黑
     * @param listener  请求回调
     */
    public static void blacklistOperation(Context context, int userId, boolean defriend, HttpRequestListener<String> listener) {
        // Block and unblock use different keys, e.g. userId 7 gives "blockUser:7" or
        // "unblockUser:7", so the two directions are tracked independently.
        String key = (defriend? "blockUser:" : "unblockUser:") + userId;
        String operation = defriend ? "Block user" : "Unblock user";
        String actionUrl = defriend ? "users/block" : "users/unblock";
        NameValuePair partition = new NameValuePair("userId", String.valueOf(userId));
        userOperation(context, actionUrl, key, operation, listener, partition);
    }

    /**
     * 更新会话免打扰设置
     * @param context           上下文
     * @param shield            true：notify参数为1 false：notify参数为0
     * @param conversationId    会话id
     * @param listener          请求回调
     */
    public static void updateConversationNotify(Context context, boolean shield, String conversationId, HttpRequestListener<String> listener) {
        // The key depends only on shield and not on conversationId. Two conversations updated with
        // the same flag therefore share a key, e.g. "updateConversationNotify:true".
        String key = "updateConversationNotify:" + shield;
        String operation = "Update conversation notify";
        String actionUrl = "users/updatenotify";
        NameValuePair partition = new NameValuePair("thread", conversationId);
        // The shield flag becomes "1" when true and "0" when false.
        NameValuePair notify = new NameValuePair("notify", String.valueOf(shield ? 1 : 0));
        userOperation(context, actionUrl, key, operation, listener, partition, notify);
    }

    /**
     * 获取黑名单列表
     * @param context   上下文
     * @param listener  请求回调
     */
    public static void getBlacklist(final Context context,
                                    final HttpRequestListener<List<IMUser>> listener) {
        final String key = "getBlacklist";
        final long myUserId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        if (myUserId <= 0) {
            HttpExecutor.failure(TAG, key, "Get blacklist failure", null, "No logged in user.", listener);
            return;
        }

        HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Get, true,
                "users/blocked", "Get blacklist", listener);
        if (httpURL == null) {
            return;
        }
        StringRequest request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String resultInfo, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                HttpResult httpResult = HttpResult.fromString(resultInfo);
                if (httpStatus == null || !httpStatus.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    HttpExecutor.failure(TAG, key, "Get blacklist failure", httpResult, listener);
                } else {
                    try {
                        // The items are passed on as parsed, so unlike the socket server list
                        // there is no empty-list substitution and a missing list reaches the
                        // listener as null.
                        IMObjectList<IMUser> imObjectList = JSON.parseObject(httpResult.getData(), new TypeReference<IMObjectList<IMUser>>() {});
                        List<IMUser> blacklist = imObjectList.getItems();
                        Log.d(TAG, "Get blacklist success.");
                        if (listener != null) {
                            listener.onSuccess(blacklist);
                        }
                    } catch (Exception e) {
                        // Malformed data, or a null parse result that makes getItems throw, is
                        // reported here as a failure with the exception message.
                        HttpExecutor.failure(TAG, key, "Get blacklist failure", null, e.getMessage(), listener);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                // With no response the status code is null, and the failure carries only the
                // exception message.
                Integer code = httpStatus == null ? null : httpStatus.getCode();
                HttpExecutor.failure(TAG, key, "Get blacklist failure", code, e.getMessage(), listener);
            }
        });
        HttpExecutor.executeRequest(key, request, httpURL);
    }
}
