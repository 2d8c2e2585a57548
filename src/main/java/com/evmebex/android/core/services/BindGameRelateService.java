/*
 * Builds a GET request to /bind/relate for a user's game binding and turns the reply into a
 * RegisterBindGameSuccessEntity. Callers must fill the query map with setParams before the request
 * is built, because makeUrl appends makeParams to the path.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.rebindgames.entity.RegisterBindGameSuccessEntity;

import java.util.HashMap;

public class BindGameRelateService extends BaseService {

	public BindGameRelateService(Context context,
			IVolleyRequestResult callback) {
		super(context, callback);
	}
	public BindGameRelateService(Context context){
		super(context);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.GET_STRING;
	}

	@Override
	public String makeUrl() {
		return "/bind/relate?" + makeParams();
	}
	@Override
	public String makeOriginUrl() {
		return "/bind/relate";
	}
	public void setFileParams(HashMap<String, String> params){
		mFileParams = params;
	}
	/**
	 * Each call replaces the whole map. user_id and name are always put, even when null or empty.
	 * The five ids are put only when non-empty, so a call with only gameId set sends three keys.
	 */
	public void setParams(String user_id,String gameId,String regionId,String realmId,String bindId,String name,String userBindId)
	{
		mParams = new HashMap<String, String>();
		mParams.put("user_id",user_id);
		if(!StringUtils.isEmptyOrNull(gameId)){
			mParams.put("gameId",gameId);
		}
		if(!StringUtils.isEmptyOrNull(regionId)){
			mParams.put("regionId",regionId);
		}
		if(!StringUtils.isEmptyOrNull(realmId)){
			mParams.put("realmId",realmId);
		}
		if(!StringUtils.isEmptyOrNull(bindId)){
			mParams.put("bindId",bindId);
		}
		if(!StringUtils.isEmptyOrNull(userBindId)){
			mParams.put("userBindId",userBindId);
		}
		mParams.put("name",name);		
	}
	@Override
	public String makeFileKey() {
		return null;
	}
	
	@Override
	public Object makeObject(Object dataJson) {
		RegisterBindGameSuccessEntity cod = null;
		// Only reply text of six or more characters reaches fastjson, so "[]", "{}" or "null" give
		// a null result instead of an empty entity.
		if (dataJson != null && dataJson.toString().length() >= 3) {
			String value= dataJson.toString();
			if(value.length()>=6){
			cod = JSON.parseObject(dataJson.toString(),RegisterBindGameSuccessEntity.class);
			}
		}
		return cod;
	}

	
}
