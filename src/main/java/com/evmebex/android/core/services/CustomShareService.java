/*
 * Sends a GET to a path supplied by the caller, passing user_id, token and a url value as the
 * query, and ignores the reply body.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

public class CustomShareService extends BaseService {

	private String url = "";

	public CustomShareService(Context context, String url) {
		super(context);
		this.url = url;
	}

	public CustomShareService(Context context, String url,
			IVolleyRequestResult mIVolleyRequestResult) {
		super(context, mIVolleyRequestResult);
		this.url = url;
	}

	/**
	 * The url argument is sent as a query parameter and is separate from the request path given to
	 * the constructor.
	 */
	public void setParams(String user_id, String token, String url) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		mParams.put("url", url);
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.GET_STRING;
	}

	/**
	 * The constructor's path is used as given, with the query appended; makeOriginUrl returns it
	 * without the query.
	 */
	@Override
	public String makeUrl() {
		return this.url + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return this.url;
	}

	@Override
	public Object makeObject(Object dataJson) {
		return null;
	}
}
