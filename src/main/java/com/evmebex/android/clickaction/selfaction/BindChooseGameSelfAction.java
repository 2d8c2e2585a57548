/*
 * Defines the count event "login_game"; setParams attaches a source type and an account value to
 * it.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:第三方登录游戏类型选择
 */

public class BindChooseGameSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public BindChooseGameSelfAction(Context context) {
		super(context);
		eventId = "login_game";
	}

	/**
	 * 
	 * @param type
	 *            来自哪里
	 * @param Account
	 *            使用账号
	 */
	public void setParams(String type, String Account) {
		// Only a1 and a3 are filled and a2 stays absent. SelfActionUtils.loginGameAction passes
		// Account through rePlatformInt before it arrives here.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a3", Account);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
