/*
 * Reports a comment with POST_STRING to /setting/tagInformationCommentReport. makeUrl returns the
 * bare path without makeParams, and the response is ignored.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import java.util.HashMap;

public class NewsCommentReportService extends BaseService {

	public NewsCommentReportService(Context context) {
		super(context);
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
		return "/setting/tagInformationCommentReport";

	}

	@Override
	public String makeOriginUrl() {
		return "/setting/tagInformationCommentReport";

	}

	public void setParams(String user_id, String token, String cid) {
		mParams = new HashMap<String, String>();
		// Each value is added only when it is non-null and non-empty. cid goes under the key
		// comment_id, so a blank cid sends no comment id at all.
		if (user_id != null && !user_id.equalsIgnoreCase("")) {
			mParams.put("user_id", user_id);
		}
		if (token != null && !token.equalsIgnoreCase("")) {
			mParams.put("token", token);
		}
		if (cid != null && !cid.equalsIgnoreCase("")) {
			mParams.put("comment_id", cid);
		}
	}

}
