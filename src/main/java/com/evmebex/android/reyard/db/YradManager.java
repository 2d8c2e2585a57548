/*
 * Typed data-access object for check-in rows (DbYearBean), with every behavior inherited from
 * BaseDao.
 */
package com.evmebex.android.reyard.db;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;

public class YradManager extends BaseDao<DbYearBean> {
}
