/*
 * Keeps a short search history per key, at most five values each. insertHistory checks for the
 * value, evicts the lowest-_id entry when the key is full, then inserts; findByAllHistory lists a
 * key's values newest first, and clearData drops them all.
 */
package com.evmebex.android.greendao.dao;

import com.green.dao.HistoryDao;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.search.entity.History;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager extends BaseDao<History> {
    private static final String TAG = HistoryManager.class.getSimpleName();
    /**
     * Per-key cap: with 5 entries stored, a sixth new value first deletes the oldest, so the count
     * stays at 5.
     */
    private final int MAX_SIZE = 5;

    public void insertHistory(History data)  {
        try {
            // isValueNotStored returns true when the value is NOT stored yet, so a duplicate value
            // is silently skipped rather than moved to the front.
            if (isValueNotStored(data.getValue(), data.getKey()))
            {
                ArrayList<String> list = findByAllHistory(data.getKey());
                if (list.size() >= MAX_SIZE) {
                    History history = DaoManager.getInstance().getDaoSession().queryBuilder(History.class)
                            .where(HistoryDao.Properties.Key.eq(data.getKey()))
                            .orderAsc(HistoryDao.Properties._id).limit(1).unique();
                    deleteByHistory(history);
                }
                HistoryDao historyDao = DaoManager.getInstance().getDaoSession().getHistoryDao();
                historyDao.insertOrReplace(data);
                L.i(TAG,"Insert Success !!!");
            }

        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that nothing was stored.
            e.printStackTrace();
        }
    }

    public <T> void deleteByHistory(T object){
        try{
            DaoManager.getInstance().getDaoSession().delete(object);
            L.i(TAG,"Delete Success !!!");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isValueNotStored(String value, String key){
        History history = DaoManager.getInstance().getDaoSession().queryBuilder(History.class)
                .where(HistoryDao.Properties.Value.eq(value)).where(HistoryDao.Properties.Key.eq(key)).unique();
        return history == null;
    }

    public ArrayList<String> findByAllHistory(String key){
        List<History> list = DaoManager.getInstance().getDaoSession()
                .queryBuilder(History.class).orderDesc(HistoryDao.Properties._id)
                .where(HistoryDao.Properties.Key.eq(key))
                .list();
        ArrayList<String> histories = new ArrayList<>();
        for (History history : list){
            histories.add(history.getValue());
        }
        L.i(TAG,"FindByAllHistory Success !!!");
        return histories;
    }

    public void clearData(String key){
       // Bulk delete in SQL; matching entities already held in the session's identity scope are
       // not detached.
       DaoManager.getInstance().getDaoSession().queryBuilder(History.class).where(HistoryDao.Properties.Key.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
