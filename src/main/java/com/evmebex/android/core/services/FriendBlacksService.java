/*
 * Fetches the current user's block list with a GET to /blacklist, with the query taken from
 * makeParams, and turns the JSON array into a list of BlankEntity through Gson, with
 * UserBlankListTypeAdapter registered for each element. setParams has to run before makeUrl is
 * called.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.greendao.gsonadpter.UserBlankListTypeAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 黑名单用户列表
 * 
 */
public class FriendBlacksService extends BaseService {

	public FriendBlacksService(Context context) {
		super(context);
	}

	public FriendBlacksService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id, token
	public void setParams(String userId, String token) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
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
	public Object makeObject(Object data) {
		List<BlankEntity> entities = null;
		// An empty array [] or an empty object {} skips parsing and returns null, so callers get
		// null rather than an empty list.
		if (data != null && !data.toString().equalsIgnoreCase("[]") && !data.toString().equalsIgnoreCase("{}")) {
			try {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(BlankEntity.class, new UserBlankListTypeAdapter());
				Gson gson = gsonBuilder.create();
				// The TypeToken keeps the List element type at run time, so Gson builds
				// BlankEntity items.
				entities = gson.fromJson(data.toString(), new TypeToken<List<BlankEntity>>() {
				}.getType());
			} catch (Exception e) {
				// Parse errors are printed and swallowed, which leaves entities null.
				e.printStackTrace();
			}
		}
		return entities;
	}

	@Override
	public String makeUrl() {
		return "/blacklist?" + makeParams();
	}
	
	@Override
	public String makeOriginUrl() {
		return "/blacklist";
	}



	@Override
	public boolean newGankAddr() {
		return true;
	}
}
