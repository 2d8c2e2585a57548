/*
 * Fetches bound game server information with a signed GET to /bind/server, sending a version
 * parameter, and parses the reply's data into a BindGameInfoEntity. setParams must run before
 * getRequest. setFileParams only fills mFileParams, which is read only when a multipart request is
 * built, and this class builds GET requests.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.gamearea.entity.BindGameInfoEntity;

import java.util.HashMap;

public class BindGameGetService extends BaseService{

	public BindGameGetService(Context context,IVolleyRequestResult callback) {
		super(context, callback);
	}
	public BindGameGetService(Context context) {
		super(context);
	}

	@Override
	public METHOD getRequestMethod() {

		return METHOD.GET_STRING;
	}

	@Override
	public String makeUrl() {
		return "/bind/server"+"?"+makeParams();
	}
	
	@Override
	public String makeOriginUrl() {
		return "/bind/server";
	}

	public void setFileParams(HashMap<String, String> params ){
		
		mFileParams = params;
	}
	
	public void setParams(String version){
		mParams = new HashMap<String, String>();
		mParams.put("version", version);
	}
	@Override
	public String makeFileKey() {
	
		return null;
	}

	@Override
	public Object makeObject(Object dataJson) {
		
		if(null != dataJson && dataJson.toString().length() >= 3) {
			String dateJsonStr = dataJson.toString();
			BindGameInfoEntity ent = null;
			// Text of three to five characters also returns null, so only text of six or more
			// characters reaches the parser.
			if(dateJsonStr.length() < 6){
				return null;
			}
			ent = JSON.parseObject(dateJsonStr, BindGameInfoEntity.class);
			
			return ent;
		}
		
		return null;
	}
	

}
