package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 打开H5页面
 */
public class H5Action extends BaseFlurryCountAction {
	private final String eventId;

	public H5Action(Context context) {
		super(context);
		eventId = "h5_page";
	}

	public void setParams(String pageName, String pageUrl) {
		params = new HashMap<String, String>();
		params.put("name", pageName);
		params.put("url", pageUrl);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
