/*
 * Posts user_id, token, group_id and name to /group/setCardPersonal and discards the reply, since
 * makeObject always returns null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class SetPersonalGroupCardService extends BaseService {
    public SetPersonalGroupCardService(Context context) {
        super(context);
    }

    public SetPersonalGroupCardService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    @Override
    public Object makeObject(Object dataJson) {
        return null;
    }

    @Override
    public String makeUrl() {
        // Both makeUrl and makeOriginUrl return the bare path; unlike the GET services, no
        // makeParams query is appended here.
        return "/group/setCardPersonal";
    }

    @Override
    public String makeOriginUrl() {
        return "/group/setCardPersonal";
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    public void setParams(String user_id, String token, String group_id, String name) {
        // Each call builds a new map, and null values are stored as they come.
        mParams = new HashMap<String, String>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("group_id", group_id);
        mParams.put("name", name);
    }
}
