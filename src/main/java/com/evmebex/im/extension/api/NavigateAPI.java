/*
 * Fetches the list of socket server addresses from the "/navigate" path of the configured API root
 * and hands it to a listener. If no HttpFactory or ApiRoot is available, the listener gets a
 * failure at once and no request is sent. Otherwise the HTTP layer is initialised, any request
 * still tracked under the fixed key is cleared, and a GET request is built and executed under that
 * key. The response callback checks both the HTTP status and the parsed HttpResult, then parses
 * the data as an IMObjectList of strings.
 */
package com.evmebex.im.extension.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmebex.im.sdk.bean.IMObjectList;
import com.evmebex.im.sdk.http.ApiRoot;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.http.HttpResult;
import com.evmebex.im.sdk.http.HttpURL;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * socket server 相关API
 */
public class NavigateAPI {

    private static final String TAG = NavigateAPI.class.getSimpleName();

    public static void getSocketServerList(Context context, HttpRequestListener<List<String>> listener) {
        final HttpFactory httpFactory = HttpExecutor.getHttpFactory(context);
        final ApiRoot apiRoot = httpFactory == null ? null : httpFactory.getApiRoot();
        // Without an ApiRoot no URL can be built, so the failure is reported with a null key
        // because nothing has been registered yet.
        if (apiRoot == null) {
            HttpExecutor.failure(TAG, null, "Get socket server list failure", null, "ApiRoot not found.", listener);
            return;
        }
        HttpExecutor.initIfNeeded(context);

        // The key is constant, so calling this again while a request is pending replaces the
        // earlier one instead of running both.
        final String key = "getSocketServerList";
        HttpExecutor.removeOrCancelRequest(key, true);
        HttpURL httpURL = apiRoot.createHttpURL(HttpMethods.Get, false, "/navigate");
        StringRequest request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String resultInfo, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                HttpResult httpResult = HttpResult.fromString(resultInfo);
                // A reply counts as successful only when the transport status and the server's own
                // HttpResult flag are both successful.
                if (httpStatus == null || !httpStatus.isSuccess() || httpResult == null || !httpResult.isSuccess()) {
                    HttpExecutor.failure(TAG, key, "Get socket server list failure", httpResult, listener);
                } else {
                    try {
                        IMObjectList<String> serverList = JSON.parseObject(httpResult.getData(),
                                new TypeReference<IMObjectList<String>>() {});
                        List<String> list = serverList.getItems();
                        Log.d(TAG, "Get socket server list success.");
                        if (listener != null) {
                            // Null items become an empty list, so on success the listener never
                            // receives null.
                            listener.onSuccess(list == null ? new ArrayList<String>() : list);
                        }
                    } catch (Exception e) {
                        // Malformed data or a null parse result ends up here, and the listener
                        // gets a failure with the exception message.
                        HttpExecutor.failure(TAG, key, "Get socket server list failure", null, e.getMessage(), listener);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                HttpStatus httpStatus = response == null ? null : response.getHttpStatus();
                // The code stays null when the request failed before any response arrived.
                Integer code = httpStatus == null ? null : httpStatus.getCode();
                HttpExecutor.failure(TAG, key, "Get socket server list failure", code, e.getMessage(), listener);
            }
        });
        HttpExecutor.executeRequest(key, request, httpURL);
    }
}
