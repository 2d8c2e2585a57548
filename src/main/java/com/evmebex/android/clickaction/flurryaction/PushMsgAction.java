package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 收到推送消息
 */
public class PushMsgAction extends BaseFlurryCountAction {
	private final String eventId;

	public PushMsgAction(Context context) {
		super(context);
		eventId = "push_msg";
	}

	public void setParams(String type, String content) {
		params = new HashMap<String, String>();
		params.put("type", type);
		params.put("content", content);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
