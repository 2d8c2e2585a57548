/*
 * Sends a GET to /tv/update with eight fields in the query string built from makeParams. The reply
 * is never turned into an object, because makeObject always returns null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class TvUpdateService extends BaseService {

	public TvUpdateService(Context context) {
		super(context);
	}

	public TvUpdateService(Context context, IVolleyRequestResult iVolleyRequestResult) {
		super(context, iVolleyRequestResult);
	}

	/**
	 * All eight values are stored as given, null included, in a fresh map that replaces any map
	 * from an earlier call.
	 */
	public void setParams(String userId, String token, String id, String room_id,
			String src, String owner_uid, String type, String owner_sub_uid) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("id", id);
		mParams.put("room_id", room_id);
		mParams.put("src", src);
		mParams.put("owner_uid", owner_uid);
		mParams.put("type", type);
		mParams.put("owner_sub_uid", owner_sub_uid);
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
		return null;
	}

	@Override
	public String makeUrl() {
		return "/tv/update" + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/tv/update";
	}
}
