/*
 * A recommended user or group changed: type 1 is a user, user_id the one concerned.
 */
package com.evmebex.android.events.tag;

public class EventRefreshRecommendList {

	private int type;
	private String user_id;

	public EventRefreshRecommendList(int type, String user_id) {
		this.type = type;
		this.user_id = user_id;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}
}
