/*
 * Counts the event "user_accept_send" with no parameters; the constructor passes the context up
 * and fixes the id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:系统推送消息点击
 */

public class UserAcceptSendAction extends BaseFlurryCountAction {
	private final String eventId;

	public UserAcceptSendAction(Context context) {
		super(context);
		eventId = "user_accept_send";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
