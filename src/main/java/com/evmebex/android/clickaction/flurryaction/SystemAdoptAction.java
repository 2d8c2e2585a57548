/*
 * Counts the event "system_adopt" with no parameters; the constructor passes the context up and
 * fixes the id.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:申请加为好友被对方同意
 */

public class SystemAdoptAction extends BaseFlurryCountAction {
	private final String eventId;

	public SystemAdoptAction(Context context) {
		super(context);
		eventId = "system_adopt";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
