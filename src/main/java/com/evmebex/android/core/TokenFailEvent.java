package com.evmebex.android.core;

/**
 * 登录凭证失效事件：服务端返回 -1001/-1002 时发出，基类Activity收到后退出登录
 */
public class TokenFailEvent {

    public TokenFailEvent() {
    }
}
