package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 动态取消点赞
 */
public class DynamicUnlikeAction extends BaseFlurryCountAction {
	private final String eventId;

	public DynamicUnlikeAction(Context context) {
		super(context);
		eventId = "dynamic_unlike";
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
