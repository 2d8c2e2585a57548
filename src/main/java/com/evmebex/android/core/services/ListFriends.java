/*
 * Fetches the friend list with a GET to /friends. setParams builds the query, makeUrl appends it,
 * and makeObject parses the returned JSON array into FriendsEntity objects using Gson and a custom
 * type adapter.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ListFriends extends BaseService {

    public ListFriends(Context context) {
        super(context);
    }

    public ListFriends(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    @Override
    public boolean newGankAddr() {
        return true;
    }

    public void setParams(String user_id, String token, String hash_code) {
        mParams = new HashMap<>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        // hash is sent only when hash_code is non-empty, so a null or "" value leaves the key out
        // of the query.
        if (!StringUtils.isEmptyOrNull(hash_code))
            mParams.put("hash", hash_code);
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
        List<FriendsEntity> result = null;
        // A null body yields null rather than an empty list.
        if (dataJson == null) {
        } else {

            GsonBuilder gsonBuilder = new GsonBuilder();
            // A fresh Gson is built on each call, and UserListTypeAdapter handles each
            // FriendsEntity element.
            gsonBuilder.registerTypeAdapter(FriendsEntity.class,
                    new UserListTypeAdapter());
            Gson mGson = gsonBuilder.create();
            try {
                // The anonymous TypeToken subclass keeps the generic List<FriendsEntity> type,
                // which a plain class literal would lose to erasure.
                Type type = new TypeToken<List<FriendsEntity>>() {
                }.getType();
                result = mGson.fromJson(dataJson.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String makeUrl() {
        return "/friends?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/friends";
    }

}
