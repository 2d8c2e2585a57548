package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.GameEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "game_area_title_table".
*/
public class GameEntityDao extends AbstractDao<GameEntity, Long> {

    public static final String TABLENAME = "game_area_title_table";

    /**
     * Properties of entity GameEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Game_id = new Property(2, String.class, "game_id", false, "GAME_ID");
        public final static Property Game_name = new Property(3, String.class, "game_name", false, "GAME_NAME");
        public final static Property Game_bg = new Property(4, String.class, "game_bg", false, "GAME_BG");
        public final static Property Config_ver = new Property(5, String.class, "config_ver", false, "CONFIG_VER");
        public final static Property Cdn_url = new Property(6, String.class, "cdn_url", false, "CDN_URL");
        public final static Property Signature = new Property(7, String.class, "signature", false, "SIGNATURE");
        public final static Property Game_mark_key = new Property(8, String.class, "game_mark_key", false, "GAME_MARK_KEY");
    }


    public GameEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GameEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_title_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"GAME_ID\" TEXT," + // 2: game_id
                "\"GAME_NAME\" TEXT," + // 3: game_name
                "\"GAME_BG\" TEXT," + // 4: game_bg
                "\"CONFIG_VER\" TEXT," + // 5: config_ver
                "\"CDN_URL\" TEXT," + // 6: cdn_url
                "\"SIGNATURE\" TEXT," + // 7: signature
                "\"GAME_MARK_KEY\" TEXT);"); // 8: game_mark_key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_title_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(4, game_name);
        }
 
        String game_bg = entity.getGame_bg();
        if (game_bg != null) {
            stmt.bindString(5, game_bg);
        }
 
        String config_ver = entity.getConfig_ver();
        if (config_ver != null) {
            stmt.bindString(6, config_ver);
        }
 
        String cdn_url = entity.getCdn_url();
        if (cdn_url != null) {
            stmt.bindString(7, cdn_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
 
        String game_mark_key = entity.getGame_mark_key();
        if (game_mark_key != null) {
            stmt.bindString(9, game_mark_key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(4, game_name);
        }
 
        String game_bg = entity.getGame_bg();
        if (game_bg != null) {
            stmt.bindString(5, game_bg);
        }
 
        String config_ver = entity.getConfig_ver();
        if (config_ver != null) {
            stmt.bindString(6, config_ver);
        }
 
        String cdn_url = entity.getCdn_url();
        if (cdn_url != null) {
            stmt.bindString(7, cdn_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
 
        String game_mark_key = entity.getGame_mark_key();
        if (game_mark_key != null) {
            stmt.bindString(9, game_mark_key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameEntity readEntity(Cursor cursor, int offset) {
        GameEntity entity = new GameEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // game_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // game_bg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // config_ver
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cdn_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signature
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // game_mark_key
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setGame_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGame_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGame_bg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfig_ver(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCdn_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGame_mark_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
