package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.greendao.model.GameIconEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GAME_ICON_ENTITY".
*/
public class GameIconEntityDao extends AbstractDao<GameIconEntity, Long> {

    public static final String TABLENAME = "GAME_ICON_ENTITY";

    /**
     * Properties of entity GameIconEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Game_id = new Property(1, String.class, "game_id", false, "GAME_ID");
        public final static Property Game_type = new Property(2, Long.class, "game_type", false, "GAME_TYPE");
        public final static Property Game_icon = new Property(3, String.class, "game_icon", false, "GAME_ICON");
    }


    public GameIconEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameIconEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_ICON_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GAME_ID\" TEXT," + // 1: game_id
                "\"GAME_TYPE\" INTEGER," + // 2: game_type
                "\"GAME_ICON\" TEXT);"); // 3: game_icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_ICON_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameIconEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(2, game_id);
        }
 
        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(3, game_type);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameIconEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(2, game_id);
        }
 
        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(3, game_type);
        }
 
        String game_icon = entity.getGame_icon();
        if (game_icon != null) {
            stmt.bindString(4, game_icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameIconEntity readEntity(Cursor cursor, int offset) {
        GameIconEntity entity = new GameIconEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // game_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // game_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // game_icon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameIconEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGame_type(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGame_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameIconEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameIconEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameIconEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
