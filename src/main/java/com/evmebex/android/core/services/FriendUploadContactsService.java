/*
 * Uploads the user's contacts with a POST to /friend/uploadContacts and reads the number field of
 * the JSON reply as an Integer.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户通讯录
 * 
 */
public class FriendUploadContactsService extends BaseService {

	public FriendUploadContactsService(Context context) {
		super(context);
	}


	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/friend/uploadContacts";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/friend/uploadContacts";
	}


	public void setParams(String user_id, String token, String contacts) {
		// Empty or null values are left out, so the map may lack any of the three keys.
		mParams = new HashMap<String, String>();
		if (!StringUtils.isEmptyOrNull(user_id))
			mParams.put("user_id", user_id);
		if (!StringUtils.isEmptyOrNull(token))
			mParams.put("token", token);
		if (!StringUtils.isEmptyOrNull(contacts))
			mParams.put("contacts", contacts);
	}

	@Override
	public Object makeObject(Object data) {
		// There are three outcomes: null when data is null or under 6 characters; the number field
		// when it parses, so {"number":12} gives 12; and 0 when the text is not a JSON object or
		// has no integer number field.
		Integer result = null;
		if (data != null) {
			String jsondata = data.toString();
			if (jsondata.length() >= 6) {
				try {
					result = new JSONObject(data.toString()).getInt("number");
				} catch (JSONException e) {
					e.printStackTrace();
					result = 0;
				}
			}
		}

		return result;
	}
}
