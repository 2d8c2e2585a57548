/*
 * Static helpers that call the IM server's friend endpoints through HttpExecutor and report
 * results to an HttpRequestListener. The add, agree, delete and remark calls go through
 * friendOperation. It checks for a logged-in user, posts friendId plus any extra pairs with
 * non-null values, and tracks the request under a key built from a per-action prefix and the
 * friend id. getFriendList sends a GET with the locally stored list version. It then returns
 * either the FriendStore copy or the server's list, which replaces the stored list and version.
 * Errors at each stage are passed to HttpExecutor.failure.
 */
package com.evmebex.im.extension.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmebex.im.extension.bean.IMFriend;
import com.evmebex.im.extension.util.FriendStore;
import com.evmebex.im.extension.util.IMExtensionConfigKey;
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

public class FriendAPI {

    private static final String TAG = FriendAPI.class.getSimpleName();

    /**
     * Shared path for single-friend actions; key is a prefix, so with key "deleteFriend:" and
     * friendId 42 the request key is "deleteFriend:42". Repeats of one action for the same friend
     * therefore share a key, while different friends or actions do not. kvs may be empty.
     */
    private static void friendOperation(final Context context, String actionUrl, final String key, final String operationName, final int friendId, final HttpRequestListener<String> listener, NameValuePair... kvs) {
        final String requestKey = key + friendId;
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        // A user id that parses to zero or less counts as not logged in; the listener is failed at
        // once and no request is sent.
        if (userId <= 0) {
            HttpExecutor.failure(TAG, requestKey, operationName + " failure", null, "No logged in user.", listener);
        } else {
            // When getHttpURL returns null this method sends nothing and calls the listener no
            // further itself.
            final HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, requestKey, HttpMethods.Post, true, actionUrl, operationName, listener);
            if (httpURL != null) {
                List<NameValuePair> nvps = new ArrayList<>();
                if (kvs != null && kvs.length > 0) {
                    for (NameValuePair kv : kvs) {
                        // Pairs with a null value are dropped, so setFriendAlias with a null
                        // remark sends only friendId.
                        if (kv.getValue() != null) {
                            nvps.add(kv);
                        }
                    }
                }
                // friendId is always added, after any extra pairs.
                nvps.add(new NameValuePair("friendId", String.valueOf(friendId)));
                HttpBody httpBody = HttpExecutor.createHttpBody(httpURL, nvps);

                StringRequest request = new StringRequest(httpURL.getUrl());
                request.setMethod(httpURL.getMethods());
                request.setHttpListener(new HttpListener<String>(true, false, false) {
                    @Override
                    public void onSuccess(String s, Response<String> res) {
                        // The request key is released before the result is checked, so it is freed
                        // on both the success and the server-error paths.
                        HttpExecutor.removeOrCancelRequest(requestKey, false);
                        HttpResult result = HttpResult.fromString(s);
                        HttpStatus status = res == null ? null : res.getHttpStatus();
                        // Success needs both a successful HTTP status and a successful result
                        // envelope. A body that does not parse (null result) or an error in the
                        // envelope is reported as a failure with the parsed result.
                        if (status != null && status.isSuccess() && result != null && result.isSuccess()) {
                            Log.d(TAG, operationName + " success.");
                            if (listener != null) {
                                // The listener gets the envelope's data string as is, without
                                // further parsing.
                                listener.onSuccess(result.getData());
                            }
                        } else {
                            HttpExecutor.failure(TAG, requestKey, operationName + " failure", result, listener);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> res) {
                        HttpStatus status = res == null ? null : res.getHttpStatus();
                        // The code is null when there is no response or status, and the exception
                        // message becomes the error text.
                        Integer code = status == null ? null : status.getCode();
                        HttpExecutor.failure(TAG, requestKey, operationName + " failure", code, e.getMessage(), listener);
                    }
                });
                request.setHttpBody(httpBody);
                // Registered under the same requestKey that onSuccess later removes.
                HttpExecutor.executeRequest(requestKey, request, httpURL);
            }
        }
    }

    /**
     * 发起添加好友请求
     *
     * @param context
     * @param friendId
     * @param listener
     */
    public static void addFriend(final Context context, int friendId, final HttpRequestListener<String> listener) {
        // Sends only friendId; for friend 7 the request key is "addFriend:7".
        friendOperation(context, "friends/add", "addFriend:", "Add friend", friendId, listener);
    }

    /**
     * 同意添加好友
     *
     * @param context
     * @param friendId
     * @param listener
     */
    public static void agreeFriend(final Context context, int friendId, final HttpRequestListener<String> listener) {
        friendOperation(context, "friends/agree", "agreeFriend:", "Agree friend", friendId, listener);
    }

