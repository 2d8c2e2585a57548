package com.evmebex.android.events;

/**
 * 收到新的系统消息
 */
public class EventNewCmdSysMessage {

}
