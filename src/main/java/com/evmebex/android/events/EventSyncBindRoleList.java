package com.evmebex.android.events;

/**
 * 绑定的游戏角色变化，重新同步角色列表
 */
public class EventSyncBindRoleList {

}