    /**
     * 删除好友
     *
     * @param context
     * @param friendId
     * @param listener
     */
    public static void deleteFriend(final Context context, int friendId, final HttpRequestListener<String> listener) {
        friendOperation(context, "friends/delete", "deleteFriend:", "Delete friend", friendId, listener);
    }

    /**
     * 设置好友备注
     *
     * @param context
     * @param friendId
     * @param remark
     * @param listener
     */
    public static void setFriendAlias(final Context context, final int friendId, final String remark, final HttpRequestListener<String> listener) {
        // Uses its own "setFriendAlias:" key prefix, so a remark and a delete request for the
        // same friend are tracked under separate request keys.
        friendOperation(context, "friends/remark", "setFriendAlias:", "Set friend alias", friendId, listener, new NameValuePair("alias", remark));
    }

    /**
     * 获取好友列表
     *
     * @param context
     * @param listener
     */
    public static void getFriendList(final Context context, final HttpRequestListener<List<IMFriend>> listener) {
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        // Same login rule as friendOperation; without a user nothing is sent.
        if (userId <= 0) {
            HttpExecutor.failure(TAG, "getFriendList", "Get friend list failure", null, "No logged in user.", listener);
        } else {
            // Uses the fixed key "getFriendList", so overlapping list requests share one tracking
            // key.
            final HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, "getFriendList", HttpMethods.Get, false, "friends", "Get friend list", listener);
            if (httpURL != null) {
                // The last saved list version, 0 if none was stored, tells the server which copy
                // the client already has.
                final int version = IMConfigToolkit.getInteger(context, IMExtensionConfigKey.FriendsVersion, 0);
                StringRequest request = new StringRequest(httpURL.getUrl());
                request.setMethod(httpURL.getMethods());
                request.addUrlParam("version", String.valueOf(version));
                request.setHttpListener(new HttpListener<String>(true, false, false) {
                    @Override
                    public void onSuccess(String s, Response<String> res) {
                        HttpExecutor.removeOrCancelRequest("getFriendList", false);
                        HttpResult result = HttpResult.fromString(s);
                        HttpStatus status = res == null ? null : res.getHttpStatus();
                        if (status != null && status.isSuccess() && result != null && result.isSuccess()) {
                            try {
                                TypeReference<IMObjectList<IMFriend>> ref = new TypeReference<IMObjectList<IMFriend>>() {
                                };
                                IMObjectList<IMFriend> imFriendList = JSON.parseObject(result.getData(), ref);
                                List<IMFriend> serverFriends = imFriendList == null ? null : imFriendList.getItems();
                                // A null parsed body is treated as the same version with no items.
                                int serverVersion = imFriendList == null ? version : imFriendList.getVersion();
                                List<IMFriend> resultFriends = new ArrayList<>();
                                // With stored version 5, a reply of version 5 with no items reads
                                // the local FriendStore. A reply of version 6 with items clears
                                // the store, inserts them, saves 6 and returns them. A reply of
                                // version 6 with an empty list clears the store, saves 6 and
                                // returns an empty list.
                                if (version == serverVersion && (serverFriends == null || serverFriends.isEmpty())) {
                                    Log.d(TAG, "Same version, load friend list from local.");
                                    resultFriends.addAll(FriendStore.getFriends(context));
                                } else if (serverFriends != null) {
                                    // The old rows are removed first, so afterwards the store
                                    // holds exactly the server's list.
                                    FriendStore.deleteFriends(context);
                                    if (!serverFriends.isEmpty()) {
                                        FriendStore.insertFriends(context, serverFriends);
                                        resultFriends.addAll(serverFriends);
                                    }
                                    // The version is saved only after the store update succeeds;
                                    // if insertion throws, the old version stays and is sent on
                                    // the next call.
                                    IMConfigToolkit.putInteger(context, IMExtensionConfigKey.FriendsVersion, serverVersion);
                                }
                                Log.d(TAG, "Get friend list success.");
                                if (listener != null) {
                                    listener.onSuccess(resultFriends);
                                }
                            } catch (Exception e) {
                                // Parse and storage exceptions become a failure carrying the
                                // exception message and no HTTP code.
                                HttpExecutor.failure(TAG, "getFriendList", "Get friend list failure", null, e.getMessage(), listener);
                            }
                        } else {
                            HttpExecutor.failure(TAG, "getFriendList", "Get friend list failure", result, listener);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> res) {
                        HttpStatus status = res == null ? null : res.getHttpStatus();
                        Integer code = status == null ? null : status.getCode();
                        HttpExecutor.failure(TAG, "getFriendList", "Get friend list failure", code, e.getMessage(), listener);
                    }
                });
                HttpExecutor.executeRequest("getFriendList", request, httpURL);
            }
        }
    }
}
