/*
 * Defines the count event "look_around"; setParams attaches a source type and an account value.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:跳过玩个游戏
 */

public class BindGameSkipSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public BindGameSkipSelfAction(Context context) {
		super(context);
		eventId = "look_around";
	}

	/**
	 * 
	 * @param type
	 *            来自哪里
	 * @param Account
	 *            第三方登陆账号
	 */
	public void setParams(String type, String Account) {
		// Only a1 and a3 are set, leaving a2 absent. SelfActionUtils.lookAroundAction converts
		// Account with rePlatformInt before calling this.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a3", Account);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
