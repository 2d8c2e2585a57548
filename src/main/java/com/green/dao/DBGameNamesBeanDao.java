package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "game_names".
*/
public class DBGameNamesBeanDao extends AbstractDao<DBGameNamesBean, Long> {

    public static final String TABLENAME = "game_names";

    /**
     * Properties of entity DBGameNamesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Game_name_hash = new Property(1, String.class, "game_name_hash", false, "game_name_hash");
    }


    public DBGameNamesBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DBGameNamesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_names\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"game_name_hash\" TEXT);"); // 1: game_name_hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_names\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBGameNamesBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String game_name_hash = entity.getGame_name_hash();
        if (game_name_hash != null) {
            stmt.bindString(2, game_name_hash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGameNamesBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String game_name_hash = entity.getGame_name_hash();
        if (game_name_hash != null) {
            stmt.bindString(2, game_name_hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBGameNamesBean readEntity(Cursor cursor, int offset) {
        DBGameNamesBean entity = new DBGameNamesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // game_name_hash
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBGameNamesBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_name_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBGameNamesBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBGameNamesBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBGameNamesBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
