/*
 * Empty marker event: the tag (conversation) list changed and is shown again.
 */
package com.evmebex.android.events.tag;

public class EventRefreshTagList {
}
