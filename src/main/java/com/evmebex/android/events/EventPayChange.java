package com.evmebex.android.events;

/**
 * 申请支付积分变更
 */
public class EventPayChange {

}
