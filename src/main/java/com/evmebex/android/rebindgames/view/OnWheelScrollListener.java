package com.evmebex.android.rebindgames.view;

/**
 * Listener for the start and end of a scroll on a BindGameWheelView.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(BindGameWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(BindGameWheelView wheel);
}
