/*
 * Sends a POST request to /feed/commentAgree with the user, token, feed and comment ids as string
 * parameters, and builds no object from the reply. setParams must run before the request goes out,
 * because that is where mParams is filled.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 点赞服务类
 * 
 */
public class FeedCommentAgreeService extends BaseService {

	public FeedCommentAgreeService(Context context) {
		super(context);
	}

	public FeedCommentAgreeService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	public void setParams(String userId, String token,String feed_id,String comment_id) {
		// Each call replaces the whole map, and null ids are stored as null values rather than
		// skipped.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("feed_id", feed_id);
		mParams.put("comment_id", comment_id);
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
	public Object makeObject(Object dataJson) {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/feed/commentAgree";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/feed/commentAgree";
	}
}
