package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 隐私设置确定
 */
public class MyPrivacyDetermineAction extends BaseFlurryCountAction {
	private final String eventId;

	public MyPrivacyDetermineAction(Context context) {
		super(context);
		eventId = "my_privacy_determine";
	}

	public void setParams(String privacy) {
		params = new HashMap<String, String>();
		params.put("privacy", privacy);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
