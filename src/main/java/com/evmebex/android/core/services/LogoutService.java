/*
 * Issues a GET to /profile/logout with user_id and token as query parameters. makeObject always
 * returns null, so callers get no parsed data back.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class LogoutService extends BaseService {

	public LogoutService(Context context) {
		super(context);
	}

	public LogoutService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public void setParams(String user_id, String token) {
		// Builds a new two-entry map on each call.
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
		// The response body is ignored, whatever it holds.
		return null;
	}

	@Override
	public String makeUrl() {
		return "/profile/logout?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/profile/logout";
	}

}
