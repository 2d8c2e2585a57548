/*
 * A group's info (title, avatar) was changed.
 */
package com.evmebex.android.events.group;

public class EventGroupInfoModify {

	private String groupId;
	private String groupTitle;
	private String groupAvatar;

	public EventGroupInfoModify(String groupId, String groupTitle, String groupAvatar) {
		this.groupId = groupId;
		this.groupTitle = groupTitle;
		this.groupAvatar = groupAvatar;
	}

	public String getGroupID() {
		return groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}
}
