package com.evmebex.android.events.chat;

/**
 * 陌生人聊天状态变化
 */
public class EventChattingStranger {

}
