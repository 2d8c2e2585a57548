package com.evmebex.android.events.chat;

/**
 * 聊天连接已恢复
 */
public class EventChatConnect {

}
