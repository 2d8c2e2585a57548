/*
 * Defines the count event "yard_recommend"; setParams attaches one game id to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:流量推广推荐点击率,新版区服Tab，我的游戏
 */

public class YardRecommendAction extends BaseFlurryCountAction {
	private final String eventId;

	public YardRecommendAction(Context context) {
		super(context);
		eventId = "yard_recommend";
	}

	/**
	 * 
	 * @param gameid
	 *            流量推广推荐点击率,新版区服Tab，我的游戏的gameid
	 */
	public void setParams(String gameid) {
		// The game id is stored under "a1" with no empty check. A new map replaces any values set
		// earlier.
		params = new HashMap<String, String>();
		params.put("a1", gameid);

	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
