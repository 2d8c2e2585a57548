/*
 * Defines the count event "splash_skip_click"; setParams builds the params map that goes with this
 * event id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class SkipClickAction extends BaseFlurryCountAction {
	private final String eventId;

	public SkipClickAction(Context context) {
		super(context);
		eventId = "splash_skip_click";
	}

	/**
	 * Each call replaces params with a new map, so earlier values are dropped. Null or empty
	 * arguments are left out, and time is stored under "url", source under "title".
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
