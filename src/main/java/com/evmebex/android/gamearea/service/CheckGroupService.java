/*
 * Builds and reads a GET request to /five/checkGroup for one game and activity through the
 * BaseService framework. setParams fills the query map, makeUrl appends the query string to the
 * path, and makeObject pulls the type field out of the reply.
 */
package com.evmebex.android.gamearea.service;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckGroupService extends BaseService {

    public CheckGroupService(Context context) {
        super(context);
    }

    public CheckGroupService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.GET_STRING;
    }

    /**
     * Call this before the request is built, because makeUrl reads mParams through makeParams.
     * Each call replaces the whole map, and the token is read at the time of the call.
     */
    public void setParams(String game_id,String activity_id){
        mParams = new HashMap<>();
        mParams.put("activity_id", activity_id);
        mParams.put("game_id",game_id);
        mParams.put("token", UserInfoUtils.getToken());
    }

    /**
     * Returns null when dataJson is null or its text is not a JSON object. optString returns an
     * empty string when the type key is absent.
     */
    @Override
    public Object makeObject(Object dataJson) {
        String type = null;
        if(dataJson != null){
            String origin = dataJson.toString();
            try{
                JSONObject object = new JSONObject(origin);
                type = object.optString("type");
            }catch(Exception e){}
        }
        return type;
    }

    @Override
    public String makeUrl() {
        return "/five/checkGroup?"+makeParams();
    }

    @Override
    public String makeOriginUrl() {
        // Same path as makeUrl but without the query string.
        return "/five/checkGroup";
    }

    @Override
    public String makeFileKey() {
        return null;
    }
}
