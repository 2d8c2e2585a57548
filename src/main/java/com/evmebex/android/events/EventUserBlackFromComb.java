package com.evmebex.android.events;

/**
 * 此人被拉入黑名单，刷新聊聊列表页
 */
public class EventUserBlackFromComb {

}
