package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.greendao.model.GameIconProfileQueryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GAME_ICON_PROFILE_QUERY_ENTITY".
*/
public class GameIconProfileQueryEntityDao extends AbstractDao<GameIconProfileQueryEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_PROFILE_QUERY_ENTITY";

    /**
     * Properties of entity GameIconProfileQueryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Profile_query_hash = new Property(1, String.class, "profile_query_hash", false, "PROFILE_QUERY_HASH");
    }


    public GameIconProfileQueryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameIconProfileQueryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_PROFILE_QUERY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"PROFILE_QUERY_HASH\" TEXT);"); // 1: profile_query_hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_PROFILE_QUERY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconProfileQueryEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String profile_query_hash = entity.getProfile_query_hash();
        if (profile_query_hash != null) {
            stmt.bindString(2, profile_query_hash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconProfileQueryEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String profile_query_hash = entity.getProfile_query_hash();
        if (profile_query_hash != null) {
            stmt.bindString(2, profile_query_hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameIconProfileQueryEntity readEntity(Cursor cursor, int offset) {
        GameIconProfileQueryEntity entity = new GameIconProfileQueryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // profile_query_hash
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameIconProfileQueryEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfile_query_hash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameIconProfileQueryEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameIconProfileQueryEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconProfileQueryEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
