package com.evmebex.android.events;

/**
 * 刷新我的频道红点信息
 */
public class EventYardRedNum {

}
