/*
 * Fetches one GameIconFriendListEntity by SQLite row id from the session's generated DAO.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.model.GameIconFriendListEntity;

public class GameIconFriendListManager extends BaseDao<GameIconFriendListEntity>{
	
   
   
	
	 public GameIconFriendListEntity findGameIconFriendList(long id){
		 GameIconFriendListEntity mGameIconFriendListEntity;
		 try{
			 mGameIconFriendListEntity  = 
					DaoManager.getInstance().
					                            getDaoSession().
					                                                getGameIconFriendListEntityDao().loadByRowId(id);
		 }catch (Exception e){
            Log.e(TAG,e.toString());
            // Errors are logged and mapped to null, so a failed load and a missing row look the
            // same to callers.
            mGameIconFriendListEntity = null;
        }
        return mGameIconFriendListEntity;
    }

   	
    
    
}
