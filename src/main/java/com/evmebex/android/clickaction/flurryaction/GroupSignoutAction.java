package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * 退出群
 */
public class GroupSignoutAction extends BaseFlurryCountAction {
	private final String eventId;

	public GroupSignoutAction(Context context) {
		super(context);
		eventId = "group_signout";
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
