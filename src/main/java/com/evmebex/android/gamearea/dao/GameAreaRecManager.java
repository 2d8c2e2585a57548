/*
 * BaseDao specialised to RecommendedUserEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.RecommendedUserEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaRecManager extends BaseDao<RecommendedUserEntity> {
}
