package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.RecommendedUserEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "game_area_rec_table".
*/
public class RecommendedUserEntityDao extends AbstractDao<RecommendedUserEntity, Long> {

    public static final String TABLENAME = "game_area_rec_table";

    /**
     * Properties of entity RecommendedUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property User_pic = new Property(3, String.class, "user_pic", false, "USER_PIC");
        public final static Property User_tag = new Property(4, String.class, "user_tag", false, "USER_TAG");
        public final static Property Tag_color = new Property(5, String.class, "tag_color", false, "TAG_COLOR");
        public final static Property User_id = new Property(6, String.class, "user_id", false, "USER_ID");
        public final static Property Update_time = new Property(7, String.class, "update_time", false, "UPDATE_TIME");
    }

    private Query<RecommendedUserEntity> gameAreaEntity_Rec_userQuery;

    public RecommendedUserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RecommendedUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_rec_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"USER_PIC\" TEXT," + // 3: user_pic
                "\"USER_TAG\" TEXT," + // 4: user_tag
                "\"TAG_COLOR\" TEXT," + // 5: tag_color
                "\"USER_ID\" TEXT," + // 6: user_id
                "\"UPDATE_TIME\" TEXT);"); // 7: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_rec_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecommendedUserEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(4, user_pic);
        }
 
        String user_tag = entity.getUser_tag();
        if (user_tag != null) {
            stmt.bindString(5, user_tag);
        }
 
        String tag_color = entity.getTag_color();
        if (tag_color != null) {
            stmt.bindString(6, tag_color);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(8, update_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecommendedUserEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(4, user_pic);
        }
 
        String user_tag = entity.getUser_tag();
        if (user_tag != null) {
            stmt.bindString(5, user_tag);
        }
 
        String tag_color = entity.getTag_color();
        if (tag_color != null) {
            stmt.bindString(6, tag_color);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(8, update_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecommendedUserEntity readEntity(Cursor cursor, int offset) {
        RecommendedUserEntity entity = new RecommendedUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_tag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag_color
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecommendedUserEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setUser_pic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_tag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag_color(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecommendedUserEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecommendedUserEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecommendedUserEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "rec_user" to-many relationship of GameAreaEntity. */
    public List<RecommendedUserEntity> _queryGameAreaEntity_Rec_user(String cur_game_id, String cur_user_id) {
        synchronized (this) {
            if (gameAreaEntity_Rec_userQuery == null) {
                QueryBuilder<RecommendedUserEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Cur_game_id.eq(null));
                queryBuilder.where(Properties.Cur_user_id.eq(null));
                queryBuilder.orderRaw("T.'" + Properties._id.columnName + "' ASC");
                gameAreaEntity_Rec_userQuery = queryBuilder.build();
            }
        }
        Query<RecommendedUserEntity> query = gameAreaEntity_Rec_userQuery.forCurrentThread();
        query.setParameter(0, cur_game_id);
        query.setParameter(1, cur_user_id);
        return query.list();
    }

}
