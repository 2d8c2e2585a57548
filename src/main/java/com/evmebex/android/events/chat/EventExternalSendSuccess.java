package com.evmebex.android.events.chat;

/**
 * 在聊天页之外发出了消息(如群名片), 聊天页刷新
 */
public class EventExternalSendSuccess {

}
