package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * 登录注册选择页展示
 */
public class LoginAndRegistAction extends BaseFlurryCountAction {
	private final String eventId;

	public LoginAndRegistAction(Context context) {
		super(context);
		eventId = "login_register_view";
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
