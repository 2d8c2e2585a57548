/*
 * The current user's request to join a group was approved.
 */
package com.evmebex.android.events.group;

public class EventApplyPassed {

	private String groupId;

	public EventApplyPassed(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
