package com.evmebex.android.events.yard;

/**
 * 在个人中心，设置角色的状态，回到“我的频道”要刷新列表
 */
public class EventMyRolesRefresh {

}
