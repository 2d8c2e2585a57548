/*
 * Counts the event "login_screen" with no parameters; the constructor passes the context up and
 * fixes the id.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:登录界面
 */

public class LoginScreenSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public LoginScreenSelfAction(Context context) {
		super(context);
		eventId = "login_screen";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
