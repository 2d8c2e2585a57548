package com.evmebex.android.events;

/**
 * 未读消息数变化
 */
public class EventRefreshUnreadCount {

}
