package com.evmebex.android.greendao;

import android.database.Cursor;
import android.util.Log;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Common operations of the data managers, all on the one session of DaoManager. Write errors are
 * logged and reported as false rather than thrown.
 */
public class BaseDao<T> {

    public static final String TAG = BaseDao.class.getSimpleName();

    public boolean insertObject(T object) {
        boolean flag = false;
        try {
            flag = DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    public boolean updateObject(T object) {
        boolean flag = false;
        if (object == null) {
            return flag;
        }
        try {
            DaoManager.getInstance().getDaoSession().update(object);
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    /**
     * Updates every row of the list in one transaction of the DAO for the given entity class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean updateMultObject(final List<T> objects, Class clss) {
        boolean flag = false;
        if (objects == null || objects.isEmpty()) {
            return flag;
        }
        try {
            DaoManager.getInstance().getDaoSession().getDao(clss).updateInTx(objects);
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    public boolean deleteObject(T object) {
        boolean flag = false;
        try {
            DaoManager.getInstance().getDaoSession().delete(object);
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    /**
     * Deletes the rows of the list, each through the DAO of its own class.
     */
    @SuppressWarnings("rawtypes")
    public boolean deleteMultObject(final List<T> objects, Class clss) {
        boolean flag = false;
        if (objects == null || objects.isEmpty()) {
            return flag;
        }
        try {
            for (T object : objects) {
                DaoManager.getInstance().getDaoSession().delete(object);
            }
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean deleteAll(Class clss) {
        boolean flag = false;
        try {
            DaoManager.getInstance().getDaoSession().deleteAll(clss);
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }

    /**
     * A query on the table of the given entity class, which need not be this manager's own.
     */
    public <Q> QueryBuilder<Q> getQueryBuilder(Class<Q> object) {
        return DaoManager.getInstance().getDaoSession().queryBuilder(object);
    }

    /**
     * Runs a raw query on the session's database; the caller closes the cursor.
     */
    public Cursor getCursor(String sql, String... args) {
        return DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, args);
    }
}
