/*
 * Defines the count event with id "yard_view"; setParams attaches one game id to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:订单确认付款页加入，新版区服Tab，我的游戏
 */

public class YardJoinAction extends BaseFlurryCountAction {
	private final String eventId;

	public YardJoinAction(Context context) {
		super(context);
		eventId = "yard_view";
	}

	/**
	 * 
	 * @param gameid
	 *            订单确认付款页加入，新版区服Tab，我的游戏的gameid
	 */
	public void setParams(String gameid) {
		// The key here is "gameid", not "a1". The value is stored unchecked, and each call
		// replaces the map.
		params = new HashMap<String, String>();
		params.put("gameid", gameid);

	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
