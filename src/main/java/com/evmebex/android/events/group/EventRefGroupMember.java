/*
 * Event carrying one group ID string, set by the constructor and replaceable through its setter.
 */
package com.evmebex.android.events.group;

/**
 * 刷新群成员信息
 */
public class EventRefGroupMember {

	private String groupID;

	public EventRefGroupMember(String groupID) {
		super();
		this.groupID = groupID;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

}
