/*
 * BaseDao specialised to GameAreaFlowRead rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.GameAreaFlowRead;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaReadManager extends BaseDao<GameAreaFlowRead> {
}
