/*
 * Fetches the splash configuration with a GET to /splash/cfg, carrying user_id and token in the
 * query, and maps the reply into a SplashConfigEntity with fastjson.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.SplashConfigEntity;

import java.util.HashMap;

public class SplashCfgService extends BaseService {

	public SplashCfgService(Context context) {
		super(context);
	}

	public SplashCfgService(Context context, IVolleyRequestResult iVolleyRequestResult) {
		super(context, iVolleyRequestResult);
	}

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
		if(data != null) {
			String jsons = data.toString();
			// Text shorter than four characters after trimming, such as {} or [], yields null
			// instead of an empty entity.
			if(jsons.trim().length() >= 4) {
				return JSON.parseObject(jsons, SplashConfigEntity.class);
			}
		}
		return null;
	}

	@Override
	public String makeUrl() {
		// The output of makeParams follows a ?, while makeOriginUrl returns the path alone.
		return "/splash/cfg" + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/splash/cfg";
	}
}
