/*
 * Binds the generic BaseDao to CacheData rows and adds no members of its own.
 */
package com.evmebex.android.core.cache;

import com.evmebex.android.greendao.BaseDao;

@Deprecated
public class CacheDaoManager extends BaseDao<CacheData> {

}
