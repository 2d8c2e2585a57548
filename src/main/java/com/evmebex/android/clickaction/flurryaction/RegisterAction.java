/*
 * Counts registration under the fixed event id "login_number", which getEventId returns. No
 * parameters are set here.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:注册
 */

public class RegisterAction extends BaseFlurryCountAction {
	private final String eventId;

	public RegisterAction(Context context) {
		super(context);
		eventId = "login_number";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
