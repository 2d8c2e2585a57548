/*
 * Defines the count event "login_password"; setParams attaches type, channel and account under a1
 * to a3.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid Dscription:第三方登陆后填写其他注册信息
 */

public class FillOtherRegisterInfoSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public FillOtherRegisterInfoSelfAction(Context context) {
		super(context);
		eventId = "login_password";
	}

	/**
	 * 
	 * @param type
	 *            来自哪里
	 * @param state
	 *            渠道
	 * @param Account
	 *            第三方登陆账号
	 */
	public void setParams(String type, String state, String Account) {
		// Each call replaces params. SelfActionUtils.loginPasswordAction passes Account through
		// rePlatformInt, so a3 holds that conversion's result.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a2", state);
		params.put("a3", Account);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
