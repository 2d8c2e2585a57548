/*
 * Maps DBGroupMembersRelBean objects to and from the group_members_rel table, which holds one text
 * value per group and is keyed by the group_id string. The static table methods build or remove
 * the schema. The bind methods copy an entity into statement parameters in column order, and the
 * read methods rebuild an entity from a cursor row. Every key method reads group_id, so greenDAO
 * finds, updates and caches rows by it.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBGroupMembersRelBeanDao extends AbstractDao<DBGroupMembersRelBean, String> {

    public static final String TABLENAME = "group_members_rel";


    public static class Properties {
        /**
         * Ordinal 0 is v and ordinal 1 is the primary key group_id, matching the column order in
         * createTable, bind indexes 1 and 2, and cursor offsets 0 and 1; changing one of these
         * without the others misaligns the data.
         */
        public final static Property V = new Property(0, String.class, "v", false, "v");
        public final static Property Group_id = new Property(1, String.class, "group_id", true, "group_id");
    }


    public DBGroupMembersRelBeanDao(DaoConfig config) {
        super(config);
    }

    public DBGroupMembersRelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"group_members_rel\" (" + //
                "\"v\" TEXT," + // 0: v
                "\"group_id\" TEXT PRIMARY KEY NOT NULL UNIQUE );"); // 1: group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_members_rel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBGroupMembersRelBean entity) {
        // A null field skips its bind, so clearing first makes it NULL rather than the value left
        // from an earlier entity on a reused statement.
        stmt.clearBindings();

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(1, v);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            // A null group_id leaves parameter 2 unbound, and the NOT NULL key column then rejects
            // the insert.
            stmt.bindString(2, group_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGroupMembersRelBean entity) {
        stmt.clearBindings();

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(1, v);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1; with offset 0 that is cursor
        // column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public DBGroupMembersRelBean readEntity(Cursor cursor, int offset) {
        DBGroupMembersRelBean entity = new DBGroupMembersRelBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // v
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // group_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBGroupMembersRelBean entity, int offset) {
        entity.setV(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(DBGroupMembersRelBean entity, long rowId) {
        // The key is the text group_id the entity already carries, so the SQLite rowId is not
        // used.
        return entity.getGroup_id();
    }

    @Override
    public String getKey(DBGroupMembersRelBean entity) {
        return entity != null ? entity.getGroup_id() : null;
    }

    @Override
    public boolean hasKey(DBGroupMembersRelBean entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getGroup_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
