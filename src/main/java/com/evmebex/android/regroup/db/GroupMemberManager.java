/*
 * Types the generic BaseDao to DBGroupMemberBean and exposes its greenDAO DAO, fetched from
 * DaoManager's DaoSession on every call rather than cached.
 */
package com.evmebex.android.regroup.db;

import com.green.dao.DBGroupMemberBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;

public class GroupMemberManager extends BaseDao<DBGroupMemberBean> {

    public DBGroupMemberBeanDao getDBGroupMemberBeanDao() {
        return DaoManager.getInstance().getDaoSession().getDBGroupMemberBeanDao();
    }
}
