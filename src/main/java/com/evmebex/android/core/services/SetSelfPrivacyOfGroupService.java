/*
 * Sends a user's privacy setting for one group as a POST to /group/setSelfPrivacyPersonal.
 * setParams fills the form map that BaseService sends, and makeObject returns null, so no reply
 * body becomes an object.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class SetSelfPrivacyOfGroupService extends BaseService{

	public SetSelfPrivacyOfGroupService(Context context) {
		super(context);
	}

	public SetSelfPrivacyOfGroupService(Context context,
			IVolleyRequestResult volleyRequestResult) {
		super(context, volleyRequestResult);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}
	
	/**
	 * Builds a new map that replaces any earlier one, and puts all four keys unconditionally, so a
	 * null argument is still stored under its key.
	 */
	public void setParams(String userId, String token, String groupId, String privacy) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("group_id", groupId);
		mParams.put("privacy", privacy);
	}


	@Override
	public Object makeObject(Object data) {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/group/setSelfPrivacyPersonal";
	}

	@Override
	public String makeOriginUrl() {
		return "/group/setSelfPrivacyPersonal";
	}

	@Override
	public String makeFileKey() {
		return null;
	}
}
