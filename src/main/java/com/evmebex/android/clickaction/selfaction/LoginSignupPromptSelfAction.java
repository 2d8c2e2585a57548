/*
 * Counts the event "login_signup_prompt" with no parameters; the constructor passes the context up
 * and fixes the id.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

/**
 * Project: YueGouAndroid
 * Dscription:注册-协议页
 */

public class LoginSignupPromptSelfAction extends BaseSelfCountAction {
	private final String eventId;

	public LoginSignupPromptSelfAction(Context context) {
		super(context);
		eventId = "login_signup_prompt";
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
