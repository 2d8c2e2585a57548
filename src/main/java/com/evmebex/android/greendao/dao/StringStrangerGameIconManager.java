/*
 * Binds BaseDao to StringStrangerGameIcon rows and adds no members of its own.
 */
package com.evmebex.android.greendao.dao;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;

public class StringStrangerGameIconManager extends BaseDao<StringStrangerGameIcon> {

}
