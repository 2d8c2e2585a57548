/*
 * BaseDao specialised to MixedFlowEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaFlowManager extends BaseDao<MixedFlowEntity> {
}
