/*
 * Types the generic BaseDao to DBGroupMembersRelBean and exposes its greenDAO DAO, fetched from
 * DaoManager's DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGroupMembersRelBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;

public class GroupMembersRelManager extends BaseDao<DBGroupMembersRelBean> {

    public DBGroupMembersRelBeanDao getDBGroupMembersRelBeanDao() {
        return DaoManager.getInstance().getDaoSession().getDBGroupMembersRelBeanDao();
    }
}
