package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 查看资讯详情
 */
public class PgcDetailAction extends BaseFlurryCountAction {
	private final String eventId;

	public PgcDetailAction(Context context) {
		super(context);
		eventId = "pgc_detail";
	}

	public void setParams(String newsId) {
		params = new HashMap<String, String>();
		params.put("id", newsId);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
