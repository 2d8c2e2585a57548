/*
 * Saves and reads splash configuration entities. insertMultObject queues one transaction on
 * greenDAO's async session that inserts each entity and then calls the callback, and getAll reads
 * every stored row with no filter.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;

import java.util.List;

public class V2SplashConfigEntityManager extends BaseDao<V2SplashConfigEntity> {

    /**
     * Returns false for a null or empty list. True only means the work was queued, since any
     * failure inside the runnable happens after this call returns and is not caught by this try.
     */
    public boolean insertMultObject(final List<V2SplashConfigEntity> objects, final ResultCallBack resultCallBack) {
        boolean flag = false;
        if (objects == null || objects.isEmpty()) {
            return flag;
        }
        try {
            DaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (V2SplashConfigEntity object : objects) {
                        DaoUtils.getV2SplashConfigEntityManager().insertObject(object);
                    }
                    if (resultCallBack != null) {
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
     * Returns every row regardless of the current user.
     */
    public List<V2SplashConfigEntity> getAll() {
        return DaoUtils.getV2SplashConfigEntityManager().getQueryBuilder(V2SplashConfigEntity.class).list();
    }
}
