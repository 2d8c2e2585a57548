/*
 * Sends a follow request by POSTing user_id, friend_id, token and reason to /friends/add; the
 * reply yields no object, and newGankAddr answers true.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 添加关注
 * 
 */
public class FriendInviteService extends BaseService {

	public FriendInviteService(Context context) {
		super(context);
	}

	public FriendInviteService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id, friend_id, token, reason
	public void setParams(String userId, String friend_id, String token, String reason) {
		// All four keys are put as given, so a null reason is sent as a null map value; call this
		// before the request goes out.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("friend_id", friend_id);
		mParams.put("token", token);
		mParams.put("reason", reason);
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
		return "/friends/add";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/friends/add";
	}


	@Override
	public boolean newGankAddr() {
		return true;
	}
}
