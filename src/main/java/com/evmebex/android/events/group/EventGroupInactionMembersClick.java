/*
 * Event wrapping one V2UserInfoModel, given at construction and replaceable by its setter, so
 * receivers can read which user it refers to.
 */
package com.evmebex.android.events.group;

import com.evmebex.android.greendao.model.V2UserInfoModel;

public class EventGroupInactionMembersClick {

	private V2UserInfoModel userInfo;

	public EventGroupInactionMembersClick(V2UserInfoModel userInfo) {
		super();
		this.userInfo = userInfo;
	}

	public V2UserInfoModel getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(V2UserInfoModel userInfo) {
		this.userInfo = userInfo;
	}

}
