/*
 * Hands out LiteOrm handles for two SQLite databases: one shared file, and one file for each
 * signed-in user, chosen from the user id stored in IM config. The singleton keeps the open
 * per-user handle and swaps it whenever the stored id changes. It falls back to the shared
 * database when no user is set. Each database holds a DBVersion row, and updateGlobalDB wipes and
 * recreates the shared database when that row is missing or zero while config rows exist.
 */
package com.evmebex.im.sdk;

import android.content.Context;

import com.evmebex.im.sdk.util.IMConfig;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.litesuits.orm.LiteOrm;

public class DBManager {

    private static DBManager instance;

    /**
     * Written into a database's DBVersion row whenever the stored value differs from it.
     */
    private static final int DB_VERSION = 2;

    private Context context;
    private LiteOrm globalOrm;
    private LiteOrm userOrm;

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton holds no activity.
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    private DBManager(Context context) {

        this.context = context;

        globalOrm = LiteOrm.newSingleInstance(this.context, "lyg_im.db");
    }

    private LiteOrm getUserOrm() {

        // Re-read on every call, so a change of user takes effect on the next database access.
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        if (userId > 0) {

            // For user id 42 this gives "lyg_im_42.db".
            String userDbName = "lyg_im_" + userId + ".db";

            // A handle still open on another user's file is closed before the current user's file
            // is opened.
            if (userOrm != null && !userDbName.equals(userOrm.getDataBaseConfig().dbName)) {
                userOrm.close();
                userOrm = null;
            }

            if (userOrm == null) {

                userOrm = LiteOrm.newSingleInstance(context, userDbName);
                DBVersion version = userOrm.queryById(DBVersion.ID, DBVersion.class);
                if (version == null || version.getVersion() != DB_VERSION) {
                    userOrm.save(DBVersion.getDBVersion(DB_VERSION));
                }
            }
        } else {
            // With no valid user id (0 or below), any per-user handle is closed and callers get
            // the shared database.
            if (userOrm != null) {
                userOrm.close();
                userOrm = null;
            }
        }

        return userOrm == null ? globalOrm : userOrm;
    }

    public LiteOrm getLiteOrm() {
        return getLiteOrm(false);
    }

    public LiteOrm getLiteOrm(boolean isGlobalDb) {
        return isGlobalDb ? globalOrm : getUserOrm();
    }

    public void updateGlobalDB() {

        long configCount = globalOrm.queryCount(IMConfig.class);
        DBVersion dbVersion = null;
        if (configCount > 0) {
            dbVersion = globalOrm.queryById(DBVersion.ID, DBVersion.class);
            // Config rows with no version record, or with version 0, are treated as an older
            // layout, so the whole file is dropped and recreated empty.
            if (dbVersion == null || dbVersion.getVersion() == 0) {
                globalOrm.deleteDatabase();
                globalOrm.openOrCreateDatabase();
            }
        }

        // dbVersion still holds the value read before any wipe, so a wiped database, or one
        // without config rows (dbVersion stays null), gets version 2 written.
        if (dbVersion == null || dbVersion.getVersion() != DB_VERSION) {
            globalOrm.save(DBVersion.getDBVersion(DB_VERSION));
        }
    }

    public void close() {

        if (globalOrm != null) {
            globalOrm.close();
        }

        if (userOrm != null) {
            userOrm.close();
        }

        globalOrm = null;
        userOrm = null;
        // Clearing the singleton lets the next getInstance open fresh handles.
        instance = null;
    }
}
