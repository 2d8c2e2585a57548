/*
 * Defines the count event "yard_game"; setParams attaches one game id to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:加入的游戏,新版区服Tab，我的游戏
 */

public class YardGameAction extends BaseFlurryCountAction {
	private final String eventId;

	public YardGameAction(Context context) {
		super(context);
		eventId = "yard_game";
	}

	/**
	 * 
	 * @param gameid
	 *            加入的游戏,新版区服Tab，我的游戏的gameid
	 */
	public void setParams(String gameid) {
		// The game id is stored under "a1" without an empty check, and each call replaces the
		// previous map.
		params = new HashMap<String, String>();
		params.put("a1", gameid);

	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
