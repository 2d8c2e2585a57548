package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.greendao.model.GameIconCheckUpdateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GAME_ICON_CHECK_UPDATE_ENTITY".
*/
public class GameIconCheckUpdateEntityDao extends AbstractDao<GameIconCheckUpdateEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_CHECK_UPDATE_ENTITY";

    /**
     * Properties of entity GameIconCheckUpdateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Five_checkUpdate_hash = new Property(1, String.class, "five_checkUpdate_hash", false, "FIVE_CHECK_UPDATE_HASH");
    }


    public GameIconCheckUpdateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameIconCheckUpdateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_CHECK_UPDATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"FIVE_CHECK_UPDATE_HASH\" TEXT);"); // 1: five_checkUpdate_hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_CHECK_UPDATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconCheckUpdateEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String five_checkUpdate_hash = entity.getFive_checkUpdate_hash();
        if (five_checkUpdate_hash != null) {
            stmt.bindString(2, five_checkUpdate_hash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconCheckUpdateEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String five_checkUpdate_hash = entity.getFive_checkUpdate_hash();
        if (five_checkUpdate_hash != null) {
            stmt.bindString(2, five_checkUpdate_hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameIconCheckUpdateEntity readEntity(Cursor cursor, int offset) {
        GameIconCheckUpdateEntity entity = new GameIconCheckUpdateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // five_checkUpdate_hash
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameIconCheckUpdateEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFive_checkUpdate_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameIconCheckUpdateEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameIconCheckUpdateEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconCheckUpdateEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
