package com.evmebex.android.events.chat;

/**
 * 有新的聊天消息
 */
public class EventChatMessage {

}
