/*
 * A group notice was published.
 */
package com.evmebex.android.events.group;

import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

public class EventGroupPublishNotice {

	private String groupId;
	private DBGroupNoticeBean info;

	public EventGroupPublishNotice(String groupId, DBGroupNoticeBean info) {
		this.groupId = groupId;
		this.info = info;
	}

	public String getGroupId() {
		return groupId;
	}

	public DBGroupNoticeBean getInfo() {
		return info;
	}
}
