/*
 * Fetches game name data from /cache/gameName as a GET string request built on BaseService, parses
 * the JSON with Gson and stores it locally through GroupUtils. The parsed DBGameNamesBean is saved
 * under id 1. Its icon list is written as game names of type 1, replacing any type-1 rows already
 * stored. makeObject returns the parsed bean, or null when the body, its game_name or its
 * game_name_hash is missing.
 */
package com.evmebex.android.regroup.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.regroup.bean.GameName;
import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;
import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;

import java.util.HashMap;
import java.util.List;

public class GroupGameNameService extends BaseService {

	protected static Context context;

	public GroupGameNameService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public GroupGameNameService(Context context) {
		super(context);
		GroupGameNameService.context = context;
	}
	
	/**
	 * A new map is built on each call, and an empty hash leaves the query with no parameters.
	 */
	public void setParams(String game_name_hash){
		mParams = new HashMap<String, String>();
		if(!TextUtils.isEmpty(game_name_hash))
			mParams.put("game_name_hash", game_name_hash);
		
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
		return dataJson == null ? null: parse(dataJson.toString());
	}
	@Override
	public String makeUrl() {
		return "/cache/gameName?" + makeParams();
	}
	@Override
	public String makeOriginUrl() {
		return "/cache/gameName";
	}


	private DBGameNamesBean parse(String json) {
		if(null==json) return null;
		Gson gson = new GsonBuilder().create();
		GameName info = gson.fromJson(json, GameName.class);
		// A response without game_name or its hash counts as nothing to store, so the database is
		// left untouched.
		if(null==info||null==info.getGame_name()||null==info.getGame_name().getGame_name_hash()) return null;
		DBGameNamesBean gameNamesBean=info.getGame_name();
		if(null!=gameNamesBean){
			gameNamesBean.set_id(1L);
			boolean insertSuc=GroupUtils.insertGameNames(gameNamesBean);
			List<DBGameNameBean> icons=gameNamesBean.getGame_name_icon();
			if(insertSuc){
				if(null!=icons&&!icons.isEmpty()){
					// Icons are rewritten only when the names bean itself was stored. If type-1
					// rows exist they are deleted first, and when that delete fails the new icons
					// are not inserted, so the old rows remain.
					boolean isExit=GroupUtils.isExit(1l);
					if(!isExit){
						for (DBGameNameBean icon:icons) {
							icon.setGame_type(1l);
							GroupUtils.insertGameName(icon);
						}
					}else{
						boolean isDelSuc=GroupUtils.delGameName(1l);
						if(isDelSuc){
							for (DBGameNameBean icon:icons) {
								icon.setGame_type(1l);
								GroupUtils.insertGameName(icon);
							}
						}
					}
				}
			}
			// The bean is returned even when the database writes did not succeed.
			return gameNamesBean;
		}
		return null;
	}

}
