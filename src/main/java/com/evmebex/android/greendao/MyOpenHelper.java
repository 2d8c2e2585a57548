/*
 * Opens the greenDAO SQLite database, creating all generated tables on first open and migrating
 * older schemas in place. onUpgrade switches on the stored version and falls through from the
 * version 5 step into the version 6 step, so both run in order. Column additions go through
 * addColumnForTable, which adds a column only when checkColumnExist1 does not find it, so a
 * repeated step does not fail on a duplicate column.
 */
package com.evmebex.android.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.green.dao.DBGroupNoticeBeanDao;
import com.green.dao.DBRecommendDao;
import com.green.dao.DaoMaster;
import com.green.dao.GameAreaFlowReadDao;
import com.green.dao.HistoryDao;
import com.green.dao.PublicMemberDao;
import com.green.dao.PublicMessageDao;
import com.evmebex.im.sdk.util.L;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class MyOpenHelper extends DatabaseOpenHelper{

    private static final String DB_NAME = "laoyuegous.db";

    public MyOpenHelper(Context context) {
        this(context, DB_NAME);
    }

    public MyOpenHelper(Context context, String name) {
        // Version 7 is the current schema; an older stored version makes the framework call
        // onUpgrade with it as oldVersion.
        this(context, name, 7);
    }

    public MyOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        Log.i("MyOpenHelper", "==MyOpenHelper==name=="+name+"==version=="+version);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);

        Log.i("MyOpenHelper", "==onCreate==");
        // The true flag adds IF NOT EXISTS, so tables already present are left as they are.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i("MyOpenHelper", "onUpgrade==oldVersion=="+oldVersion+"==newVersion=="+newVersion);
        // Only old versions 5 and 6 are migrated; any other value takes the default branch and
        // changes nothing.
        switch (oldVersion) {
            // Starting from 5, this block runs and then, with no break, the version 6 step runs as
            // well.
            case 5://GAME_MARK_KEY, MARK_TEXT, MARK_COLOR, IMAGE_TYPE, CONTENT_VIDEO, VIEW_COUNT, YARD_MSG
                addColumnForTable(db, "game_area_title_table", "GAME_MARK_KEY", "TEXT");

                // createTable with true creates the table only when it is missing.
                GameAreaFlowReadDao.createTable(db, true);

                addColumnForTable(db, "game_area_flow_table", "MARK_TEXT", "TEXT");
                addColumnForTable(db, "game_area_flow_table", "MARK_COLOR", "TEXT");
                addColumnForTable(db, "game_area_flow_table", "VIEW_COUNT", "TEXT");
                addColumnForTable(db, "game_area_flow_table", "CONTENT_VIDEO", "TEXT");
                addColumnForTable(db, "game_area_flow_table", "IMAGE_TYPE", "TEXT");

                addColumnForTable(db, "myfocusonyard_table", "YARD_MSG", "TEXT");

                addColumnForTable(db, "group_member", "cur_user_id", "TEXT");
                addColumnForTable(db, "group_member", "name_cn", "TEXT");

                addColumnForTable(db, "V2GroupNoticeInfo", "status", "TEXT");

                HistoryDao.createTable(db, true);
                PublicMemberDao.createTable(db, true);
                PublicMessageDao.createTable(db, true);

                DBRecommendDao.createTable(db, true);
            case 6:
                DBGroupNoticeBeanDao.createTable(db, true);

                // SQLite accepts any type name here; under its affinity rules Long gives the
                // column numeric affinity.
                addColumnForTable(db, "bi_table", "_id", "Long");
                break;
            default:
                break;
        }
    }

    /**
     * 向表格添加新的列
     */
    private void addColumnForTable(Database db, String tableName, String
            columnName, String columnType){

        // The existence check looks at the table's real column names, so a column whose name is
        // only part of a longer one does not count as present. For example, "id" is not found
        // inside "_id".
        if(!checkColumnExist1(db, tableName, columnName)) {
            L.i("LygOpenHelper","addColumnForTable=="+tableName+"=="+columnName+"=="+columnType);
            // The names are joined straight into the SQL text; existing rows get NULL in the added
            // column.
            String sqlStr = "ALTER TABLE " + tableName + " ADD COLUMN "
                    + columnName + " " + columnType;
            db.execSQL(sqlStr);
        }
    }

    /**
     * 判断某张表中是否存在某一列，方式1（注意：不是用moveToFirst）
     */
    private boolean checkColumnExist1(Database db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still lists every column name, which
            // getColumnIndex searches and answers with -1 when the name is absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            // A failed query, for example on a table that does not exist, is logged and reported
            // as false.
            L.e("LygOpenHelper","checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 判断某张表中是否存在某一列，方式2（注意：是用moveToFirst）
     */
    private boolean checkColumnExist2(Database db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Matches the column name with LIKE against the table's CREATE statement in
            // sqlite_master, so the text counts wherever it appears in that statement.
            cursor = db
                    .rawQuery(
                            "select * from sqlite_master where name = ? and sql like ?",
                            new String[]{tableName, "%" + columnName + "%"});

            result = null != cursor && cursor.moveToFirst();
            if(result){
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return true;
            }
        } catch (Exception e) {
            L.e("LygOpenHelper","checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}
