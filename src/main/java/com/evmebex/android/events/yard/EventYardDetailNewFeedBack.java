/*
 * Event holding one yard ID string, set by the constructor and replaceable later through its
 * setter.
 */
package com.evmebex.android.events.yard;

/**
 * 频道详情，有小红点的动态
 */
public class EventYardDetailNewFeedBack {

	private String yardId;

	public EventYardDetailNewFeedBack(String yardId) {
		super();
		this.yardId = yardId;
	}

	public String getYardId() {
		return yardId;
	}

	public void setYardId(String yardId) {
		this.yardId = yardId;
	}
	
}
