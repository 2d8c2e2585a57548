package com.evmebex.android.rebindgames.view;

/**
 * Listener told when a BindGameWheelView's current item changes, with the old and new item index.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(BindGameWheelView wheel, int oldValue, int newValue);
}
