/*
 * Empty marker event: the group card is reloaded from the local data.
 */
package com.evmebex.android.events.group;

public class EventRefGroupCard {
}
