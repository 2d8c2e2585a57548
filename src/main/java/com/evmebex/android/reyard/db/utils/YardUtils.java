/*
 * Static helpers over the check-in table (DbYearBean), reached through
 * DaoUtils.getmYradManagerInstance(). The lookups and the one-argument delete filter by type and
 * the current user's id, and the lookups return only the first match. The two-argument delete
 * filters by type and yard id with no user condition and removes only the first row it finds.
 * insertYardInfo chains that delete with an insert, so a single earlier row for the same type and
 * yard id is replaced, while plain insert adds a row unconditionally.
 */
package com.evmebex.android.reyard.db.utils;

import com.green.dao.DbYearBeanDao;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 插入打卡列表
 */

public class YardUtils {
    /**
     * 插入打卡信息
     * @param mDbYearBean 打卡的bean
     */
    public static void insert( DbYearBean mDbYearBean){
          // Adds the bean with no check for rows that already exist.
          DaoUtils.getmYradManagerInstance().insertObject(mDbYearBean);
    }
    /**
     * 删除打卡信息
     * @param type 打卡的类型
     */
    public static void delectYradType(String type){
        QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
        // Like the getters, this matches only the current user's records of this type.
        List<DbYearBean> objects=queryBuilder.where(
                DbYearBeanDao.Properties.Type.eq(type),
                DbYearBeanDao.Properties.Userid.eq(UserInfoUtils.getUserId())).list();
        // Every row the query found is passed to the bulk delete.
        DaoUtils.getmYradManagerInstance()
                .deleteMultObject(objects, DbYearBean.class);
    }
    /**
     * 获得打卡的信息
     * @param type 打卡的类型
     */
    public static DbYearBean getYradInfo(String type){
        QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
        List<DbYearBean> mDbYearlist=queryBuilder.where(
                                    DbYearBeanDao.Properties.Type.eq(type),
                                    DbYearBeanDao.Properties.Userid.eq(UserInfoUtils.getUserId())
                                    ).list();
        // Returns null when nothing matches; when several rows match, the first in query order is
        // returned.
        if(mDbYearlist!=null&&!mDbYearlist.isEmpty()){
            return mDbYearlist.get(0);
        }
        return null;
    }
    /**
     * 插入打卡的信息
     * @param mDbYearBean 打卡的bean
     */
    public static void insertYardInfo( DbYearBean mDbYearBean){
        // The delete must run before the insert, or the earlier row for this type and yard id
        // would stay next to the new one.
        delectYradType(mDbYearBean.getType(),mDbYearBean.getYardid());
        DaoUtils.getmYradManagerInstance().insertObject(mDbYearBean);
    }
    /**
     * 通过yardid，type  获得打卡的信息
     * @param type 打卡的类型
     * @param yardid 黄页id号
     */
    public static DbYearBean  getYradInfo(String type,String yardid){
        // Same lookup as the one-argument version, narrowed further to one yard id.
        QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
        List<DbYearBean> mDbYearlist=queryBuilder.where(
                DbYearBeanDao.Properties.Type.eq(type),
                DbYearBeanDao.Properties.Userid.eq(UserInfoUtils.getUserId()),
                DbYearBeanDao.Properties.Yardid.eq(yardid)
                ).list();
        if(mDbYearlist!=null&&!mDbYearlist.isEmpty()){
            return mDbYearlist.get(0);
        }
        return null;
    }

    /**
     * 删除打卡信息
     * @param type 打卡的类型
     * @param yardid 黄页id号
     */
    public static void delectYradType(String type,String yardid){
        QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
        // This query has no user condition, so it matches rows stored under any user id.
        List<DbYearBean> mDbYearlist=queryBuilder.where(
                DbYearBeanDao.Properties.Type.eq(type),
                DbYearBeanDao.Properties.Yardid.eq(yardid)
        ).list();
        if(mDbYearlist!=null&&!mDbYearlist.isEmpty()){
            // Only the first match is deleted; any further matches stay in the table.
            DbYearBean firstMatch=mDbYearlist.get(0);
            if(firstMatch!=null){
                DaoUtils.getmYradManagerInstance().deleteObject(firstMatch);
            }
        }
    }
}
