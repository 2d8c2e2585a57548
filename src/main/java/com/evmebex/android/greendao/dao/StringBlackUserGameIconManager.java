/*
 * Binds BaseDao to StringBlackUserGameIcon rows and adds no members of its own.
 */
package com.evmebex.android.greendao.dao;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;

public class StringBlackUserGameIconManager extends BaseDao<StringBlackUserGameIcon> {
}
