/*
 * Defines the count event "splash_click"; setParams builds the params map that goes with this
 * event id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class SplashClickAction extends BaseFlurryCountAction {
	private final String eventId;

	public SplashClickAction(Context context) {
		super(context);
		eventId = "splash_click";
	}

	/**
	 * Each call starts a new map. Null or empty strings are skipped, and time goes under "url" and
	 * source under "title".
	 */
	public void setParams(String value, String time, String source) {
		params = new HashMap<String, String>();
		if (!StringUtils.isEmptyOrNull(value)) {
			params.put("id", value);
		}
		if (!StringUtils.isEmptyOrNull(time)) {
			params.put("url", time);
		}
		if (!StringUtils.isEmptyOrNull(source)) {
			params.put("title", source);
		}
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
