/*
 * BaseDao specialised to GameEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaTitleManager extends BaseDao<GameEntity> {
}
