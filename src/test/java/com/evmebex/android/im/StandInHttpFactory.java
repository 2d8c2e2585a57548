package com.evmebex.android.im;

import android.content.Context;

import com.evmebex.im.sdk.http.ApiRoot;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.AbstractRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's HttpFactory for tests that run the SDK without the app around it: its roots are
 * the stand-in servers' and its app token is the signed-in test user's.
 */
public class StandInHttpFactory implements HttpFactory {
    static volatile String baseUrl;
    static volatile String appToken;

    public StandInHttpFactory(Context context) {
    }

    @Override
    public String getAppKeyString() {
        return "test";
    }

    @Override
    public String getAppToken() {
        return appToken;
    }

    @Override
    public String getSignString(long timestamp) {
        return "";
    }

    @Override
    public String getSignString(List<NameValuePair> nvps, String secret, long timestamp, boolean isJson) {
        return "";
    }

    @Override
    public <T> AbstractRequest<?> uploadImage(String imagePath, String imageName, HttpFileRequestListener<T> listener) {
        return null;
    }

    @Override
    public <T> AbstractRequest<?> uploadVoice(String voicePath, HttpFileRequestListener<T> listener) {
        return null;
    }

    @Override
    public List<NameValuePair> getBaseParams() {
        return new ArrayList<>();
    }

    @Override
    public ApiRoot getApiRoot() {
        return new ApiRoot(baseUrl + "/imApi");
    }

    @Override
    public ApiRoot getImApiRoot() {
        return new ApiRoot(baseUrl + "/api");
    }

    @Override
    public ApiRoot getTokenApiRoot() {
        return new ApiRoot(baseUrl + "/imApiToken");
    }

    @Override
    public ApiRoot getNewImApiRoot() {
        return getTokenApiRoot();
    }

    @Override
    public void getIMToken(HttpRequestListener<String> listener) {
        listener.onFailure(null, "Not used by these tests.");
    }
}
