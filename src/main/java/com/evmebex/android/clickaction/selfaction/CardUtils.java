/*
 * Builds a ShareSelfAction, fills its a1 and a3 fields from the two values, and records it at
 * once. setParams runs before onRecord so the recorded event carries them.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

public class CardUtils {

	/**
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            在哪个页面打开名片分享
	 */
	public static void setShareSelfAction(Context mContext, String value1,
			String value3) {
		ShareSelfAction mShareSelfAction = new ShareSelfAction(mContext);
		mShareSelfAction.setParams(value1, value3);
		mShareSelfAction.onRecord();
	}

}
