/*
 * Sends a GET to /mv/update with user_id, token, id, vid and src as query parameters. makeObject
 * discards the response and always returns null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class MvUpdateService extends BaseService {

    public MvUpdateService(Context context) {
        super(context);
    }

    public MvUpdateService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    public void setParams(String user_id, String token, String id, String vid, String src) {
        // The five keys are fixed, and each call starts a fresh map, so values from a previous
        // setParams do not carry over.
        mParams = new HashMap<>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("id", id);
        mParams.put("vid", vid);
        mParams.put("src", src);
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.GET_STRING;
    }

    @Override
    public Object makeObject(Object dataJson) {
        // Whatever the body holds, the parsed object is null.
        return null;
    }

    @Override
    public String makeUrl() {
        return "/mv/update?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/mv/update";
    }

}
