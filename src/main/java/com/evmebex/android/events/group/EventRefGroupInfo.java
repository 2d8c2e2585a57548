/*
 * A group's info should be reloaded.
 */
package com.evmebex.android.events.group;

public class EventRefGroupInfo {

	private String groupID;

	public EventRefGroupInfo(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupID() {
		return groupID;
	}
}
