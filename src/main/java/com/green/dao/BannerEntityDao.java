package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.BannerEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "game_area_banner_table".
*/
public class BannerEntityDao extends AbstractDao<BannerEntity, Long> {

    public static final String TABLENAME = "game_area_banner_table";

    /**
     * Properties of entity BannerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property Pic_id = new Property(3, String.class, "pic_id", false, "PIC_ID");
        public final static Property Pic_url = new Property(4, String.class, "pic_url", false, "PIC_URL");
        public final static Property Web_url = new Property(5, String.class, "web_url", false, "WEB_URL");
    }

    private Query<BannerEntity> gameAreaEntity_CarouselQuery;

    public BannerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BannerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_banner_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"PIC_ID\" TEXT," + // 3: pic_id
                "\"PIC_URL\" TEXT," + // 4: pic_url
                "\"WEB_URL\" TEXT);"); // 5: web_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_banner_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String pic_id = entity.getPic_id();
        if (pic_id != null) {
            stmt.bindString(4, pic_id);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(5, pic_url);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(6, web_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String pic_id = entity.getPic_id();
        if (pic_id != null) {
            stmt.bindString(4, pic_id);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(5, pic_url);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(6, web_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BannerEntity readEntity(Cursor cursor, int offset) {
        BannerEntity entity = new BannerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // web_url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BannerEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setPic_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeb_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BannerEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BannerEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BannerEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "carousel" to-many relationship of GameAreaEntity. */
    public List<BannerEntity> _queryGameAreaEntity_Carousel(String cur_game_id, String cur_user_id) {
        synchronized (this) {
            if (gameAreaEntity_CarouselQuery == null) {
                QueryBuilder<BannerEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Cur_game_id.eq(null));
                queryBuilder.where(Properties.Cur_user_id.eq(null));
                queryBuilder.orderRaw("T.'" + Properties._id.columnName + "' ASC");
                gameAreaEntity_CarouselQuery = queryBuilder.build();
            }
        }
        Query<BannerEntity> query = gameAreaEntity_CarouselQuery.forCurrentThread();
        query.setParameter(0, cur_game_id);
        query.setParameter(1, cur_user_id);
        return query.list();
    }

}
