/*
 * Maps MenuEntity objects to rows of the SQLite table game_area_menu_table through greenDAO's
 * AbstractDao, with a Long key kept in the autoincrement _id column. The base class calls
 * bindValues to copy entity fields into statement slots 1 to 7 in column order. It calls readKey
 * and readEntity to take the same columns back from a cursor, starting at a given offset. After an
 * insert, updateKeyAfterInsert writes the new row id into the entity. A cached, lazily built query
 * returns the menu rows for one game and user pair, sorted by _id.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.gamearea.entity.MenuEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "game_area_menu_table".
 */
public class MenuEntityDao extends AbstractDao<MenuEntity, Long> {

    /**
     * createTable and dropTable spell this name out again in their SQL, so a rename has to change
     * all three places.
     */
    public static final String TABLENAME = "game_area_menu_table";

    /**
     * Properties of entity MenuEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and SQL column
         * name. The ordinal is the cursor offset used in readEntity, and the bind slot is the
         * ordinal plus one, so Menu_id (ordinal 3) is read at offset + 3 and bound to slot 4.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cur_user_id = new Property(1, String.class, "cur_user_id", false, "CUR_USER_ID");
        public final static Property Cur_game_id = new Property(2, String.class, "cur_game_id", false, "CUR_GAME_ID");
        public final static Property Menu_id = new Property(3, String.class, "menu_id", false, "MENU_ID");
        public final static Property Menu_name = new Property(4, String.class, "menu_name", false, "MENU_NAME");
        public final static Property Menu_pic = new Property(5, String.class, "menu_pic", false, "MENU_PIC");
        public final static Property Web_url = new Property(6, String.class, "web_url", false, "WEB_URL");
    }

    /**
     * Built on the first call to _queryGameAreaEntity_Menu and reused on every later call; it is
     * created only while holding the lock on this DAO.
     */
    private Query<MenuEntity> gameAreaEntity_MenuQuery;

    public MenuEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MenuEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"game_area_menu_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CUR_USER_ID\" TEXT NOT NULL ," + // 1: cur_user_id
                "\"CUR_GAME_ID\" TEXT NOT NULL ," + // 2: cur_game_id
                "\"MENU_ID\" TEXT," + // 3: menu_id
                "\"MENU_NAME\" TEXT," + // 4: menu_name
                "\"MENU_PIC\" TEXT," + // 5: menu_pic
                "\"WEB_URL\" TEXT);"); // 6: web_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_area_menu_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuEntity entity) {
        // The compiled statement is reused from one entity to the next. Clearing it first means a
        // slot skipped below for a null field is stored as NULL, not the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves slot 1 NULL, so SQLite assigns the next autoincrement value on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Both ids are bound without a null check, and Android's bindString throws
        // IllegalArgumentException for null. Callers must therefore set both fields, which matches
        // their NOT NULL columns.
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String menu_id = entity.getMenu_id();
        if (menu_id != null) {
            stmt.bindString(4, menu_id);
        }
 
        String menu_name = entity.getMenu_name();
        if (menu_name != null) {
            stmt.bindString(5, menu_name);
        }
 
        String menu_pic = entity.getMenu_pic();
        if (menu_pic != null) {
            stmt.bindString(6, menu_pic);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(7, web_url);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuEntity entity) {
        // Uses the same slot layout as the DatabaseStatement overload above, so the two have to be
        // changed together.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindString(2, entity.getCur_user_id());
        stmt.bindString(3, entity.getCur_game_id());
 
        String menu_id = entity.getMenu_id();
        if (menu_id != null) {
            stmt.bindString(4, menu_id);
        }
 
        String menu_name = entity.getMenu_name();
        if (menu_name != null) {
            stmt.bindString(5, menu_name);
        }
 
        String menu_pic = entity.getMenu_pic();
        if (menu_pic != null) {
            stmt.bindString(6, menu_pic);
        }
 
        String web_url = entity.getWeb_url();
        if (web_url != null) {
            stmt.bindString(7, web_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0. isNull is checked
        // first so that a NULL key comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, in the order of MenuEntity's constructor
        // parameters. The two ids skip the isNull check because their columns are NOT NULL.
        MenuEntity entity = new MenuEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getString(offset + 1), // cur_user_id
            cursor.getString(offset + 2), // cur_game_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menu_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // menu_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // menu_pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // web_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCur_user_id(cursor.getString(offset + 1));
        entity.setCur_game_id(cursor.getString(offset + 2));
        entity.setMenu_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenu_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMenu_pic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeb_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MenuEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which makes it SQLite's row id. Copying rowId into the
        // entity therefore lets later updates and deletes find this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MenuEntity entity) {
        // Unlike getKey, this does not accept a null entity. It returns false while _id is still
        // null, for example on a new entity before insert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the menu to-many relationship of GameAreaEntity. */
    public List<MenuEntity> _queryGameAreaEntity_Menu(String cur_game_id, String cur_user_id) {
        // Locking on this stops two threads from building the cached query at the same time. The
        // lock is released before the parameters are set, because those go to a per-thread copy.
        synchronized (this) {
            if (gameAreaEntity_MenuQuery == null) {
                QueryBuilder<MenuEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot. Slots are numbered in the order the
                // where calls are made, so index 0 is cur_game_id and index 1 is cur_user_id;
                // swapping these two lines would swap the arguments.
                queryBuilder.where(Properties.Cur_game_id.eq(null));
                queryBuilder.where(Properties.Cur_user_id.eq(null));
                // T is the table alias used by the query builder, and this raw clause sorts the
                // results by ascending _id.
                queryBuilder.orderRaw("T.'" + Properties._id.columnName + "' ASC");
                gameAreaEntity_MenuQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so the setParameter
        // calls below cannot clash with another thread using the shared query.
        Query<MenuEntity> query = gameAreaEntity_MenuQuery.forCurrentThread();
        // For example, the arguments "g1" and "u1" return the rows whose CUR_GAME_ID is g1 and
        // CUR_USER_ID is u1, ordered by _id, or an empty list if no row matches.
        query.setParameter(0, cur_game_id);
        query.setParameter(1, cur_user_id);
        return query.list();
    }

}
