/*
 * Undoes a comment like by POSTing the user, token, feed and comment ids to /feed/commentUnAgree,
 * matching FeedCommentAgreeService key for key, and builds no object from the reply.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 取消点赞服务类
 * 
 */
public class FeedCommentUnAgreeService extends BaseService {

	public FeedCommentUnAgreeService(Context context) {
		super(context);
	}

	public FeedCommentUnAgreeService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	public void setParams(String userId, String token,String feed_id,String comment_id) {
		// setParams must run before sending, and every key is put even when its value is null.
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
		return "/feed/commentUnAgree";
	}

	@Override
	public String makeOriginUrl() {
		return "/feed/commentUnAgree";
	}
}
