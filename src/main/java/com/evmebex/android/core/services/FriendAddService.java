/*
 * Accepts a friend request by POSTing user_id, friend_id and token to /api/friends/agree and
 * parses the reply into a FriendsEntity with Gson. It answers true for newGankAddr, as
 * FriendBlackService, FriendBlacksService, FriendInviteService and FriendUnBlackService also do.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.gsonadpter.UserListTypeAdapter;
import com.evmebex.im.sdk.util.L;

import java.util.HashMap;

/**
 * 同意好友申请
 * 
 */
public class FriendAddService extends BaseService {

	public FriendAddService(Context context) {
		super(context);
	}

	public FriendAddService(Context context, IVolleyRequestResult request2) {
		super(context, request2);
	}

	//user_id, friend_id, token
	public void setParams(String userId, String friend_id, String token) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("friend_id", friend_id);
		mParams.put("token", token);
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
	public Object makeObject(Object data) {
		FriendsEntity entity = null;
		try {
			if (data != null) {
				// A new Gson is built on each call, with UserListTypeAdapter registered so that
				// FriendsEntity is read through that adapter instead of plain reflection.
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(FriendsEntity.class, new UserListTypeAdapter());
				Gson gson = gsonBuilder.create();
				entity = gson.fromJson(data.toString(), new TypeToken<FriendsEntity>() {
				}.getType());
			}
		} catch (Exception e) {
			// Any parse failure is logged through L.e and the method falls through to return null,
			// as it also does when data is null.
			L.e(e.getMessage());
		}
		return entity;
	}

	@Override
	public String makeUrl() {
		return "/api/friends/agree";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/api/friends/agree";
	}


	@Override
	public boolean newGankAddr() {
		return true;
	}
}
