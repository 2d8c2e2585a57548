/*
 * Fetches profile details with a GET to /profile/detail. The "userinfo" object of the reply is
 * handed to ParseUserInfo.parse, and its return value becomes the result.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.ParseUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ProfileDetailService extends BaseService {

	public ProfileDetailService(Context context) {
		super(context);
	}

	public ProfileDetailService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public void setParams(String user_id, String token) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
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
		Object result = null;
		if (dataJson == null) {
		} else {
			// A two-character body such as "{}" or "[]" is treated as empty and gives null.
			if (dataJson.toString().length() == 2)
				return null;
			// Anything other than an org.json JSONObject, such as a JSONArray or a String, also
			// gives null.
			if (!(dataJson instanceof JSONObject))
				return null;
			JSONObject dataBlock = (JSONObject) dataJson;
			// optJSONObject returns null when "userinfo" is missing or is not an object, and that
			// null is passed on to the parser.
			result = ParseUserInfo.parse(dataBlock
					.optJSONObject("userinfo"));
		}
		return result;
	}

	@Override
	public String makeUrl() {
		return "/profile/detail?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/profile/detail";
	}

}
