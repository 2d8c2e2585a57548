// Stand-in for LiteOrm (com.litesuits.orm): stores annotated entity classes in an SQLite database
// file of the app, one table per class (CREATE TABLE IF NOT EXISTS on first use, missing columns
// added), every value passed as a bind argument.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.EntityTable;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final Context context;
    private final DataBaseConfig config;
    private SQLiteDatabase database;
    private final Set<String> checkedTables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = new DataBaseConfig(dbName);
        openOrCreateDatabase();
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public DataBaseConfig getDataBaseConfig() {
        return config;
    }

    public synchronized SQLiteDatabase openOrCreateDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            checkedTables.clear();
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        checkedTables.clear();
    }

    public synchronized boolean deleteDatabase() {
        close();
        return context.deleteDatabase(config.dbName);
    }

    /**
     * Inserts a new row; an auto-increment key gets the row id, which is also returned. Returns -1
     * when the row could not be written (for example a key that exists already).
     */
    public synchronized long insert(Object entity) {
        return write(entity, ConflictAlgorithm.None);
    }

    /** Inserts the row, or replaces the row with the same key. */
    public synchronized long save(Object entity) {
        return write(entity, ConflictAlgorithm.Replace);
    }

    /** Saves every entity in one transaction; returns how many were written. */
    public synchronized <T> int save(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = openOrCreateDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (write(entity, ConflictAlgorithm.Replace) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private long write(Object entity, ConflictAlgorithm algorithm) {
        if (entity == null) {
            return -1;
        }
        EntityTable table = table(entity.getClass());
        Map<String, Object> values = table.toValues(entity);
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String column : values.keySet()) {
            if (columns.length() > 0) {
                columns.append(',');
                marks.append(',');
            }
            columns.append('"').append(column).append('"');
            marks.append('?');
        }
        String sql = "INSERT" + algorithm.getSql() + " INTO \"" + table.name + "\" (" + columns + ") VALUES (" + marks + ")";
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bind(statement, 1, values.values().toArray());
            long rowId = statement.executeInsert();
            if (rowId != -1) {
                table.setAutoKey(entity, rowId);
            }
            return rowId;
        } catch (SQLException e) {
            Log.e(TAG, "write failed: " + sql, e);
            return -1;
        } finally {
            statement.close();
        }
    }

    /** Rewrites every column of the row with the entity's key; returns the rows changed. */
    public synchronized int update(Object entity) {
        EntityTable table = table(entity.getClass());
        if (table.key == null) {
            return 0;
        }
        Map<String, Object> values = table.toValues(entity);
        values.remove(table.keyColumn);
        WhereBuilder where = WhereBuilder.create(entity.getClass()).equals(table.keyColumn, table.keyValue(entity));
        return update(table, values, where, ConflictAlgorithm.None);
    }

    /** Sets the given columns on every row the where clause selects; returns the rows changed. */
    public synchronized int update(WhereBuilder where, ColumnsValue columnsValue, ConflictAlgorithm algorithm) {
        EntityTable table = table(where.getTableClass());
        Map<String, Object> values = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : columnsValue.getValues().entrySet()) {
            values.put(entry.getKey(), EntityTable.toSqlValue(entry.getValue()));
        }
        return update(table, values, where, algorithm == null ? ConflictAlgorithm.None : algorithm);
    }

    private int update(EntityTable table, Map<String, Object> values, WhereBuilder where, ConflictAlgorithm algorithm) {
        if (values.isEmpty()) {
            return 0;
        }
        StringBuilder set = new StringBuilder();
        for (String column : values.keySet()) {
            set.append(set.length() > 0 ? "," : "").append('"').append(column).append("\"=?");
        }
        String sql = "UPDATE" + algorithm.getSql() + " \"" + table.name + "\" SET " + set + whereSql(where);
        return executeUpdateDelete(sql, values.values().toArray(), where);
    }

    public synchronized int delete(WhereBuilder where) {
        EntityTable table = table(where.getTableClass());
        return executeUpdateDelete("DELETE FROM \"" + table.name + "\"" + whereSql(where), new Object[0], where);
    }

    /** Deletes every row of the class's table. */
    public synchronized int delete(Class<?> type) {
        EntityTable table = table(type);
        return executeUpdateDelete("DELETE FROM \"" + table.name + "\"", new Object[0], null);
    }

    private int executeUpdateDelete(String sql, Object[] values, WhereBuilder where) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            int next = bind(statement, 1, values);
            String[] args = where == null ? null : where.transToStringArray();
            if (args != null) {
                bind(statement, next, args);
            }
            return statement.executeUpdateDelete();
        } catch (SQLException e) {
            Log.e(TAG, "statement failed: " + sql, e);
            return -1;
        } finally {
            statement.close();
        }
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = table(builder.getQueryClass());
        StringBuilder sql = new StringBuilder("SELECT ");
        String[] columns = builder.getColumns();
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sql.append(i == 0 ? "" : ",").append('"').append(columns[i]).append('"');
            }
        }
        sql.append(" FROM \"").append(table.name).append('"').append(whereSql(builder.getWhereBuilder()));
        if (builder.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(builder.getOrderBy());
        }
        if (builder.getLimit() != null) {
            sql.append(" LIMIT ").append(builder.getLimit());
        }
        return read(table, sql.toString(), builder.getWhereBuilder().transToStringArray(), builder.getQueryClass());
    }

    public synchronized <T> ArrayList<T> query(Class<T> type) {
        return query(QueryBuilder.create(type));
    }

    /** The row whose key equals id, or null. */
    public synchronized <T> T queryById(Object id, Class<T> type) {
        EntityTable table = table(type);
        if (table.key == null || id == null) {
            return null;
        }
        QueryBuilder<T> builder = QueryBuilder.create(type).whereEquals(table.keyColumn, id);
        List<T> rows = query(builder);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized long queryCount(QueryBuilder<?> builder) {
        EntityTable table = table(builder.getQueryClass());
        String sql = "SELECT COUNT(*) FROM \"" + table.name + "\"" + whereSql(builder.getWhereBuilder());
        Cursor cursor = database.rawQuery(sql, builder.getWhereBuilder().transToStringArray());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized long queryCount(Class<?> type) {
        return queryCount(QueryBuilder.create(type));
    }

    private <T> ArrayList<T> read(EntityTable table, String sql, String[] args, Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor, type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String whereSql(WhereBuilder where) {
        String clause = where == null ? null : where.createWhereString();
        return clause == null ? "" : " WHERE " + clause;
    }

    private static int bind(SQLiteStatement statement, int index, Object[] values) {
        for (Object value : values) {
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Long) {
                statement.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                statement.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
            index++;
        }
        return index;
    }

    /**
     * The mapping of the class, with its table created (and missing columns added) the first time
     * the class is used on this database.
     */
    private EntityTable table(Class<?> type) {
        EntityTable table = EntityTable.of(type);
        SQLiteDatabase db = openOrCreateDatabase();
        if (!checkedTables.contains(table.name)) {
            db.execSQL(table.createTableSql());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.name + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (String column : table.columns.keySet()) {
                if (!existing.contains(column) && table.columns.get(column) != table.key) {
                    db.execSQL("ALTER TABLE \"" + table.name + "\" ADD COLUMN " + table.columnDefinition(column));
                }
            }
            checkedTables.add(table.name);
        }
        return table;
    }
}
