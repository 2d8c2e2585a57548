/*
 * Defines the count event "tag_menu"; setParams attaches a tag id and a show type to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:从tag进去请求的发现数据
 */

public class TagMenuAction extends BaseFlurryCountAction {
	private final String eventId;

	public TagMenuAction(Context context) {
		super(context);
		eventId = "tag_menu";
	}

	/**
	 * Both values are stored as given, with no empty check, so a null tagId is kept as a null
	 * value.
	 */
	public void setParams(String tagId, String clickShowType) {
		params = new HashMap<String, String>();
		params.put("tag_id", tagId);
		params.put("type", clickShowType);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
