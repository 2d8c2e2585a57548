/*
 * A group was dissolved; groupName may be empty.
 */
package com.evmebex.android.events.group;

public class EventPersonalGroupDeleted {

	private String groupId;
	private String groupName;

	public EventPersonalGroupDeleted(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}
}
