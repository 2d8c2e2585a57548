/*
 * Event carrying a single group ID string, given at construction and replaceable by its setter.
 */
package com.evmebex.android.events.group;

//刷新我的群类别列表群信息
public class EventRefGroupList {
	private String groupID;

	public EventRefGroupList(String groupID) {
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
