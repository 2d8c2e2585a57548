package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.core.parse.entity.base.Tags;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAGS".
*/
public class TagsDao extends AbstractDao<Tags, String> {

    public static final String TABLENAME = "TAGS";

    /**
     * Properties of entity Tags.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId_Tagid = new Property(0, String.class, "userId_Tagid", true, "USER_ID__TAGID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Name_hl = new Property(3, String.class, "name_hl", false, "NAME_HL");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Tag_type = new Property(6, String.class, "tag_type", false, "TAG_TYPE");
        public final static Property Tip = new Property(7, String.class, "tip", false, "TIP");
        public final static Property Gouhao = new Property(8, String.class, "gouhao", false, "GOUHAO");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
        public final static Property Shareurl = new Property(11, String.class, "shareurl", false, "SHAREURL");
    }


    public TagsDao(DaoConfig config) {
        super(config);
    }
    
    public TagsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAGS\" (" + //
                "\"USER_ID__TAGID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId_Tagid
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_HL\" TEXT," + // 3: name_hl
                "\"PIC\" TEXT," + // 4: pic
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"TAG_TYPE\" TEXT," + // 6: tag_type
                "\"TIP\" TEXT," + // 7: tip
                "\"GOUHAO\" TEXT," + // 8: gouhao
                "\"AVATAR\" TEXT," + // 9: avatar
                "\"TIME\" INTEGER NOT NULL ," + // 10: time
                "\"SHAREURL\" TEXT);"); // 11: shareurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tags entity) {
        stmt.clearBindings();
 
        String userId_Tagid = entity.getUserId_Tagid();
        if (userId_Tagid != null) {
            stmt.bindString(1, userId_Tagid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String name_hl = entity.getName_hl();
        if (name_hl != null) {
            stmt.bindString(4, name_hl);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String tag_type = entity.getTag_type();
        if (tag_type != null) {
            stmt.bindString(7, tag_type);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(8, tip);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(9, gouhao);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
        stmt.bindLong(11, entity.getTime());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(12, shareurl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tags entity) {
        stmt.clearBindings();
 
        String userId_Tagid = entity.getUserId_Tagid();
        if (userId_Tagid != null) {
            stmt.bindString(1, userId_Tagid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String name_hl = entity.getName_hl();
        if (name_hl != null) {
            stmt.bindString(4, name_hl);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String tag_type = entity.getTag_type();
        if (tag_type != null) {
            stmt.bindString(7, tag_type);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(8, tip);
        }
 
        String gouhao = entity.getGouhao();
        if (gouhao != null) {
            stmt.bindString(9, gouhao);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
        stmt.bindLong(11, entity.getTime());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(12, shareurl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Tags readEntity(Cursor cursor, int offset) {
        Tags entity = new Tags( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId_Tagid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name_hl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tip
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gouhao
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.getLong(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // shareurl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tags entity, int offset) {
        entity.setUserId_Tagid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_hl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGouhao(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setShareurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Tags entity, long rowId) {
        return entity.getUserId_Tagid();
    }
    
    @Override
    public String getKey(Tags entity) {
        if(entity != null) {
            return entity.getUserId_Tagid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tags entity) {
        return entity.getUserId_Tagid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
