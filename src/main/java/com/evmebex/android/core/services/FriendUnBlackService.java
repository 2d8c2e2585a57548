/*
 * Removes a user from the block list by POSTing user_id, friend_id and token to /unblock, the
 * counterpart of FriendBlackService, and builds no object from the reply.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 取消黑名单
 * 
 */
public class FriendUnBlackService extends BaseService {

	public FriendUnBlackService(Context context) {
		super(context);
	}

	public FriendUnBlackService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id, token, friend_id
	public void setParams(String userId, String token, String friend_id) {
		// The argument order here is userId, token, friend_id, unlike FriendBlackService, where
		// friend_id comes before token.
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
		return "/unblock";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/unblock";
	}


	@Override
	public boolean newGankAddr() {
		return true;
	}

}
