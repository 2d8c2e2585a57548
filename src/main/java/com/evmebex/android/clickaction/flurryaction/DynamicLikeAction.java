package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 动态点赞
 */
public class DynamicLikeAction extends BaseFlurryCountAction {
	private final String eventId;

	public DynamicLikeAction(Context context) {
		super(context);
		eventId = "dynamic_like";
	}

	public void setParams(String topicId, String type) {
		params = new HashMap<String, String>();
		params.put("id", topicId);
		params.put("type", type);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
