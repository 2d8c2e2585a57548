// Part of the LiteOrm stand-in (com.litesuits.orm): how one entity class maps onto an SQLite table,
// read by reflection from @Table, @Column, @PrimaryKey and @Ignore.
package com.litesuits.orm.db;

import android.database.Cursor;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityTable {

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<>();

    public final Class<?> type;
    public final String name;
    /** Stored fields by column name, superclass fields first. */
    public final Map<String, Field> columns = new LinkedHashMap<>();
    public final Field key;
    public final String keyColumn;
    public final boolean autoIncrement;

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null ? table.value() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Field keyField = null;
        String keyName = null;
        boolean auto = false;
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : field.getName();
                columns.put(columnName, field);
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null) {
                    keyField = field;
                    keyName = columnName;
                    auto = primaryKey.value() == AssignType.AUTO_INCREMENT;
                }
            }
        }
        this.key = keyField;
        this.keyColumn = keyName;
        this.autoIncrement = auto;
    }

    public static EntityTable of(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    public static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        return "BLOB";
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(columnDefinition(entry.getKey()));
        }
        return sql.append(")").toString();
    }

    public String columnDefinition(String column) {
        Field field = columns.get(column);
        StringBuilder sql = new StringBuilder("\"").append(column).append("\" ").append(sqlType(field.getType()));
        if (field == key) {
            sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        return sql.toString();
    }

    /**
     * The row values of the object; an auto-increment key that is still unset (0 or null) is left
     * out so that SQLite assigns it.
     */
    public Map<String, Object> toValues(Object object) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Field field = entry.getValue();
            Object value = get(field, object);
            if (field == key && autoIncrement && (value == null || ((Number) value).longValue() <= 0)) {
                continue;
            }
            values.put(entry.getKey(), toSqlValue(value));
        }
        return values;
    }

    /**
     * The value as SQLite stores it: Long, Double, String, byte[] or null. Booleans become 1 and
     * 0, enums their name, other Serializable objects their serialized bytes.
     */
    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Serializable && !(value instanceof Character)) {
            return serialize(value);
        }
        return value.toString();
    }

    public Object keyValue(Object object) {
        return key == null ? null : get(key, object);
    }

    /** Writes the row id SQLite gave to an auto-increment key back into the object. */
    public void setAutoKey(Object object, long rowId) {
        if (key == null || !autoIncrement) {
            return;
        }
        Class<?> t = key.getType();
        try {
            if (t == long.class || t == Long.class) {
                key.set(object, rowId);
            } else if (t == int.class || t == Integer.class) {
                key.set(object, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T fromCursor(Cursor cursor, Class<T> c) {
        T object = newInstance(c);
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            int index = cursor.getColumnIndex(entry.getKey());
            if (index < 0) {
                continue;
            }
            Field field = entry.getValue();
            try {
                field.set(object, read(cursor, index, field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Class<?> t) {
        boolean isNull = cursor.isNull(index);
        if (t == int.class) return isNull ? 0 : cursor.getInt(index);
        if (t == long.class) return isNull ? 0L : cursor.getLong(index);
        if (t == short.class) return isNull ? (short) 0 : cursor.getShort(index);
        if (t == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(index);
        if (t == boolean.class) return !isNull && cursor.getInt(index) != 0;
        if (t == float.class) return isNull ? 0f : cursor.getFloat(index);
        if (t == double.class) return isNull ? 0d : cursor.getDouble(index);
        if (t == char.class) return isNull || cursor.getString(index).isEmpty() ? '\0' : cursor.getString(index).charAt(0);
        if (isNull) return null;
        if (t == String.class) return cursor.getString(index);
        if (t == Integer.class) return cursor.getInt(index);
        if (t == Long.class) return cursor.getLong(index);
        if (t == Short.class) return cursor.getShort(index);
        if (t == Byte.class) return (byte) cursor.getInt(index);
        if (t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == Float.class) return cursor.getFloat(index);
        if (t == Double.class) return cursor.getDouble(index);
        if (t == Character.class) return cursor.getString(index).charAt(0);
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, cursor.getString(index));
        if (t == byte[].class) return cursor.getBlob(index);
        return deserialize(cursor.getBlob(index));
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no usable no-argument constructor in " + c.getName(), e);
        }
    }

    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object deserialize(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
