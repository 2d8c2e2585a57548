package com.evmebex.android.events.yard;

/**
 * 回到我的的时候全部频道，刷新list，列表
 */
public class EventAllYardListRefresh {

}
