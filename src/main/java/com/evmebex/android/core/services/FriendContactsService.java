/*
 * Sends the user's contacts string with a POST to /friend/contacts and turns a JSON array reply
 * into a list of FriendContactEntity through fastjson's parseArray.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FriendContactEntity;

import java.util.HashMap;

import org.json.JSONArray;

public class FriendContactsService extends BaseService {

	public FriendContactsService(Context context) {
		super(context);
	}

	public FriendContactsService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public Object makeObject(Object data) {
		// Only an org.json JSONArray with content is parsed; [] or a JSONObject reply gives null.
		if (data != null && !data.toString().equalsIgnoreCase("[]") && !data.toString().equalsIgnoreCase("{}") && data instanceof JSONArray) {
			return JSON.parseArray(data.toString(), FriendContactEntity.class);
		}
		return null;
	}

	@Override
	public String makeUrl() {
		return "/friend/contacts";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/friend/contacts";
	}


	@Override
	public String makeFileKey() {
		return null;
	}


	public void setParams(String user_id, String token, String contacts) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		mParams.put("contacts", contacts);
	}

	/**
	 * Replaces the inherited mFileParams; setParams does not touch it, so the two can be called in
	 * either order.
	 */
	public void setFileParams(HashMap<String, String> fileParams) {
		this.mFileParams = fileParams;
	}
}
