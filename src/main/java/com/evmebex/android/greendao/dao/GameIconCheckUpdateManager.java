/*
 * Looks up a GameIconCheckUpdateEntity by its SQLite row id through the session's generated DAO.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.model.GameIconCheckUpdateEntity;

public class GameIconCheckUpdateManager extends BaseDao<GameIconCheckUpdateEntity>{
	
   
   
	
	 public GameIconCheckUpdateEntity findGameIconCheckUpdate(long id){
		 GameIconCheckUpdateEntity mGameIconCheckUpdateEntity;
		 try{
			 mGameIconCheckUpdateEntity  = 
					DaoManager.getInstance().
					                            getDaoSession().
					                                                getGameIconCheckUpdateEntityDao().loadByRowId(id);
		 }catch (Exception e){
	            Log.e(TAG,e.toString());
	            // A thrown error is logged and becomes null, the same result loadByRowId gives
	            // when no row has that id.
	            mGameIconCheckUpdateEntity = null;
	        }
	        return mGameIconCheckUpdateEntity;
    }

   	
    
    
}
