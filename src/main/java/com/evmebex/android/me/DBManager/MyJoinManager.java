/*
 * Manages the greenDAO DBJoinBean rows for the current user, whose id is read from
 * UserInfoUtils.getUserId() at each call rather than passed in. Queries and deletions go through
 * the shared manager from DaoUtils, and batch inserts are queued as one transaction on greenDAO's
 * async session.
 */
package com.evmebex.android.me.DBManager;

import android.util.Log;

import com.green.dao.DBJoinBeanDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.me.bean.DataBean.DBJoinBean;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MyJoinManager extends BaseDao<DBJoinBean> {

    public MyJoinManager() {
    }

    public DBJoinBeanDao getDBJoinBeanDao(){
        return  DaoManager.getInstance().getDaoSession().getDBJoinBeanDao();
    }

    /**
     * Deletes only the rows loaded for the user id current at call time; rows saved under an
     * earlier id stay in the table.
     */
    public void deldectAllMyJoin(){

        QueryBuilder<DBJoinBean> builder = DaoUtils.getmyJoinManagerInstance().getQueryBuilder(DBJoinBean.class);
        builder.where(DBJoinBeanDao.Properties.UserId.eq(UserInfoUtils.getUserId()));
        List<DBJoinBean> dbJoinBeans = builder.list();
        DaoUtils.getmyJoinManagerInstance().deleteMultObject(dbJoinBeans,DBJoinBean.class);
    }

    /**
     * Returns false for a null or empty list, and true only means the job was queued. Each
     * insertObject result is ignored, so succeedCallBack runs on the worker thread once the loop
     * ends, whatever those calls returned.
     */
    public boolean insertMultObject(final List<DBJoinBean> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if(objects == null || objects.isEmpty()) return flag;
        try {
            /***
             * 异步方式插入多条数据，在子线程中操作
             */
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (DBJoinBean dbJoinBean : objects) {
                        DaoUtils.getmyJoinManagerInstance().insertObject(dbJoinBean);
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
    
    /**
     * Returns the rows whose UserId matches the current user id, with no explicit ordering.
     */
    public List<DBJoinBean> getJoinList(){
        List<DBJoinBean> joinBeans=null;
        QueryBuilder<DBJoinBean> queryBuilder = DaoUtils.getmyJoinManagerInstance().getQueryBuilder(DBJoinBean.class);
        queryBuilder.where(DBJoinBeanDao.Properties.UserId.eq(UserInfoUtils.getUserId()));
        joinBeans = queryBuilder.list();
        return  joinBeans;
    }
}
