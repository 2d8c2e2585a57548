package com.evmebex.android.events;

import com.evmebex.android.common.entity.SystemMessage;

/**
 * 收到新的系统消息
 */
public class EventNewCmdSysMessage {
    private int cmd;
    private SystemMessage message;

    public EventNewCmdSysMessage() {
    }

    public EventNewCmdSysMessage(int cmd, SystemMessage message) {
        this.cmd = cmd;
        this.message = message;
    }
}
