/*
 * Contract for reporting which share target a share went to.
 */
package com.evmebex.android.share;

public interface OnShareCallback {

	public void onShareCallback(String shareTo_site);
	
}
