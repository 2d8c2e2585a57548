package com.evmebex.android.events;

/**
 * 群体动态
 */
public class EventNewActionInfo {

}
