/*
 * A moment was removed: the feed (only its id may be set) and its position in the list it
 * was opened from.
 */
package com.evmebex.android.events.yard;

import com.evmebex.android.reyard.bean.FeedInfoBean;

public class EventYardlistRefresh {

	private FeedInfoBean feedInfoBean;
	private int position;

	public EventYardlistRefresh(FeedInfoBean feedInfoBean, int position) {
		this.feedInfoBean = feedInfoBean;
		this.position = position;
	}

	public FeedInfoBean getFeedInfoBean() {
		return feedInfoBean;
	}

	public int getPosition() {
		return position;
	}
}
