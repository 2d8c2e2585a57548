package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 发送消息
 */
public class MsgSendAction extends BaseFlurryCountAction {
	private final String eventId;

	public MsgSendAction(Context context) {
		super(context);
		eventId = "msg_send";
	}

	public void setParams(String chatType) {
		params = new HashMap<String, String>();
		params.put("type", chatType);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
