/*
 * Writes BindRecord rows through the greenDAO session and also exposes a query over
 * V2GameInfoEntity for the current user. insertMultObject hands insertObject to a greenDAO async
 * session, so the write runs in a transaction on a background thread, while insertObject itself
 * does a plain insertOrReplace.
 */
package com.evmebex.android.greendao.dao;

import android.content.Context;
import android.util.Log;

import com.green.dao.V2GameInfoEntityDao;
import com.evmebex.android.core.parse.entity.base.BindRecord;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BindRecordManager extends BaseDao<BindRecord>{
	
	
	
    /**
     * The context argument is ignored.
     */
    public BindRecordManager(Context context){
        
    }
    public boolean insertMultObject(final BindRecord objects,
                                    final ResultCallBack resultCallBack) {
        boolean flag;
        // A null record is rejected before anything is queued.
        if(objects == null){
            return false;
        }
        try {
            // runInTx only queues the work, so true below means the transaction was queued, not
            // that it finished or succeeded.
            DaoManager.getInstance().getDaoSession()
                    .startAsyncSession().runInTx(new Runnable() {


                @Override
                public void run() {

                    insertObject(objects);
                    if (resultCallBack != null) {
                        // Called on the async worker after insertObject returns, whatever its
                        // result, since insertObject catches its own errors.
                        resultCallBack.succeedCallBack();
                    }

                }
            });

            flag = true;
        }catch (Exception e){
            Log.e(TAG,e.toString());
            flag = false;
        }
        return flag;
    }


    @Override
    public boolean insertObject(BindRecord t) {
       boolean flag;
        try{
            // -1 from insertOrReplace counts as failure; any exception is logged and also gives
            // false.
            if( DaoManager.getInstance().getDaoSession().insertOrReplace(t) != -1){
                flag = true;
            }else{
                flag = false;
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());
            flag = false;
        }
        return flag;
    }

    public static void delectObject(BindRecord tag){
        if(null != tag){
            DaoManager.getInstance().getDaoSession().delete(tag);
        }
    }


    public List<V2GameInfoEntity> getV2GameInfo(){
        // The query is built for V2GameInfoEntity and filters on the current user with Game_type
        // "1".
        QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);

        List<V2GameInfoEntity> objects = queryBuilder.where(
                V2GameInfoEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId()),
                V2GameInfoEntityDao.Properties.Game_type.eq("1")).list();

        return objects;
    }
}
