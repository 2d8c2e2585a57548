/*
 * Reads one GameIconProfileQueryEntity by SQLite row id using the DAO of the shared greenDAO
 * session.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.model.GameIconProfileQueryEntity;

public class GameIconProfileManager extends BaseDao<GameIconProfileQueryEntity>{
	
   
   
	
	 public GameIconProfileQueryEntity findGameIconProfileQuery(long id){
		 GameIconProfileQueryEntity mGameIconProfileQueryEntity;
		 try{
			 mGameIconProfileQueryEntity  = 
					DaoManager.getInstance().
					                            getDaoSession().
					                                                getGameIconProfileQueryEntityDao().loadByRowId(id);
		 }catch (Exception e){
            Log.e(TAG,e.toString());
            // On an exception the result is null, indistinguishable from a row id with no stored
            // entity.
            mGameIconProfileQueryEntity = null;
        }
        return mGameIconProfileQueryEntity;
    }

   	
    
    
}
