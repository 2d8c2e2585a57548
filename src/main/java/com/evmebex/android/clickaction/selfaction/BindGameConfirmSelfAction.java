/*
 * Defines the count event "login_game_confirm"; setParams attaches four values under a1 to a4.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:第三方登录游戏选择之后绑定电话号
 */

public class BindGameConfirmSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public BindGameConfirmSelfAction(Context context) {
		super(context);
		eventId = "login_game_confirm";
	}

	/**
	 * 
	 * @param type
	 *            来自哪里
	 * @param state
	 *            渠道
	 * @param Account
	 *            第三方登录平台账号
	 * @param phone
	 *            手机号
	 */
	public void setParams(String type, String state, String Account,String phone) {
		// Each call builds a new map and stores all four values unchecked.
		// SelfActionUtils.loginGameConfirmAction passes Account through rePlatformInt first, so a3
		// holds that conversion's result.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a2", state);
		params.put("a3", Account);
		params.put("a4", phone);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
