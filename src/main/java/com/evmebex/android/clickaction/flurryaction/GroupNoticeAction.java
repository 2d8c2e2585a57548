package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 查看群公告
 */
public class GroupNoticeAction extends BaseFlurryCountAction {
	private final String eventId;

	public GroupNoticeAction(Context context) {
		super(context);
		eventId = "group_notice";
	}

	public void setParams(String groupId) {
		params = new HashMap<String, String>();
		params.put("group_id", groupId);
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
