/*
 * Defines the count event "splash_view"; setParams builds the params map that goes with this event
 * id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class SplashViewAction extends BaseFlurryCountAction {
	private final String eventId;

	public SplashViewAction(Context context) {
		super(context);
		eventId = "splash_view";
	}

	/**
	 * startType is always stored under "time" as decimal text, so 2 becomes "2". The three strings
	 * are added only when they are non-empty, and each call discards the previous map.
	 */
	public void setParams(int startType, String startFrom, String id, String url) {
		params = new HashMap<String, String>();
		params.put("time", startType + "");
		if (!StringUtils.isEmptyOrNull(startFrom)) {
			params.put("title", startFrom);
		}
		if (!StringUtils.isEmptyOrNull(id)) {
			params.put("id", id);
		}
		if (!StringUtils.isEmptyOrNull(url)) {
			params.put("url", url);
		}
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
