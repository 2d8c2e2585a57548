package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.reyard.bean.dbbean.DbYearBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DB_YEAR_BEAN".
*/
public class DbYearBeanDao extends AbstractDao<DbYearBean, Long> {

    public static final String TABLENAME = "DB_YEAR_BEAN";

    /**
     * Properties of entity DbYearBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Userid = new Property(2, String.class, "userid", false, "USERID");
        public final static Property Yard = new Property(3, String.class, "yard", false, "YARD");
        public final static Property Yardid = new Property(4, String.class, "yardid", false, "YARDID");
    }


    public DbYearBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DbYearBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_YEAR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"USERID\" TEXT," + // 2: userid
                "\"YARD\" TEXT," + // 3: yard
                "\"YARDID\" TEXT UNIQUE);"); // 4: yardid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DB_YEAR_BEAN_YARDID ON \"DB_YEAR_BEAN\"" +
                " (\"YARDID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_YEAR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbYearBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
 
        String yard = entity.getYard();
        if (yard != null) {
            stmt.bindString(4, yard);
        }
 
        String yardid = entity.getYardid();
        if (yardid != null) {
            stmt.bindString(5, yardid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbYearBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
 
        String yard = entity.getYard();
        if (yard != null) {
            stmt.bindString(4, yard);
        }
 
        String yardid = entity.getYardid();
        if (yardid != null) {
            stmt.bindString(5, yardid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbYearBean readEntity(Cursor cursor, int offset) {
        DbYearBean entity = new DbYearBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // yard
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // yardid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbYearBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYardid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbYearBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbYearBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbYearBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
