/*
 * Uses only the generic BaseDao operations for GameIconsString entities.
 */
package com.evmebex.android.greendao.dao;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.model.GameIconsString;

public class GameIconManager extends BaseDao<GameIconsString> {
    
}
