/*
 * A group's member list changed.
 */
package com.evmebex.android.events.group;

public class EventPersonalGroupMemberChange {

	private String groupID;

	public EventPersonalGroupMemberChange(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupID() {
		return groupID;
	}
}
