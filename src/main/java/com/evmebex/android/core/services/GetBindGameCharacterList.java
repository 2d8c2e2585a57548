/*
 * Lists the game characters bound to a user with a GET to /profile/bindList, with the query taken
 * from makeParams, and parses a JSON object reply into V2GameInfoResult through fastjson.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取用户绑定小号列表
 * 
 */
public class GetBindGameCharacterList extends BaseService {

	public GetBindGameCharacterList(Context context) {
		super(context);
	}

	public GetBindGameCharacterList(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	// user_id,token
	public void setParams(String userId, String token) {
		// This must be called before makeUrl, which reads this map.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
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
		// A reply whose text is exactly 2 characters, such as {}, or one that is not an org.json
		// JSONObject, gives null.
		if (dataJson != null && dataJson.toString().length() != 2 && dataJson instanceof JSONObject) {
			return JSON.parseObject(dataJson.toString(), V2GameInfoResult.class);
		}
		return null;
	}

	@Override
	public String makeUrl() {
		return "/profile/bindList?" + makeParams();
	}
	
	@Override
	public String makeOriginUrl() {
		return "/profile/bindList";
	}
}
