/*
 * A friend request was accepted; contactId is the new friend's user id.
 */
package com.evmebex.android.events.friends;

public class EventInvitePassed {

	private String contactId;

	public EventInvitePassed(String contactId) {
		this.contactId = contactId;
	}
}
