package com.evmebex.android.events.yard;

/**
 * 推荐频道，绑定游戏，刷新推荐频道页面
 */
public class EventYardRecomBindGame {

}
