package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.greendao.model.UnreadMessagerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UNREAD_MESSAGER_ENTITY".
*/
public class UnreadMessagerEntityDao extends AbstractDao<UnreadMessagerEntity, String> {

    public static final String TABLENAME = "UNREAD_MESSAGER_ENTITY";

    /**
     * Properties of entity UnreadMessagerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CompositeId = new Property(0, String.class, "compositeId", true, "COMPOSITE_ID");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property UnreadCount = new Property(3, int.class, "unreadCount", false, "UNREAD_COUNT");
    }


    public UnreadMessagerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UnreadMessagerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UNREAD_MESSAGER_ENTITY\" (" + //
                "\"COMPOSITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeId
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"UNREAD_COUNT\" INTEGER NOT NULL);"); // 3: unreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNREAD_MESSAGER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnreadMessagerEntity entity) {
        stmt.clearBindings();
 
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
        stmt.bindLong(4, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnreadMessagerEntity entity) {
        stmt.clearBindings();
 
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
        stmt.bindLong(4, entity.getUnreadCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UnreadMessagerEntity readEntity(Cursor cursor, int offset) {
        UnreadMessagerEntity entity = new UnreadMessagerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.getInt(offset + 3) // unreadCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UnreadMessagerEntity entity, int offset) {
        entity.setCompositeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnreadCount(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UnreadMessagerEntity entity, long rowId) {
        return entity.getCompositeId();
    }
    
    @Override
    public String getKey(UnreadMessagerEntity entity) {
        if(entity != null) {
            return entity.getCompositeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnreadMessagerEntity entity) {
        return entity.getCompositeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
