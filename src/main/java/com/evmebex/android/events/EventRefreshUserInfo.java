package com.evmebex.android.events;

/**
 * 刷新用户数据
 */
public class EventRefreshUserInfo {

}
