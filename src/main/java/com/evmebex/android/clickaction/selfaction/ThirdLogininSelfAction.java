/*
 * Defines the count event "sign_third"; setParams attaches the login platform under "a3".
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:第三方登陆
 */

public class ThirdLogininSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public ThirdLogininSelfAction(Context context) {
		super(context);
		eventId = "sign_third";
	}

	/***
	 * 
	 * @param platform
	 *            第三方登录平台名称
	 */
	public void setParams(String platform) {
		// SelfActionUtils.signThirdAction passes the platform through rePlatformInt, and each call
		// replaces the map.
		params = new HashMap<String, String>();
		params.put("a3", platform);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
