/*
 * Maps MyFocusonYardBean objects to rows of the 15-column table myfocusonyard_table through
 * greenDAO's AbstractDao, with a Long key in the autoincrement _id column. bindValues copies the
 * bean's fields into statement slots 1 to 15 in Properties ordinal order, and readEntity reads
 * them back from a cursor, starting at an offset, in the same order. Eleven String fields and the
 * Long key may be null and are bound only when set. The three int fields are always bound and live
 * in NOT NULL columns. After an insert, updateKeyAfterInsert copies the new row id into the bean.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.reyard.bean.MyFocusonYardBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "myfocusonyard_table".
 */
public class MyFocusonYardBeanDao extends AbstractDao<MyFocusonYardBean, Long> {

    /**
     * createTable and dropTable repeat this name literally in their SQL, so all three must stay in
     * step.
     */
    public static final String TABLENAME = "myfocusonyard_table";

    /**
     * Properties of entity MyFocusonYardBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field is named id but its column is _id. Query conditions use columnName, so
         * Properties.Id is the way to refer to this column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Yard_userid = new Property(1, String.class, "yard_userid", false, "yard_userid");
        public final static Property Yard_id = new Property(2, String.class, "yard_id", false, "yard_id");
        public final static Property Yard_icon = new Property(3, String.class, "yard_icon", false, "yard_icon");
        public final static Property Yard_name = new Property(4, String.class, "yard_name", false, "yard_name");
        /**
         * From this ordinal on the column names are uppercase, while ordinals 1 to 4 keep
         * lowercase names such as yard_userid. Raw SQL must match each columnName exactly.
         */
        public final static Property Yard_pic = new Property(5, String.class, "yard_pic", false, "YARD_PIC");
        public final static Property Yard_description = new Property(6, String.class, "yard_description", false, "YARD_DESCRIPTION");
        public final static Property Yard_msg = new Property(7, String.class, "yard_msg", false, "YARD_MSG");
        public final static Property Yard_num = new Property(8, String.class, "yard_num", false, "YARD_NUM");
        /**
         * yard_mark, link_yard_type and yard_right are primitive ints, so they cannot hold null,
         * and their columns are declared NOT NULL.
         */
        public final static Property Yard_mark = new Property(9, int.class, "yard_mark", false, "YARD_MARK");
        public final static Property Link_yard_type = new Property(10, int.class, "link_yard_type", false, "LINK_YARD_TYPE");
        public final static Property Yard_type = new Property(11, String.class, "yard_type", false, "YARD_TYPE");
        public final static Property Yard_game = new Property(12, String.class, "yard_game", false, "YARD_GAME");
        public final static Property Yard_loading = new Property(13, String.class, "yard_loading", false, "YARD_LOADING");
        public final static Property Yard_right = new Property(14, int.class, "yard_right", false, "YARD_RIGHT");
    }


    public MyFocusonYardBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The two-argument form also passes the DaoSession that owns this DAO to the base class.
     */
    public MyFocusonYardBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it runs
        // without error against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"myfocusonyard_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"yard_userid\" TEXT," + // 1: yard_userid
                "\"yard_id\" TEXT," + // 2: yard_id
                "\"yard_icon\" TEXT," + // 3: yard_icon
                "\"yard_name\" TEXT," + // 4: yard_name
                "\"YARD_PIC\" TEXT," + // 5: yard_pic
                "\"YARD_DESCRIPTION\" TEXT," + // 6: yard_description
                "\"YARD_MSG\" TEXT," + // 7: yard_msg
                "\"YARD_NUM\" TEXT," + // 8: yard_num
                "\"YARD_MARK\" INTEGER NOT NULL ," + // 9: yard_mark
                "\"LINK_YARD_TYPE\" INTEGER NOT NULL ," + // 10: link_yard_type
                "\"YARD_TYPE\" TEXT," + // 11: yard_type
                "\"YARD_GAME\" TEXT," + // 12: yard_game
                "\"YARD_LOADING\" TEXT," + // 13: yard_loading
                "\"YARD_RIGHT\" INTEGER NOT NULL );"); // 14: yard_right
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myfocusonyard_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyFocusonYardBean entity) {
        // clearBindings resets every slot on this reused statement. A field skipped below because
        // it is null is then written as NULL, not left with the previous bean's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the next autoincrement _id. A set id
        // writes to that exact _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each slot number is the ordinal plus one. yard_userid has ordinal 1 and binds to slot 2;
        // yard_num has ordinal 8 and binds to slot 9.
        String yard_userid = entity.getYard_userid();
        if (yard_userid != null) {
            stmt.bindString(2, yard_userid);
        }
 
        String yard_id = entity.getYard_id();
        if (yard_id != null) {
            stmt.bindString(3, yard_id);
        }
 
        String yard_icon = entity.getYard_icon();
        if (yard_icon != null) {
            stmt.bindString(4, yard_icon);
        }
 
        String yard_name = entity.getYard_name();
        if (yard_name != null) {
            stmt.bindString(5, yard_name);
        }
 
        String yard_pic = entity.getYard_pic();
        if (yard_pic != null) {
            stmt.bindString(6, yard_pic);
        }
 
        String yard_description = entity.getYard_description();
        if (yard_description != null) {
            stmt.bindString(7, yard_description);
        }
 
        String yard_msg = entity.getYard_msg();
        if (yard_msg != null) {
            stmt.bindString(8, yard_msg);
        }
 
        String yard_num = entity.getYard_num();
        if (yard_num != null) {
            stmt.bindString(9, yard_num);
        }
        // The int getters are widened to long by bindLong and need no null check. They fill slots
        // 10 and 11, for ordinals 9 and 10.
        stmt.bindLong(10, entity.getYard_mark());
        stmt.bindLong(11, entity.getLink_yard_type());
 
        String yard_type = entity.getYard_type();
        if (yard_type != null) {
            stmt.bindString(12, yard_type);
        }
 
        String yard_game = entity.getYard_game();
        if (yard_game != null) {
            stmt.bindString(13, yard_game);
        }
 
        String yard_loading = entity.getYard_loading();
        if (yard_loading != null) {
            stmt.bindString(14, yard_loading);
        }
        // yard_right is the last column (ordinal 14) and fills the final slot, 15. Adding a column
        // means extending this numbering, the table SQL and both readEntity forms together.
        stmt.bindLong(15, entity.getYard_right());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyFocusonYardBean entity) {
        // Mirrors the DatabaseStatement overload slot for slot, so any change to one must also be
        // made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String yard_userid = entity.getYard_userid();
        if (yard_userid != null) {
            stmt.bindString(2, yard_userid);
        }
 
        String yard_id = entity.getYard_id();
        if (yard_id != null) {
            stmt.bindString(3, yard_id);
        }
 
        String yard_icon = entity.getYard_icon();
        if (yard_icon != null) {
            stmt.bindString(4, yard_icon);
        }
 
        String yard_name = entity.getYard_name();
        if (yard_name != null) {
            stmt.bindString(5, yard_name);
        }
 
        String yard_pic = entity.getYard_pic();
        if (yard_pic != null) {
            stmt.bindString(6, yard_pic);
        }
 
        String yard_description = entity.getYard_description();
        if (yard_description != null) {
            stmt.bindString(7, yard_description);
        }
 
        String yard_msg = entity.getYard_msg();
        if (yard_msg != null) {
            stmt.bindString(8, yard_msg);
        }
 
        String yard_num = entity.getYard_num();
        if (yard_num != null) {
            stmt.bindString(9, yard_num);
        }
        stmt.bindLong(10, entity.getYard_mark());
        stmt.bindLong(11, entity.getLink_yard_type());
 
        String yard_type = entity.getYard_type();
        if (yard_type != null) {
            stmt.bindString(12, yard_type);
        }
 
        String yard_game = entity.getYard_game();
        if (yard_game != null) {
            stmt.bindString(13, yard_game);
        }
 
        String yard_loading = entity.getYard_loading();
        if (yard_loading != null) {
            stmt.bindString(14, yard_loading);
        }
        stmt.bindLong(15, entity.getYard_right());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. isNull is checked first so that a NULL key
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyFocusonYardBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the bean constructor's parameter order, and each column is read at
        // offset plus its ordinal. For example, with offset 3, yard_mark (ordinal 9) is read from
        // cursor column 12. The int columns are read with getInt and no isNull check because they
        // are NOT NULL.
        MyFocusonYardBean entity = new MyFocusonYardBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // yard_userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // yard_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // yard_icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // yard_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // yard_pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // yard_description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // yard_msg
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // yard_num
            cursor.getInt(offset + 9), // yard_mark
            cursor.getInt(offset + 10), // link_yard_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // yard_type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // yard_game
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // yard_loading
            cursor.getInt(offset + 14) // yard_right
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyFocusonYardBean entity, int offset) {
        // Overwrites every field of an existing bean from the current cursor row, using the same
        // offsets as the constructor form. Text columns that are NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYard_userid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYard_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYard_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYard_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYard_pic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYard_description(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYard_msg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYard_num(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYard_mark(cursor.getInt(offset + 9));
        entity.setLink_yard_type(cursor.getInt(offset + 10));
        entity.setYard_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setYard_game(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setYard_loading(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYard_right(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyFocusonYardBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowId returned by the insert is the bean's new
        // key. Storing it lets a later update or delete of this bean reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyFocusonYardBean entity) {
        // A null bean returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyFocusonYardBean entity) {
        // Requires a non-null bean. It returns false while id is null, as with a bean built before
        // its first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows of this table to be updated through this DAO.
        return true;
    }
    
}
