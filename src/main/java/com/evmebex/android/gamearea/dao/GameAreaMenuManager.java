/*
 * BaseDao specialised to MenuEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaMenuManager extends BaseDao<MenuEntity> {
}
