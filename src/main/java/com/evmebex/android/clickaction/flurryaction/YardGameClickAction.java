/*
 * Counts the event "yard_game_click" with no parameters; the constructor passes the context up and
 * fixes the id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:新版区服Tab，我的游戏点击
 */

public class YardGameClickAction extends BaseFlurryCountAction {
	private final String eventId;

	public YardGameClickAction(Context context) {
		super(context);
		eventId = "yard_game_click";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
