/*
 * Requests a group's admins with a GET to /group/queryAdminsPersonal for BaseService. setParams
 * fills user_id, token and group_id, makeUrl appends them as a query through makeParams, and
 * makeObject turns the reply into a V2GroupAdminsEntity.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.V2GroupAdminsEntity;

import java.util.HashMap;

public class GroupQueryAdminsPersonalService extends BaseService {

    public GroupQueryAdminsPersonalService(Context context) {
        super(context);
    }

    public GroupQueryAdminsPersonalService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.GET_STRING;
    }

    @Override
    public Object makeObject(Object dataJson) {
        V2GroupAdminsEntity result = null;
        // A null body or a literal empty array or object ("[]" or "{}", any case) gives null
        // rather than an empty entity; any other text goes to fastjson, and a parse error is not
        // caught here.
        if (dataJson != null && !dataJson.toString().equalsIgnoreCase("[]") && !dataJson.toString().equalsIgnoreCase("{}")) {
            result = JSON.parseObject(dataJson.toString(), V2GroupAdminsEntity.class);
        }
        return result;
    }

    @Override
    public String makeUrl() {
        // makeOriginUrl returns the same path with no query string.
        return "/group/queryAdminsPersonal?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/group/queryAdminsPersonal";
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    public void setParams(String user_id, String token, String group_id) {
        // Each call builds a new map, so values from an earlier call are dropped.
        mParams = new HashMap<>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("group_id", group_id);
    }

}
