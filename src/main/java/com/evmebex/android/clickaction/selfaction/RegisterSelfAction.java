/*
 * Defines the count event "login_number"; setParams attaches phone region, phone number and
 * channel.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:注册 输完验证码
 */

public class RegisterSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public RegisterSelfAction(Context context) {
		super(context);
		eventId = "login_number";
	}

	/**
	 * 
	 * @param type
	 *            手机归属地
	 * @param phone
	 *            手机号
	 * @param state
	 *            渠道
	 */
	public void setParams(String type, String phone, String state) {
		// a1, a2 and a3 follow argument order. SelfActionUtils.loginNumberAction runs state
		// through rePlatformInt, so a3 holds that conversion's result, possibly the empty string.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a2", phone);
		params.put("a3", state);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
