package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAG_WITH_STATE".
*/
public class TagWithStateDao extends AbstractDao<TagWithState, String> {

    public static final String TABLENAME = "TAG_WITH_STATE";

    /**
     * Properties of entity TagWithState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId_Tagid = new Property(0, String.class, "userId_Tagid", true, "USER_ID__TAGID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property TagType = new Property(2, Integer.class, "tagType", false, "TAG_TYPE");
        public final static Property DateTime = new Property(3, long.class, "dateTime", false, "DATE_TIME");
    }

    private DaoSession daoSession;

    private final TagWithState.TagTypeConverter tagTypeConverter = new TagWithState.TagTypeConverter();

    public TagWithStateDao(DaoConfig config) {
        super(config);
    }
    
    public TagWithStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_WITH_STATE\" (" + //
                "\"USER_ID__TAGID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId_Tagid
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"TAG_TYPE\" INTEGER," + // 2: tagType
                "\"DATE_TIME\" INTEGER NOT NULL);"); // 3: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_WITH_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagWithState entity) {
        stmt.clearBindings();
 
        String userId_Tagid = entity.getUserId_Tagid();
        if (userId_Tagid != null) {
            stmt.bindString(1, userId_Tagid);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        TagType tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindLong(3, tagTypeConverter.convertToDatabaseValue(tagType));
        }
        stmt.bindLong(4, entity.getDateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagWithState entity) {
        stmt.clearBindings();
 
        String userId_Tagid = entity.getUserId_Tagid();
        if (userId_Tagid != null) {
            stmt.bindString(1, userId_Tagid);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        TagType tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindLong(3, tagTypeConverter.convertToDatabaseValue(tagType));
        }
        stmt.bindLong(4, entity.getDateTime());
    }

    @Override
    protected final void attachEntity(TagWithState entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TagWithState readEntity(Cursor cursor, int offset) {
        TagWithState entity = new TagWithState( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId_Tagid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : tagTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // tagType
            cursor.getLong(offset + 3) // dateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagWithState entity, int offset) {
        entity.setUserId_Tagid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagType(cursor.isNull(offset + 2) ? null : tagTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setDateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TagWithState entity, long rowId) {
        return entity.getUserId_Tagid();
    }
    
    @Override
    public String getKey(TagWithState entity) {
        if(entity != null) {
            return entity.getUserId_Tagid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagWithState entity) {
        return entity.getUserId_Tagid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
