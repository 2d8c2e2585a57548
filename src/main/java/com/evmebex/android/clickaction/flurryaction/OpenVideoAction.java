package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * 打开视频
 */
public class OpenVideoAction extends BaseFlurryCountAction {
	private final String eventId;

	public OpenVideoAction(Context context) {
		super(context);
		eventId = "open_video";
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
