package com.evmebex.android.events.yard;

/**
 * 频道推荐页面到前台，刷新数据
 */
public class EventYardRecomFront {

}
