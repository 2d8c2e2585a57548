package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.news.entity.PublicMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PUBLIC_MESSAGE".
*/
public class PublicMessageDao extends AbstractDao<PublicMessage, String> {

    public static final String TABLENAME = "PUBLIC_MESSAGE";

    /**
     * Properties of entity PublicMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "uuid");
        public final static Property Sender_id = new Property(1, long.class, "sender_id", false, "sender_id");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "user_id");
        public final static Property Time = new Property(3, String.class, "time", false, "time");
        public final static Property ExtStr = new Property(4, String.class, "extStr", false, "extStr");
        public final static Property CTT = new Property(5, int.class, "CTT", false, "CTT");
        public final static Property ListMessage = new Property(6, String.class, "listMessage", false, "listMessage");
        public final static Property IsReaded = new Property(7, boolean.class, "isReaded", false, "isReaded");
    }


    public PublicMessageDao(DaoConfig config) {
        super(config);
    }
    
    public PublicMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_MESSAGE\" (" + //
                "\"uuid\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"sender_id\" INTEGER NOT NULL ," + // 1: sender_id
                "\"user_id\" TEXT," + // 2: user_id
                "\"time\" TEXT," + // 3: time
                "\"extStr\" TEXT," + // 4: extStr
                "\"CTT\" INTEGER NOT NULL ," + // 5: CTT
                "\"listMessage\" TEXT," + // 6: listMessage
                "\"isReaded\" INTEGER NOT NULL);"); // 7: isReaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicMessage entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getSender_id());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String extStr = entity.getExtStr();
        if (extStr != null) {
            stmt.bindString(5, extStr);
        }
        stmt.bindLong(6, entity.getCTT());
 
        String listMessage = entity.getListMessage();
        if (listMessage != null) {
            stmt.bindString(7, listMessage);
        }
        stmt.bindLong(8, entity.getIsReaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicMessage entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getSender_id());
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String extStr = entity.getExtStr();
        if (extStr != null) {
            stmt.bindString(5, extStr);
        }
        stmt.bindLong(6, entity.getCTT());
 
        String listMessage = entity.getListMessage();
        if (listMessage != null) {
            stmt.bindString(7, listMessage);
        }
        stmt.bindLong(8, entity.getIsReaded() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PublicMessage readEntity(Cursor cursor, int offset) {
        PublicMessage entity = new PublicMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getLong(offset + 1), // sender_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extStr
            cursor.getInt(offset + 5), // CTT
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // listMessage
            cursor.getShort(offset + 7) != 0 // isReaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PublicMessage entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSender_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCTT(cursor.getInt(offset + 5));
        entity.setListMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsReaded(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PublicMessage entity, long rowId) {
        return entity.getUuid();
    }
    
    @Override
    public String getKey(PublicMessage entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublicMessage entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
