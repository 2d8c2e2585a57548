package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.common.entity.SystemMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_MESSAGE".
*/
public class SystemMessageDao extends AbstractDao<SystemMessage, String> {

    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CompositeId = new Property(0, String.class, "compositeId", true, "COMPOSITE_ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property ReceiveTime = new Property(2, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Invitetype = new Property(4, int.class, "invitetype", false, "INVITETYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Default_title = new Property(6, String.class, "default_title", false, "DEFAULT_TITLE");
        public final static Property Default_content = new Property(7, String.class, "default_content", false, "DEFAULT_CONTENT");
        public final static Property IsReaded = new Property(8, boolean.class, "isReaded", false, "IS_READED");
        public final static Property ExtStr = new Property(9, String.class, "extStr", false, "EXT_STR");
        public final static Property User_id = new Property(10, String.class, "user_id", false, "USER_ID");
    }


    public SystemMessageDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE\" (" + //
                "\"COMPOSITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeId
                "\"KEY\" TEXT," + // 1: key
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 2: receiveTime
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"INVITETYPE\" INTEGER NOT NULL ," + // 4: invitetype
                "\"CONTENT\" TEXT," + // 5: content
                "\"DEFAULT_TITLE\" TEXT," + // 6: default_title
                "\"DEFAULT_CONTENT\" TEXT," + // 7: default_content
                "\"IS_READED\" INTEGER NOT NULL ," + // 8: isReaded
                "\"EXT_STR\" TEXT," + // 9: extStr
                "\"USER_ID\" TEXT);"); // 10: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessage entity) {
        stmt.clearBindings();
 
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getReceiveTime());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getInvitetype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String default_title = entity.getDefault_title();
        if (default_title != null) {
            stmt.bindString(7, default_title);
        }
 
        String default_content = entity.getDefault_content();
        if (default_content != null) {
            stmt.bindString(8, default_content);
        }
        stmt.bindLong(9, entity.getIsReaded() ? 1L: 0L);
 
        String extStr = entity.getExtStr();
        if (extStr != null) {
            stmt.bindString(10, extStr);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(11, user_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        stmt.clearBindings();
 
        String compositeId = entity.getCompositeId();
        if (compositeId != null) {
            stmt.bindString(1, compositeId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getReceiveTime());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getInvitetype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String default_title = entity.getDefault_title();
        if (default_title != null) {
            stmt.bindString(7, default_title);
        }
 
        String default_content = entity.getDefault_content();
        if (default_content != null) {
            stmt.bindString(8, default_content);
        }
        stmt.bindLong(9, entity.getIsReaded() ? 1L: 0L);
 
        String extStr = entity.getExtStr();
        if (extStr != null) {
            stmt.bindString(10, extStr);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(11, user_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        SystemMessage entity = new SystemMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.getLong(offset + 2), // receiveTime
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // invitetype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // default_title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // default_content
            cursor.getShort(offset + 8) != 0, // isReaded
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extStr
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // user_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        entity.setCompositeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceiveTime(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setInvitetype(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefault_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDefault_content(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsReaded(cursor.getShort(offset + 8) != 0);
        entity.setExtStr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUser_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SystemMessage entity, long rowId) {
        return entity.getCompositeId();
    }
    
    @Override
    public String getKey(SystemMessage entity) {
        if(entity != null) {
            return entity.getCompositeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemMessage entity) {
        return entity.getCompositeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
