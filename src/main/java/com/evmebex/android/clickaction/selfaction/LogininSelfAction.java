/*
 * Counts the event "sign" with no parameters; SelfActionUtils.signAction creates it and calls
 * onRecord directly.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:登陆-activity onResume
 */

public class LogininSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public LogininSelfAction(Context context) {
		super(context);
		eventId = "sign";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
