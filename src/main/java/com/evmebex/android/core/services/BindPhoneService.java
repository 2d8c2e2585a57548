/*
 * Binds a phone number to an account with a GET to /profile/bindPhone. makeObject always returns
 * null, so no parsed data is handed on.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class BindPhoneService extends BaseService {
	public BindPhoneService(Context context){
		super(context);
	}
	public BindPhoneService(Context context,IVolleyRequestResult callback) {
		super(context, callback);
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
	public String makeUrl() {
		return "/profile/bindPhone?" + makeParams();
	}
	@Override
	public String makeOriginUrl() {
		return "/profile/bindPhone";
	}
	/**
	 * identity and code are always sent, even if null. user_id and token are added only when
	 * non-empty, so a call without them sends just two keys.
	 */
	public void setParams(String identity, String user_id, String token,
			String code) {
		mParams = new HashMap<String, String>();
		mParams.put("identity", identity);
		if (!StringUtils.isEmptyOrNull(user_id)) {
			mParams.put("user_id", user_id);
		}
		if (!StringUtils.isEmptyOrNull(token)) {
			mParams.put("token", token);
		}
		mParams.put("code", code);
	}
	
	@Override
	public Object makeObject(Object dataJson) {
		return null;
	}

}
