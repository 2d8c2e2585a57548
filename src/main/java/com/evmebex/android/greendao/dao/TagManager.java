/*
 * Persists Tags rows and adds an insert-or-replace that reports success as a boolean.
 */
package com.evmebex.android.greendao.dao;

import android.util.Log;

import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;

public class TagManager extends BaseDao<Tags> {

    public TagManager() {
    }
    /**
     * True when insertOrReplace returns a row id other than -1; an exception is logged and gives
     * false.
     */
    public boolean insertObject(Tags object) {
        boolean flag = false;
        try {
            if(DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1){
                flag = true;
            }else{
                flag = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }
}
