/*
 * Stores FriendsEntity objects in the FriendsEntity table, keyed by the text COMPOSITE_KEYS
 * column. Writes go through the bind methods, which copy the ten fields into statement parameters
 * in column order. Reads go through readEntity, which rebuilds an entity from a cursor row
 * starting at a given offset. When built with a DaoSession, the DAO keeps that session and hands
 * it to each entity passed to attachEntity. All key handling uses compositeKeys, never the SQLite
 * row id.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.services.entitys.FriendsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FriendsEntity".
*/
public class FriendsEntityDao extends AbstractDao<FriendsEntity, String> {

    public static final String TABLENAME = "FriendsEntity";

    /**
     * Properties of entity FriendsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the Java name compositeKeys maps to column COMPOSITE_KEYS,
         * while most other columns keep the field name, so raw SQL must use these column names
         * exactly.
         */
        public final static Property CompositeKeys = new Property(0, String.class, "compositeKeys", true, "COMPOSITE_KEYS");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "user_id");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        /**
         * gender is a primitive int, so its column is INTEGER NOT NULL and it needs no null
         * handling on write or read.
         */
        public final static Property Gender = new Property(3, int.class, "gender", false, "gender");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Gouhao = new Property(5, String.class, "gouhao", false, "gouhao");
        public final static Property Name_cn = new Property(6, String.class, "name_cn", false, "name_cn");
        public final static Property Mark_pic = new Property(7, String.class, "mark_pic", false, "mark_pic");
        public final static Property Update_time = new Property(8, String.class, "update_time", false, "update_time");
        /**
         * The field parentId is stored in column PARENT_ID.
         */
        public final static Property ParentId = new Property(9, String.class, "parentId", false, "PARENT_ID");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;


    public FriendsEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, bind indexes 1 to 10 and cursor
        // offsets 0 to 9.
        db.execSQL("CREATE TABLE " + constraint + "\"FriendsEntity\" (" + //
                "\"COMPOSITE_KEYS\" TEXT PRIMARY KEY NOT NULL ," + // 0: compositeKeys
                "\"user_id\" TEXT," + // 1: user_id
                "\"username\" TEXT," + // 2: username
                "\"gender\" INTEGER NOT NULL ," + // 3: gender
                "\"avatar\" TEXT," + // 4: avatar
                "\"gouhao\" TEXT," + // 5: gouhao
                "\"name_cn\" TEXT," + // 6: name_cn
                "\"mark_pic\" TEXT," + // 7: mark_pic
                "\"update_time\" TEXT," + // 8: update_time
                "\"PARENT_ID\" TEXT);"); // 9: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FriendsEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendsEntity entity) {
        // A null String field skips its bind, so clearing first makes it NULL instead of a value
        // left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String compositeKeys = entity.getCompositeKeys();
        // A null compositeKeys leaves the primary key unbound, and the NOT NULL constraint then
        // rejects the insert.
        if (compositeKeys != null) {
            stmt.bindString(1, compositeKeys);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // Always bound because an int cannot be null, which keeps the NOT NULL gender column
        // satisfied.
        stmt.bindLong(4, entity.getGender());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(6, gouhao);
        }
 
        String name_cn = entity.getName_cn();
        if (name_cn != null) {
            stmt.bindString(7, name_cn);
        }
 
        String mark_pic = entity.getMark_pic();
        if (mark_pic != null) {
            stmt.bindString(8, mark_pic);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(10, parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendsEntity entity) {
        // Same steps as the DatabaseStatement variant; the two methods must be changed together to
        // keep writes consistent.
        stmt.clearBindings();
 
        String compositeKeys = entity.getCompositeKeys();
        if (compositeKeys != null) {
            stmt.bindString(1, compositeKeys);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        stmt.bindLong(4, entity.getGender());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(6, gouhao);
        }
 
        String name_cn = entity.getName_cn();
        if (name_cn != null) {
            stmt.bindString(7, name_cn);
        }
 
        String mark_pic = entity.getMark_pic();
        if (mark_pic != null) {
            stmt.bindString(8, mark_pic);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(10, parentId);
        }
    }

    @Override
    protected final void attachEntity(FriendsEntity entity) {
        // Gives the entity the session held by this DAO, which is null if the DAO was built
        // without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset + 0; if this entity's columns start
        // at cursor column 5, the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FriendsEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each text column becomes null where the cursor holds
        // NULL.
        FriendsEntity entity = new FriendsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // compositeKeys
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gouhao
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name_cn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mark_pic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // update_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // parentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendsEntity entity, int offset) {
        entity.setCompositeKeys(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // gender is read with getInt and no null check, matching its NOT NULL column.
        entity.setGender(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGouhao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName_cn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMark_pic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdate_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FriendsEntity entity, long rowId) {
        // The key is the text compositeKeys already set before insert, so rowId is not used.
        return entity.getCompositeKeys();
    }
    
    @Override
    public String getKey(FriendsEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getCompositeKeys();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendsEntity entity) {
        // Dereferences entity, so it must be non-null; an entity whose compositeKeys is null
        // counts as having no key.
        return entity.getCompositeKeys() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows matched by compositeKeys.
        return true;
    }
    
}
