/*
 * Edits the current user's profile with a POST to /profile/modify, sending only the fields the
 * caller supplies, and turns the reply's userinfo object into a V2UserInfoModel through
 * ParseUserInfo. setParams builds mParams from those fields, and setFileParams can attach a
 * separate file map.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.parse.ParseUserInfo;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息的编辑
 */
public class SetUserProfilesService extends BaseService {
	public SetUserProfilesService(Context context) {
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
	
	public void setParams(String user_id, String token, String username, String avatar, 
			String birthday, int gender,
			String signature, JSONArray avatars, String privacy, String greetWord)
	{
		mParams = new HashMap<String, String>();
		if(!StringUtils.isEmptyOrNull(user_id))
			mParams.put("user_id", user_id);
		if(!StringUtils.isEmptyOrNull(token))
			mParams.put("token", token);
		if(!StringUtils.isEmptyOrNull(username)) {
			mParams.put("username", username);
		}
		
		if(!StringUtils.isEmptyOrNull(avatar)) {
			mParams.put("avatar", avatar);
		}
		
		if(!StringUtils.isEmptyOrNull(birthday)) {
			mParams.put("birthday", birthday);
		}
		
		// Only 1, 2 or 3 is sent; passing 0, for example, leaves the gender key out entirely.
		if(gender <= 3 && gender >= 1) {
			mParams.put("gender", String.valueOf(gender));
		}
		
		if(!StringUtils.isEmptyOrNull(signature)) {
			mParams.put("signature", signature);
		}
		
		if(avatars != null) {
			mParams.put("avatars", avatars.toString());
		}
		
		if(!StringUtils.isEmptyOrNull(privacy)) {
			mParams.put("privacy", privacy);
		}
		
		// Unlike the string fields above, only null is skipped here, so an empty greeting is still
		// sent as an empty value.
		if(greetWord != null) {
			mParams.put("greet_word", greetWord);
		}
	}
	
	public void setFileParams(HashMap<String, String> fileParams) {
		mFileParams = fileParams;
	}

	@Override
	public Object makeObject(Object data) {
		Object result = null;
		// Returns null unless the reply is a JSONObject whose text is not an empty object or
		// array; a missing userinfo key also gives null through parse.
		if(data != null && !data.toString().equalsIgnoreCase("[]") 
				&& !data.toString().equalsIgnoreCase("{}")
				&& data instanceof JSONObject) {
			result = parse(((JSONObject) data).optJSONObject("userinfo"));
		}
		
		return result;
	}
	
	private V2UserInfoModel parse(JSONObject jsonObject) {
		V2UserInfoModel entity = null;
		if(jsonObject == null) {
			return entity;
		}
		
		return ParseUserInfo.parse(jsonObject);
	}
	
	@Override
	public String makeUrl() {
		return "/profile/modify";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/profile/modify";
	}
}
