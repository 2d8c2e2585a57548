/*
 * Types the generic BaseDao to DBGroupBean and exposes its greenDAO DAO, fetched from DaoManager's
 * DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGroupBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

public class GroupManager extends BaseDao<DBGroupBean> {

    public DBGroupBeanDao getDBGroupBeanDao() {
        return DaoManager.getInstance().getDaoSession().getDBGroupBeanDao();
    }
}
