package com.evmebex.android.events;

/**
 * 黑名单变化
 */
public class EventSyncBlackList {

}
