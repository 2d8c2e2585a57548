/*
 * Types the generic BaseDao to DBGameNamesBean and exposes its greenDAO DAO, fetched from
 * DaoManager's DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGameNamesBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;

public class GameNamesManager extends BaseDao<DBGameNamesBean> {
    public DBGameNamesBeanDao getDBGameNamesBeanDao(){
        return DaoManager.getInstance().getDaoSession().getDBGameNamesBeanDao();
    }
}
