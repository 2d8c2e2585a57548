/*
 * Sends a GET to /tv/focus with user_id, token, room_id and src. The parsed result is the raw
 * response text, but only when it is at least six characters long.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class LiveFocusService extends BaseService {

    public LiveFocusService(Context context) {
        super(context);
    }

    public LiveFocusService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    public void setParams(String user_id, String token, String room_id, String src) {
        // Each call builds a new map, discarding earlier values.
        mParams = new HashMap<>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("room_id", room_id);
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
        String result = null;
        if (dataJson == null) {
        } else {
            result = dataJson.toString();
            // Text shorter than six characters maps to null. For example "{}" (length 2) gives
            // null, while a six-character string is returned unchanged.
            if (result != null && result.length() < 6)
                return null;
        }
        return result;
    }

    @Override
    public String makeUrl() {
        return "/tv/focus?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/tv/focus";
    }
}
