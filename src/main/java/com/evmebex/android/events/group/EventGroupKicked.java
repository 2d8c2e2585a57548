/*
 * The current user was removed from a group.
 */
package com.evmebex.android.events.group;

public class EventGroupKicked {

	private String group_id;

	public EventGroupKicked(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_id() {
		return group_id;
	}
}
