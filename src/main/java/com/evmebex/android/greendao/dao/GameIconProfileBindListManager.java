/*
 * Loads a single GameIconProfileBindListEntity by SQLite row id via the generated DAO from the
 * shared session.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.model.GameIconProfileBindListEntity;

public class GameIconProfileBindListManager extends BaseDao<GameIconProfileBindListEntity>{
	
   
   
	
	 public GameIconProfileBindListEntity findGameIconProfileBindList(long id){
		 GameIconProfileBindListEntity gameIconProfileBindListEntity;
		 try{
			 gameIconProfileBindListEntity  = 
					DaoManager.getInstance().
					                            getDaoSession().
					                                                getGameIconProfileBindListEntityDao().loadByRowId(id);
		 }catch (Exception e){
            Log.e(TAG,e.toString());
            // Any exception is logged and turned into null, matching what loadByRowId returns for
            // an unknown row id.
            gameIconProfileBindListEntity = null;
        }
        return gameIconProfileBindListEntity;
    }

   	
    
    
}
