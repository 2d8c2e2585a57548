package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 动态评论
 */
public class DynamicCommentAction extends BaseFlurryCountAction {
	private final String eventId;

	public DynamicCommentAction(Context context) {
		super(context);
		eventId = "dynamic_comment";
	}

	public void setParams(String type, String topicId) {
		params = new HashMap<String, String>();
		params.put("type", type);
		params.put("id", topicId);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
