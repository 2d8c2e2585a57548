/*
 * BaseDao specialised to BannerEntity rows, adding no members of its own.
 */
package com.evmebex.android.gamearea.dao;

import com.evmebex.android.gamearea.entity.BannerEntity;
import com.evmebex.android.greendao.BaseDao;

public class GameAreaBannerManager extends BaseDao<BannerEntity> {
}
