package com.evmebex.android.greendao;

import com.evmebex.android.common.MyApplication;
import com.green.dao.DaoMaster;
import com.green.dao.DaoSession;

/**
 * Holds the one greenDAO database of the app (opened through MyOpenHelper on the application
 * context) and the session that every manager works on.
 */
public class DaoManager {

    private static volatile DaoManager manager;

    private MyOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager();
                }
            }
        }
        return manager;
    }

    private synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            mHelper = new MyOpenHelper(MyApplication.appContext);
            mDaoMaster = new DaoMaster(mHelper.getWritableDb());
        }
        return mDaoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /**
     * Closes the database; the next getDaoSession opens it again.
     */
    public synchronized void closeConnection() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        mDaoMaster = null;
    }
}
