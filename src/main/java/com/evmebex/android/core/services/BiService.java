/*
 * Sends one log string by form POST to /stat/log2 and passes the reply's data to the callback
 * unchanged. setParams must be called before getRequest, so that the body and the signature
 * include the log.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class BiService extends BaseService{


	public BiService(Context context) {
		super(context);
	}
	
	public BiService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}
	
	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	public String makeFileKey() {
		return null;
	}

	public String makeUrl() {
		return "/stat/log2";
	}
	
	/**
	 * Replaces mParams, so only log and the common keys are sent.
	 */
	public void setParams(String log){
		mParams = new HashMap<String, String>();
		mParams.put("log", log);
	}
	
	@Override
	public Object makeObject(Object data) {
		return data;
	}
	@Override
	public String makeOriginUrl() {
		
		return "/stat/log2";
	}

}
