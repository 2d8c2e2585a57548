/*
 * Types the generic BaseDao to DBGroupInfoBean and exposes its greenDAO DAO, fetched from
 * DaoManager's DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGroupInfoBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

public class GroupInfoManager extends BaseDao<DBGroupInfoBean> {

    public DBGroupInfoBeanDao getDBGroupInfoBeanDao() {
        return DaoManager.getInstance().getDaoSession().getDBGroupInfoBeanDao();
    }
}
