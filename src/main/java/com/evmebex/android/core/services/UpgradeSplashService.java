/*
 * Fetches splash entries for a given screen size with a GET to /upgrade/splash, passing width and
 * height in the query. It turns the reply array into a list of V2SplashConfigEntity objects with
 * fastjson.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSplashService extends BaseService {

	public UpgradeSplashService(Context context) {
		super(context);
	}

	public UpgradeSplashService(Context context, IVolleyRequestResult iVolleyRequestResult) {
		super(context, iVolleyRequestResult);
	}

	public void setParams(String userId, String token, int p_width, int p_height) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		// Both sizes are sent as decimal text, so 1080 becomes "1080"; no range is checked.
		mParams.put("p_width", "" + p_width);
		mParams.put("p_height", "" + p_height);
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
	public Object makeObject(Object data) {
		ArrayList<V2SplashConfigEntity> entities = null;
        if (data != null && !data.toString().equalsIgnoreCase("[]")
                && !data.toString().equalsIgnoreCase("{}")) {
            // A non-empty reply is treated as a JSONArray. The list is created before the length
            // check and set back to null when the array is empty.
            JSONArray json = (JSONArray) data;
            entities = new ArrayList<V2SplashConfigEntity>();
            if (json != null && json.length() > 0) {
                int len = json.length();
                for (int i = 0; i < len; i++) {
                    // An element whose get throws JSONException is skipped and the loop carries
                    // on, so three elements with one failing give two entities.
                    try {
                        JSONObject jsonObject = (JSONObject) json.get(i);
                        V2SplashConfigEntity entity = JSON.parseObject(jsonObject.toString(), V2SplashConfigEntity.class);
                        entities.add(entity);
                    } catch (JSONException e) {
                    }
                }
            } else
                entities = null;
        }
        return entities;
	}

	@Override
	public String makeUrl() {
		return "/upgrade/splash" + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/upgrade/splash";
	}
}
