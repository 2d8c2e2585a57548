/*
 * Blocks a user by POSTing user_id, friend_id and token to /block; the reply yields no object, and
 * newGankAddr answers true.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 拉黑用户
 * 
 */
public class FriendBlackService extends BaseService {

	public FriendBlackService(Context context) {
		super(context);
	}

	public FriendBlackService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id, friend_id, token
	public void setParams(String userId, String friend_id, String token) {
		// The map is rebuilt on each call and must be set before sending, and null values are kept
		// as null entries.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("friend_id", friend_id);
		mParams.put("token", token);
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public Object makeObject(Object data) {

		return null;
	}

	@Override
	public String makeUrl() {
		return "/block";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/block";
	}

	@Override
	public boolean newGankAddr() {
		return true;
	}
}
