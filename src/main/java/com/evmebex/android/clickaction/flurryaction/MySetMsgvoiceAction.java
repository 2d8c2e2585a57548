package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 消息提示音开关
 */
public class MySetMsgvoiceAction extends BaseFlurryCountAction {
	private final String eventId;

	public MySetMsgvoiceAction(Context context) {
		super(context);
		eventId = "my_set_msgvoice";
	}

	public void setParams(boolean on) {
		params = new HashMap<String, String>();
		params.put("switch", on ? "1" : "0");
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
