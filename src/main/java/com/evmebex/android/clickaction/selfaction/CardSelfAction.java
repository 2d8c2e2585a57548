/*
 * Defines the count event "card"; setParams attaches a platform type and an account value.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:名片
 */

public class CardSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public CardSelfAction(Context context) {
		super(context);
		eventId = "card";
	}

	/**
	 * 
	 * @param type
	 *            用户属于哪种分平台
	 * @param Account
	 *            第三方账号
	 */
	public void setParams(String type, String Account) {
		// Each call creates a new map. a1 takes type and a3 takes Account, with a2 left out and
		// nulls kept as given.
		params = new HashMap<String, String>();
		params.put("a1", type);
		params.put("a3", Account);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
