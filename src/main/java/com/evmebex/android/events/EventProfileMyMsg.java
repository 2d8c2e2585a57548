package com.evmebex.android.events;

/**
 * 我的消息数变化，刷新底部"我"的红点
 */
public class EventProfileMyMsg {

}
