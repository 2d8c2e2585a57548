/*
 * Syncs cached game icon lists. A GET to /cache/syncIcon sends the hashes the client already
 * holds, and Gson parses the reply into a GameIconInfoEntity whose four sections are written to
 * the local database. Each section present in the reply is stored under a fixed id of 1, 2, 5 or
 * 6. Its icons are then inserted with that same number as game_type, after any icons already
 * stored under that number are deleted. The parsed entity is returned whether or not the writes
 * succeed.
 */
package com.evmebex.android.core.services;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.GameIconEntity;
import com.evmebex.android.greendao.model.GameIconInfoEntity;
import com.evmebex.android.greendao.utils.GameIconUtils;

import java.util.HashMap;

public class CacheSynclconService extends BaseService {

	/**
	 * The field is static, so every instance shares it. Only the one-argument constructor assigns
	 * it; the two-argument constructor leaves any earlier value in place.
	 */
	protected static Context context;

	public CacheSynclconService(Context context) {
		super(context);
		CacheSynclconService.context = context;
	}

	public CacheSynclconService(Context context,
			IVolleyRequestResult mIVolleyRequestResult) {
		super(context, mIVolleyRequestResult);
	}

	/**
	 * 传入缓存
	 * 
	 * @param profile_query_hash
	 * @param profile_bindlist_hash
	 * @param five_checkUpdate_hash
	 * @param friend_list_hash
	 */
	public void setParams(String profile_query_hash,
			String profile_bindlist_hash, String five_checkUpdate_hash,
			String friend_list_hash) {
		// Each hash is sent only when non-empty, so a run with nothing cached sends no hash keys
		// at all. A fresh map replaces any earlier one.
		mParams = new HashMap<String, String>();
		if (!TextUtils.isEmpty(profile_query_hash))
			mParams.put("profile_query_hash", profile_query_hash);
		if (!TextUtils.isEmpty(profile_bindlist_hash))
			mParams.put("profile_bindlist_hash", profile_bindlist_hash);
		if (!TextUtils.isEmpty(five_checkUpdate_hash))
			mParams.put("five_checkUpdate_hash", five_checkUpdate_hash);
		if (!TextUtils.isEmpty(friend_list_hash))
			mParams.put("friend_list_hash", friend_list_hash);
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
	public String makeUrl() {
		return "/cache/syncIcon?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/cache/syncIcon";
	}

	@Override
	public Object makeObject(Object dataJson) {
		// A null reply gives null. Otherwise its text goes to parse, which also writes to the
		// database.
		return dataJson == null ? null : parse((dataJson.toString()));
	}

	private GameIconInfoEntity parse(String json) {
		if (json == null) {
			return null;
		}
		// Gson leaves absent sections null, and each of the four blocks below checks for that
		// before touching the database.
		Gson gson = new GsonBuilder().create();
		GameIconInfoEntity mGameIconInfoEntity = gson.fromJson(json,
				GameIconInfoEntity.class);
		if (mGameIconInfoEntity != null
				&& mGameIconInfoEntity.getProfile_query() != null) {
			// The query section is pinned to id 1 before insertion. Its icon rows get 1 as
			// game_type, and ifExit and delectGameIcon are called with that same number.
			mGameIconInfoEntity.getProfile_query().set_id(1L);
			boolean inserted = DaoUtils.getGameIconProfileManager().insertObject(
					mGameIconInfoEntity.getProfile_query());
			// Icons are written only when the section insert reports success and the icon list is
			// non-empty. An empty list leaves the existing icon rows untouched.
			if (inserted
					&& mGameIconInfoEntity.getProfile_query()
							.getProfile_query_icon().size() > 0) {
				boolean exists = GameIconUtils.ifExit(1L);
				if (!exists) {
					// 不存在数据库,可以直接插入
					for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
							.getProfile_query().getProfile_query_icon()) {
						mGameIconEntity.setGame_type(1L);
						DaoUtils.getGameIconEntityManager().insertObject(
								mGameIconEntity);
					}
				} else {
					// 存在删除数据库,重新插入
					boolean deleted = GameIconUtils.delectGameIcon(1L);
					// When the delete reports failure, the new icons are skipped and the old rows
					// for type 1 stay as they were.
					if (deleted) {
						for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
								.getProfile_query().getProfile_query_icon()) {
							mGameIconEntity.setGame_type(1L);
							DaoUtils.getGameIconEntityManager().insertObject(
									mGameIconEntity);
						}
					}
				}
			}
		}
		if (mGameIconInfoEntity != null
				&& mGameIconInfoEntity.getProfile_bindlist() != null) {
			// Same flow as the query section, using 2 for the bind list.
			mGameIconInfoEntity.getProfile_bindlist().set_id(2L);
			boolean inserted = DaoUtils.getGameIconProfileBindListManager()
					.insertObject(mGameIconInfoEntity.getProfile_bindlist());
			if (inserted
					&& mGameIconInfoEntity.getProfile_bindlist()
							.getProfile_bindlist_icon().size() > 0) {
				boolean exists = GameIconUtils.ifExit(2L);
				if (!exists) {
					// 不存在数据库,可以直接插入
					for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
							.getProfile_bindlist().getProfile_bindlist_icon()) {
						mGameIconEntity.setGame_type(2L);
						DaoUtils.getGameIconEntityManager().insertObject(
								mGameIconEntity);
					}
				} else {
					// 存在删除数据库,重新插入
					boolean deleted = GameIconUtils.delectGameIcon(2L);
					if (deleted) {
						for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
								.getProfile_bindlist()
								.getProfile_bindlist_icon()) {
							mGameIconEntity.setGame_type(2L);
							DaoUtils.getGameIconEntityManager().insertObject(
									mGameIconEntity);
						}
					}
				}
			}
		}

		if (mGameIconInfoEntity != null
				&& mGameIconInfoEntity.getFive_checkUpdate() != null) {
			// Same flow, using 5 for the check-update section.
			mGameIconInfoEntity.getFive_checkUpdate().set_id(5L);
			boolean inserted = DaoUtils.getGameIconCheckUpdateManager()
					.insertObject(mGameIconInfoEntity.getFive_checkUpdate());
			if (inserted
					&& mGameIconInfoEntity.getFive_checkUpdate()
							.getFive_checkUpdate_icon().size() > 0) {
				boolean exists = GameIconUtils.ifExit(5L);
				if (!exists) {
					// 不存在数据库,可以直接插入
					for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
							.getFive_checkUpdate().getFive_checkUpdate_icon()) {
						mGameIconEntity.setGame_type(5L);
						DaoUtils.getGameIconEntityManager().insertObject(
								mGameIconEntity);
					}
				} else {
					// 存在删除数据库,重新插入
					boolean deleted = GameIconUtils.delectGameIcon(5L);
					if (deleted) {
						for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
								.getFive_checkUpdate()
								.getFive_checkUpdate_icon()) {
							mGameIconEntity.setGame_type(5L);
							DaoUtils.getGameIconEntityManager().insertObject(
									mGameIconEntity);
						}
					}
				}
			}

		}

		if (mGameIconInfoEntity != null
				&& mGameIconInfoEntity.getFriend_list() != null) {
			// Same flow, using 6 for the friend list section.
			mGameIconInfoEntity.getFriend_list().set_id(6L);
			boolean inserted = DaoUtils.getGameIconFriendListManager()
					.insertObject(mGameIconInfoEntity.getFriend_list());
			if (inserted
					&& mGameIconInfoEntity.getFriend_list()
							.getFriend_list_icon().size() > 0) {
				boolean exists = GameIconUtils.ifExit(6L);
				if (!exists) {
					// 不存在数据库,可以直接插入
					for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
							.getFriend_list().getFriend_list_icon()) {
						mGameIconEntity.setGame_type(6L);
						DaoUtils.getGameIconEntityManager().insertObject(
								mGameIconEntity);
					}
				} else {
					// 存在删除数据库,重新插入
					boolean deleted = GameIconUtils.delectGameIcon(6L);
					if (deleted) {
						for (GameIconEntity mGameIconEntity : mGameIconInfoEntity
								.getFriend_list().getFriend_list_icon()) {
							mGameIconEntity.setGame_type(6L);
							DaoUtils.getGameIconEntityManager().insertObject(
									mGameIconEntity);
						}
					}
				}
			}
		}
		// Returned even when some or all of the database writes failed, so the result says nothing
		// about what was stored.
		return mGameIconInfoEntity;

	}

}
