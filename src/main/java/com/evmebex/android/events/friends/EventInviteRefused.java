/*
 * Empty marker event: a friend request was refused.
 */
package com.evmebex.android.events.friends;

public class EventInviteRefused {
}
