/*
 * The follow state of a yard in the all-yards grid changed: type 0 followed, other values
 * unfollowed; position is the yard's index in the selected game's yards, or -1 for none.
 */
package com.evmebex.android.events.yard;

public class EventAllYardStateRefresh {

	private int type;
	private int position;

	public EventAllYardStateRefresh(int type, int position) {
		this.type = type;
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public int getPosition() {
		return position;
	}
}
