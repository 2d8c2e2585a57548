/*
 * Looks up another user's profile with a GET to /profile/query, sending the caller's user_id and
 * token plus query_user_id, and returns the raw reply text for the caller to parse.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 查看用户详细资料
 * 
 */
public class GetUserInfoService extends BaseService {

	public GetUserInfoService(Context context) {
		super(context);
	}

	public GetUserInfoService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id 当前登录用户id,token,query_user_id 被查询用户ID
	public void setParams(String userId, String token, String query_user_id) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("query_user_id", query_user_id);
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
		// Any 2-character reply, such as {} or [], counts as empty and gives null; everything else
		// is passed on as its toString text.
		if (dataJson != null && dataJson.toString().length() != 2) {
			return dataJson.toString();
		}
		return null;
	}

	@Override
	public String makeUrl() {
		return "/profile/query?" + makeParams();
	}
	
	@Override
	public String makeOriginUrl() {
		return "/profile/query";
	}
}
