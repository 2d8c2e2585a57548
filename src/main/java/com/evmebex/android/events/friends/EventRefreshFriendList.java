/*
 * Empty marker event: the friend list changed and is shown again.
 */
package com.evmebex.android.events.friends;

public class EventRefreshFriendList {
}
