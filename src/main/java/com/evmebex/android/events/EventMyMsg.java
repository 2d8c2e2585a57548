package com.evmebex.android.events;

/**
 * 我的消息界面数据刷新
 */
public class EventMyMsg {

}
