/*
 * Defines the count event "sign_third_value"; setParams attaches platform, state and error text to
 * it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:第三方登陆状态
 */

public class ThirdLoginInStateAction extends BaseFlurryCountAction {
	private final String eventId;

	public ThirdLoginInStateAction(Context context) {
		super(context);
		eventId = "sign_third_value";
	}

	/***
	 * 
	 * @param platform
	 *            第三方登录平台名称
	 * @param state
	 *            第三方登录状态
	 * @param errorMsg
	 *            错误信息
	 */
	public void setParams(String platform, String state, String errorMsg) {
		// Each call creates a new map. Keys a1, a2 and a3 take platform, state and error message
		// in that order, and nulls are stored unchanged.
		params = new HashMap<String, String>();
		params.put("a1", platform);
		params.put("a2", state);
		params.put("a3", errorMsg);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
