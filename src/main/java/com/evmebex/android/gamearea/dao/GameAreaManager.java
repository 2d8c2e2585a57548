/*
 * BaseDao specialised to GameAreaEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaManager extends BaseDao<GameAreaEntity> {
}
