/*
 * Defines the count event "yard_ad_view"; setParams attaches a url and an optional id to it.
 */
package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

/**
 * Project: YueGouAndroid
 * Dscription:优惠点击率,新版区服Tab，娱乐圈救援大厅,Banner带url的,带id的统计
 */

public class YardADViewAction extends BaseFlurryCountAction {
	private final String eventId;

	public YardADViewAction(Context context) {
		super(context);
		eventId = "yard_ad_view";
	}

	/**
	 * 
	 * @param url
	 *            优惠点击率,新版区服Tab，娱乐圈救援大厅,Banner的url
	 * @param id
	 *            优惠点击率,新版区服Tab，娱乐圈救援大厅,Banner的id
	 */
	public void setParams(String url, String id) {
		// Each call builds a new map. url is stored even when it is null or empty, while id is
		// added only when StringUtils reports it non-empty.
		params = new HashMap<String, String>();
		params.put("url", url);
		if (!StringUtils.isEmptyOrNull(id)) {
			params.put("id", id);
		}

	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
