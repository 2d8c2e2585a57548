package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.BindRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BIND_RECORD".
*/
public class BindRecordDao extends AbstractDao<BindRecord, String> {

    public static final String TABLENAME = "BIND_RECORD";

    /**
     * Properties of entity BindRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, String.class, "user_id", true, "user_id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property UserBindId = new Property(2, String.class, "userBindId", false, "userBindId");
    }


    public BindRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BindRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_RECORD\" (" + //
                "\"user_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"type\" TEXT," + // 1: type
                "\"userBindId\" TEXT);"); // 2: userBindId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BindRecord entity) {
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userBindId = entity.getUserBindId();
        if (userBindId != null) {
            stmt.bindString(3, userBindId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BindRecord entity) {
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userBindId = entity.getUserBindId();
        if (userBindId != null) {
            stmt.bindString(3, userBindId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BindRecord readEntity(Cursor cursor, int offset) {
        BindRecord entity = new BindRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userBindId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BindRecord entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserBindId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BindRecord entity, long rowId) {
        return entity.getUser_id();
    }
    
    @Override
    public String getKey(BindRecord entity) {
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BindRecord entity) {
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
