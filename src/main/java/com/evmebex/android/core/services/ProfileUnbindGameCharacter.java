/*
 * Unbinds a game character with a GET to /profile/gameUnbind, sending user_id, token, game_id and
 * hero_id. The whole JSON reply is passed to ParseGameInfo.parseGameResult.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.ParseGameInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ProfileUnbindGameCharacter extends BaseService {

	public ProfileUnbindGameCharacter(Context context) {
		super(context);
	}

	public ProfileUnbindGameCharacter(Context context,
			IVolleyRequestResult callback) {
		super(context, callback);
	}

	public void setParams(String user_id, String token, String game_id,
			String hero_id) {
		// All four keys are always put, even when a value is null.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		mParams.put("game_id", game_id);
		mParams.put("hero_id", hero_id);
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.GET_STRING;
	}

	@Override
	public Object makeObject(Object dataJson) {
		Object result = null;
		if (dataJson == null) {
		} else {
			// These are the same guards as in the profile detail service: a two-character body
			// like "{}" returns null, and so does any value that is not a JSONObject.
			if (dataJson.toString().length() == 2)
				return null;
			if (!(dataJson instanceof JSONObject))
				return null;
			JSONObject dataBlock = (JSONObject) dataJson;
			// Unlike the detail service, the whole data object is parsed here rather than a nested
			// field.
			result = ParseGameInfo.parseGameResult(dataBlock);
		}
		return result;
	}

	@Override
	public String makeUrl() {
		return "/profile/gameUnbind?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/profile/gameUnbind";
	}

}
