package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

/**
 * 闪屏广告展示(从后台回到前台时): the splash view's params under its own event id.
 */
public class AppSplashSwitchView extends SplashViewAction {

	public AppSplashSwitchView(Context context) {
		super(context);
	}

	@Override
	public String getEventId() {
		return "splash_switch_view";
	}

}
