package com.evmebex.android.events;

import com.evmebex.android.common.entity.SystemMessage;

/**
 * 系统消息列表变化后，把最新一条通知给聊天列表
 */
public class EventChatCmdSysMessage {
    private int cmd;
    private SystemMessage message;

    public EventChatCmdSysMessage(int cmd, SystemMessage message) {
        this.cmd = cmd;
        this.message = message;
    }
}
