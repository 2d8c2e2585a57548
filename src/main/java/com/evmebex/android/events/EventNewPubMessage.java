package com.evmebex.android.events;

/**
 * 新消息
 */
public class EventNewPubMessage {

}
