package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

/**
 * 闪屏广告展示(从后台回到前台时)
 */
public class AppSplashSwitchView extends BaseFlurryCountAction {
	private final String eventId;

	public AppSplashSwitchView(Context context) {
		super(context);
		eventId = "splash_switch_view";
	}

	/**
	 * The show time is sent as text under "time"; the three strings only when non-empty.
	 */
	public void setParams(int showTime, String title, String id, String url) {
		params = new HashMap<String, String>();
		params.put("time", showTime + "");
		if (!StringUtils.isEmptyOrNull(title)) {
			params.put("title", title);
		}
		if (!StringUtils.isEmptyOrNull(id)) {
			params.put("id", id);
		}
		if (!StringUtils.isEmptyOrNull(url)) {
			params.put("url", url);
		}
	}

	@Override
	public String getEventId() {
		return eventId;
	}
}
