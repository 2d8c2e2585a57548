package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.regroup.bean.dbbean.DBGameNameBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "game_name".
*/
public class DBGameNameBeanDao extends AbstractDao<DBGameNameBean, Long> {

    public static final String TABLENAME = "game_name";

    /**
     * Properties of entity DBGameNameBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Game_type = new Property(1, Long.class, "game_type", false, "game_type");
        public final static Property Game_id = new Property(2, String.class, "game_id", false, "game_id");
        public final static Property Game_name = new Property(3, String.class, "game_name", false, "game_name");
        public final static Property Game_name_en = new Property(4, String.class, "game_name_en", false, "game_name_en");
        public final static Property Game_name_hant = new Property(5, String.class, "game_name_hant", false, "game_name_hant");
        public final static Property Game_name_ge = new Property(6, String.class, "game_name_ge", false, "game_name_ge");
    }


    public DBGameNameBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DBGameNameBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_name\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"game_type\" INTEGER," + // 1: game_type
                "\"game_id\" TEXT," + // 2: game_id
                "\"game_name\" TEXT," + // 3: game_name
                "\"game_name_en\" TEXT," + // 4: game_name_en
                "\"game_name_hant\" TEXT," + // 5: game_name_hant
                "\"game_name_ge\" TEXT);"); // 6: game_name_ge
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_name\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBGameNameBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(2, game_type);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(4, game_name);
        }
 
        String game_name_en = entity.getGame_name_en();
        if (game_name_en != null) {
            stmt.bindString(5, game_name_en);
        }
 
        String game_name_hant = entity.getGame_name_hant();
        if (game_name_hant != null) {
            stmt.bindString(6, game_name_hant);
        }
 
        String game_name_ge = entity.getGame_name_ge();
        if (game_name_ge != null) {
            stmt.bindString(7, game_name_ge);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGameNameBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindLong(2, game_type);
        }
 
        String game_id = entity.getGame_id();
        if (game_id != null) {
            stmt.bindString(3, game_id);
        }
 
        String game_name = entity.getGame_name();
        if (game_name != null) {
            stmt.bindString(4, game_name);
        }
 
        String game_name_en = entity.getGame_name_en();
        if (game_name_en != null) {
            stmt.bindString(5, game_name_en);
        }
 
        String game_name_hant = entity.getGame_name_hant();
        if (game_name_hant != null) {
            stmt.bindString(6, game_name_hant);
        }
 
        String game_name_ge = entity.getGame_name_ge();
        if (game_name_ge != null) {
            stmt.bindString(7, game_name_ge);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBGameNameBean readEntity(Cursor cursor, int offset) {
        DBGameNameBean entity = new DBGameNameBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // game_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // game_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // game_name_en
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // game_name_hant
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // game_name_ge
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBGameNameBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_type(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGame_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGame_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGame_name_en(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGame_name_hant(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGame_name_ge(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBGameNameBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBGameNameBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBGameNameBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
