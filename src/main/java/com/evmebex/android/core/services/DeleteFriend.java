/*
 * Removes a friend with a POST to /friends/delete, sending user_id, friend_id and token, and hands
 * back no parsed result.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class DeleteFriend extends BaseService {

	public DeleteFriend(Context context) {
		super(context);
		
	}
	
	public DeleteFriend(Context context,
			IVolleyRequestResult mIVolleyRequestResult) {
		super(context, mIVolleyRequestResult);		
	}
	/**
	 * 设置好友解除
	 * @param user_id 用户ID
	 * @param friend_id 要解除的好友ID
	 * @param token 用户会话信息
	 */
	public void setParams(String user_id,String friend_id,String token){
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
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

	/**
	 * Unlike the GET services, this URL has no query string. The parameters stay in the map for
	 * the base class to send with the POST.
	 */
	@Override
	public String makeUrl() {
		return "/friends/delete";
	}
	/**
	 * The only service here that overrides newGankAddr, returning true. The base class decides
	 * what that changes.
	 */
	@Override
	public boolean newGankAddr() {
		
		return true;
	}
	@Override
	public Object makeObject(Object data) {
		return null;
	}

	@Override
	public String makeOriginUrl() {
		return "/friends/delete";	
	}
}
