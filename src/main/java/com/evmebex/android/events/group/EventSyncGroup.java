/*
 * Empty marker event: the group list was synced and is shown again.
 */
package com.evmebex.android.events.group;

public class EventSyncGroup {
}
