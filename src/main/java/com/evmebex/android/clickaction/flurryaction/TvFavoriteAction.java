/*
 * Defines the count event "tv_favorite"; setParams attaches one integer switch value to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:消息免打扰统计
 */

public class TvFavoriteAction extends BaseFlurryCountAction {
	private final String eventId;

	public TvFavoriteAction(Context context) {
		super(context);
		eventId = "tv_favorite";
	}

	/**
	 * The int is stored under "switch" as decimal text, so 1 becomes "1". Each call replaces the
	 * map.
	 */
	public void setParams(int clickShowType) {
		params = new HashMap<String, String>();
		params.put("switch", clickShowType + "");
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
