/*
 * Loads a page of comments for a tag news item with a GET to /tag/newsCommentList and maps the
 * reply into a FeedComment with fastjson. setParams fills mParams with the id and paging fields,
 * and makeUrl puts the output of makeParams after a ? on the path, while makeOriginUrl returns the
 * path alone.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FeedComment;

import java.util.HashMap;

public class TagNewsCommentListService extends BaseService {

	public TagNewsCommentListService(Context context) {
		super(context);
	}

	public TagNewsCommentListService(Context context, IVolleyRequestResult iVolleyRequestResult) {
		super(context, iVolleyRequestResult);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.GET_STRING;
	}

	@Override
	public Object makeObject(Object data) {
		FeedComment entity = null;
		if (data != null) {
			String jsons = data.toString();
			// Replies shorter than six characters, such as {} or [], give null; the text is not
			// trimmed before the length check.
			if(jsons.length() >= 6) {
				entity = JSON.parseObject(jsons, FeedComment.class);
			}
		}
		return entity;
	}

	@Override
	public String makeUrl() {
		return "/tag/newsCommentList" +"?"+makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/tag/newsCommentList";
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	public void setParams(String userId, String token, String newId, String timestamp, int page, int order) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("new_id", newId);
		mParams.put("timestamp", timestamp);
		mParams.put("page", "" + page);
		mParams.put("order", "" + order);
	}
}
