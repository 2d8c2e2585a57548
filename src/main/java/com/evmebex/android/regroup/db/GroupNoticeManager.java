/*
 * Types BaseDao to DBGroupNoticeBean and adds no members of its own.
 */
package com.evmebex.android.regroup.db;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

public class GroupNoticeManager extends BaseDao<DBGroupNoticeBean> {

}
