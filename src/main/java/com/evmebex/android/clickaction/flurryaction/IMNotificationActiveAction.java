package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 点击IM通知打开应用
 */
public class IMNotificationActiveAction extends BaseFlurryCountAction {
	private final String eventId;

	public IMNotificationActiveAction(Context context) {
		super(context);
		eventId = "im_notification_active";
	}

	public void setParams(String msgUUID) {
		params = new HashMap<String, String>();
		params.put("uuid", msgUUID);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
