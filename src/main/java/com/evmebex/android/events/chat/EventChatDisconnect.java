package com.evmebex.android.events.chat;

/**
 * 聊天连接断开, error为原因("isConflict": 账号在别处登录, "account_removed": 账号被移除)
 */
public class EventChatDisconnect {

    private final String error;

    public EventChatDisconnect(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
