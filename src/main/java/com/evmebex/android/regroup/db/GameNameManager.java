/*
 * Types the generic BaseDao to DBGameNameBean and exposes its greenDAO DAO, fetched from
 * DaoManager's DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGameNameBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;

public class GameNameManager extends BaseDao<DBGameNameBean> {


    public DBGameNameBeanDao getDBGameNameBeanDao(){
        return DaoManager.getInstance().getDaoSession().getDBGameNameBeanDao();
    }
}
