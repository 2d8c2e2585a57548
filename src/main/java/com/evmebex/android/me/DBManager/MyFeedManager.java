/*
 * Reads, deletes and inserts the greenDAO DBFeedBean rows that belong to one user id, which
 * callers pass in explicitly. Queries and deletions go through the shared manager instance from
 * DaoUtils, while inserts use the global DaoManager session. Batch inserts run inside a
 * transaction on greenDAO's async session, so callers learn of completion through the
 * ResultCallBack rather than through the return value.
 */
package com.evmebex.android.me.DBManager;

import android.util.Log;

import com.green.dao.DBFeedBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.me.bean.DataBean.DBFeedBean;
import com.evmebex.android.me.bean.DataBean.DBMsgBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MyFeedManager extends BaseDao<DBFeedBean> {

    public MyFeedManager() {
    }

    public DBFeedBeanDao getDBFeedBeanDao(){
        return  DaoManager.getInstance().getDaoSession().getDBFeedBeanDao();
    }

    /**
     * Loads every row whose UserId equals userId and hands exactly that list to the shared manager
     * for deletion; rows stored under other ids are never queried.
     */
    public void deldectAllMyFeed(String userId){

        QueryBuilder<DBFeedBean> builder = DaoUtils.getmyFeedManagerInstance().getQueryBuilder(DBFeedBean.class);
        builder.where(DBFeedBeanDao.Properties.UserId.eq(userId));
        List<DBFeedBean> dbFeedBeans = builder.list();
        DaoUtils.getmyFeedManagerInstance().deleteMultObject(dbFeedBeans,DBMsgBean.class);
    }

    /**
     * Returns only rows whose UserId equals userId, with no explicit ordering; an id with no
     * stored rows yields an empty list from the query.
     */
    public List<DBFeedBean> getFeedList(String userId){
        List<DBFeedBean> feedBeans=null;
        QueryBuilder<DBFeedBean> queryBuilder = DaoUtils.getmyFeedManagerInstance().getQueryBuilder(DBFeedBean.class);
        queryBuilder.where(DBFeedBeanDao.Properties.UserId.eq(userId));
        feedBeans = queryBuilder.list();
        return feedBeans;
    }

    /**
     * Returns false at once for a null or empty list. Otherwise true only means the transaction
     * was handed to the async session without throwing. The inserts happen later on greenDAO's
     * worker thread, where the callback also runs.
     */
    public boolean insertMultObject(final List<DBFeedBean> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if(objects == null || objects.isEmpty()) return flag;
        try {
            /***
             * 异步方式插入多条数据，在子线程中操作
             */
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Each insertObject call swallows its own failure, so its result is checked
                    // and the callback fires only when every row was inserted.
                    boolean allInserted = true;
                    for (DBFeedBean dbFeedBean : objects) {
                        if (!DaoUtils.getmyFeedManagerInstance().insertObject(dbFeedBean)) {
                            allInserted = false;
                        }
                    }
                    if (allInserted && resultCallBack!=null){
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
    public boolean insertObject(DBFeedBean object) {
        boolean flag = false;
        try {
            long insert = DaoManager.getInstance().getDaoSession().insert(object);
            if (insert != -1) {
                flag = true;
            }else{
                flag=false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            flag=false;
        }
        return flag;
    }
}
