/*
 * Maps MessageGagEntity objects to the two-column MessageGagEntity table through greenDAO's
 * AbstractDao. The key is a String held in the GagUserIdOrGroup column, not a numeric id.
 * bindValues writes the key to slot 1 and parentId to slot 2. readKey and readEntity read the same
 * two columns from a cursor, starting at the given offset. The caller supplies the key, so an
 * insert leaves it unchanged.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.greendao.model.MessageGagEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MessageGagEntity".
 */
public class MessageGagEntityDao extends AbstractDao<MessageGagEntity, String> {

    public static final String TABLENAME = "MessageGagEntity";

    /**
     * Properties of entity MessageGagEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java field is mGagUserIdOrGroup while the column is GagUserIdOrGroup, and parentId
         * keeps its lowercase name. Raw SQL must use the columnName values, not the field names.
         */
        public final static Property MGagUserIdOrGroup = new Property(0, String.class, "mGagUserIdOrGroup", true, "GagUserIdOrGroup");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "parentId");
    }


    public MessageGagEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageGagEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is TEXT PRIMARY KEY NOT NULL, so each stored row needs a distinct,
        // non-null key. A plain insert with a key that already exists fails with a constraint
        // error.
        db.execSQL("CREATE TABLE " + constraint + "\"MessageGagEntity\" (" +
                "\"GagUserIdOrGroup\" TEXT PRIMARY KEY NOT NULL ," + // 0: mGagUserIdOrGroup
                "\"parentId\" TEXT);"); // 1: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MessageGagEntity\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageGagEntity entity) {
        stmt.clearBindings();
 
        String mGagUserIdOrGroup = entity.getMGagUserIdOrGroup();
        // A null key leaves slot 1 NULL after clearBindings, and the NOT NULL key column rejects
        // that on insert.
        if (mGagUserIdOrGroup != null) {
            stmt.bindString(1, mGagUserIdOrGroup);
        }
 
        // parentId is optional. When it is null the slot stays NULL, and readEntity turns that
        // NULL back into null.
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageGagEntity entity) {
        stmt.clearBindings();
 
        String mGagUserIdOrGroup = entity.getMGagUserIdOrGroup();
        if (mGagUserIdOrGroup != null) {
            stmt.bindString(1, mGagUserIdOrGroup);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the text key found at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageGagEntity readEntity(Cursor cursor, int offset) {
        MessageGagEntity entity = new MessageGagEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mGagUserIdOrGroup
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageGagEntity entity, int offset) {
        entity.setMGagUserIdOrGroup(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageGagEntity entity, long rowId) {
        // This table's key is the text column, not SQLite's internal row id, so rowId is ignored
        // and the entity's existing key is returned unchanged.
        return entity.getMGagUserIdOrGroup();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageGagEntity entity) {
        if(entity != null) {
            return entity.getMGagUserIdOrGroup();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageGagEntity entity) {
        // Needs a non-null entity. It returns true once the text key is set, whether or not the
        // row has been stored yet.
        return entity.getMGagUserIdOrGroup() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
