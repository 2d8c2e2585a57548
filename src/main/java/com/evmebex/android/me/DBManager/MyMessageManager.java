/*
 * Manages the greenDAO DBMsgBean message rows, scoped to the current user id from UserInfoUtils
 * everywhere except getMsgList. getMsgLimtList pages through one user's messages by descending
 * Time, twenty per page. Batch inserts run as one transaction on greenDAO's async session, and
 * insertObject is overridden to insert through the global session.
 */
package com.evmebex.android.me.DBManager;

import android.util.Log;

import com.green.dao.DBMsgBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.me.bean.DataBean.DBMsgBean;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MyMessageManager extends BaseDao<DBMsgBean> {

    public MyMessageManager() {
    }

    public DBMsgBeanDao getDBMsgBeanDao(){
        return  DaoManager.getInstance().getDaoSession().getDBMsgBeanDao();
    }

    public void deldectAllMyMessage(){

        QueryBuilder<DBMsgBean> builder = DaoUtils.getmyMessageManagerInstance().getQueryBuilder(DBMsgBean.class);
        builder.where(DBMsgBeanDao.Properties.UserId.eq(UserInfoUtils.getUserId()));
        List<DBMsgBean> dbMsgBeans = builder.list();
        DaoUtils.getmyMessageManagerInstance().deleteMultObject(dbMsgBeans,DBMsgBean.class);
    }

    /**
     * Applies no UserId filter, so it returns every stored message row for all users.
     */
    public List<DBMsgBean> getMsgList(){
        List<DBMsgBean> msgBeans=null;
        QueryBuilder<DBMsgBean> queryBuilder = DaoUtils.getmyMessageManagerInstance().getQueryBuilder(DBMsgBean.class);
        msgBeans = queryBuilder.list();
        return  msgBeans;
    }

    /**
     * Pages are 1-based with 20 rows each. For example, page 3 skips (3-1)*20 = 40 rows and
     * returns rows 41 to 60 in descending Time, while page 0, 1 or any negative value returns the
     * first 20.
     */
    public List<DBMsgBean> getMsgLimtList(int page){
        List<DBMsgBean> msgBeans;
        QueryBuilder<DBMsgBean> queryBuilder = DaoUtils.getmyMessageManagerInstance().getQueryBuilder(DBMsgBean.class);
         queryBuilder.where(DBMsgBeanDao.Properties.UserId.eq(UserInfoUtils.getUserId()));
         // orderDesc stays set on the builder, so the limit and offset queries below use the same
         // descending Time order.
         queryBuilder.orderDesc(DBMsgBeanDao.Properties.Time).list();
         int PAGE_SIZE=20;
         if (page<=1){
             msgBeans = queryBuilder.limit(PAGE_SIZE).list();
         }else{
             msgBeans = queryBuilder.offset((page-1)*PAGE_SIZE).limit(PAGE_SIZE).list();
         }
        return  msgBeans;
    }

    /**
     * Returns false for null or empty input and true once the transaction is queued.
     * succeedCallBack then runs on the async worker after the loop, without looking at the results
     * of insertObject.
     */
    public boolean insertMultObject(final List<DBMsgBean> objects, final ResultCallBack resultCallBack) {
          boolean flag = false;
        if(objects == null || objects.isEmpty()) return flag;
        try {
            /***
             * 异步方式插入多条数据，在子线程中操作
             */
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBMsgBean dbMsgBean : objects) {
                        DaoUtils.getmyMessageManagerInstance().insertObject(dbMsgBean);
                    }
                    if (resultCallBack!=null){
                        resultCallBack.succeedCallBack();
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean insertObject(DBMsgBean object) {
        boolean flag = false;
        try {
            long insert = DaoManager.getInstance().getDaoSession().insert(object);
            flag = insert != -1;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            flag=false;
        }
        return flag;
    }
}
