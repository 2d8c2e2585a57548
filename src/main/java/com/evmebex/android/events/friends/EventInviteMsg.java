/*
 * A friend request arrived.
 */
package com.evmebex.android.events.friends;

import com.evmebex.android.main.systemmsg.InviteMsg;

public class EventInviteMsg {

	private InviteMsg inviteMsg;

	public EventInviteMsg(InviteMsg inviteMsg) {
		this.inviteMsg = inviteMsg;
	}
}
