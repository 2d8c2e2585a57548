/*
 * Defines the count event "sign_third"; setParams attaches the login platform to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:第三方登陆
 */

public class ThirdLogininAction extends BaseFlurryCountAction {
	private final String eventId;

	public ThirdLogininAction(Context context) {
		super(context);
		eventId = "sign_third";
	}

	/***
	 * 
	 * @param platform
	 *            第三方登录平台名称
	 */
	public void setParams(String platform) {
		// Each call replaces params, so only the latest platform value under "a1" goes with the
		// event.
		params = new HashMap<String, String>();
		params.put("a1", platform);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
