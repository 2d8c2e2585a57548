/*
 * Defines the count event "active_user"; setParams attaches the user id to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class UserActivateAction extends BaseFlurryCountAction {
	private final String eventId;

	public UserActivateAction(Context context) {
		super(context);
		eventId = "active_user";
	}

	public void setParams(String user_id) {
		params = new HashMap<String, String>();
		// A null or empty user id is recorded as the empty string, so the "user_id" key is always
		// present.
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		} else {
			params.put("user_id", "");
		}
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
