/*
 * Defines the count event "login_game_bind"; setParams attaches source type, game id and account.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:选游戏后加入游戏
 */

public class BindGameJoinGameSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public BindGameJoinGameSelfAction(Context context) {
		super(context);
		eventId = "login_game_bind";
	}

	/**
	 * 
	 * @param type
	 *            来自哪里
	 * @param gameId
	 *            游戏id
	 * @param Account
	 *            第三方账号
	 */
	public void setParams(String type, String gameId, String Account) {
		// Values go to a1, a2 and a3 in argument order with no empty check.
		// SelfActionUtils.loginGameBindAction runs Account through rePlatformInt first.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a2", gameId);
		params.put("a3", Account);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
