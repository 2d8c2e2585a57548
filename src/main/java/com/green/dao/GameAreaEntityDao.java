package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.GameAreaEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "game_area_table".
*/
public class GameAreaEntityDao extends AbstractDao<GameAreaEntity, Long> {

    public static final String TABLENAME = "game_area_table";

    /**
     * Properties of entity GameAreaEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property Last_time = new Property(3, String.class, "last_time", false, "LAST_TIME");
        public final static Property Next_page_cdn = new Property(4, String.class, "next_page_cdn", false, "NEXT_PAGE_CDN");
    }

    private DaoSession daoSession;


    public GameAreaEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameAreaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"LAST_TIME\" TEXT," + // 3: last_time
                "\"NEXT_PAGE_CDN\" TEXT);"); // 4: next_page_cdn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameAreaEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String last_time = entity.getLast_time();
        if (last_time != null) {
            stmt.bindString(4, last_time);
        }
 
        String next_page_cdn = entity.getNext_page_cdn();
        if (next_page_cdn != null) {
            stmt.bindString(5, next_page_cdn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameAreaEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String last_time = entity.getLast_time();
        if (last_time != null) {
            stmt.bindString(4, last_time);
        }
 
        String next_page_cdn = entity.getNext_page_cdn();
        if (next_page_cdn != null) {
            stmt.bindString(5, next_page_cdn);
        }
    }

    @Override
    protected final void attachEntity(GameAreaEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameAreaEntity readEntity(Cursor cursor, int offset) {
        GameAreaEntity entity = new GameAreaEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // last_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // next_page_cdn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameAreaEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setLast_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNext_page_cdn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameAreaEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameAreaEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameAreaEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
