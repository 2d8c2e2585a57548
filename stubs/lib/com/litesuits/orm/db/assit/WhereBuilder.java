// Stand-in for LiteOrm's WhereBuilder (com.litesuits.orm): a WHERE clause on one entity's table,
// with its values kept apart as bind arguments.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder equals(String column, Object value) {
        return append("\"" + column + "\"=?", value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        return equals(column, value);
    }

    public WhereBuilder lessThan(String column, Object value) {
        return append("\"" + column + "\"<?", value);
    }

    public WhereBuilder and() {
        where.append(" AND ");
        return this;
    }

    public WhereBuilder in(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            args.add(toArg(values[i]));
        }
        where.append("\"").append(column).append("\" IN (").append(marks).append(")");
        return this;
    }

    private WhereBuilder append(String condition, Object value) {
        where.append(condition);
        args.add(toArg(value));
        return this;
    }

    /**
     * Values travel as text; SQLite's column affinity turns them back into numbers for numeric
     * columns. Booleans are stored as 1 and 0, enums by name.
     */
    static String toArg(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** The clause without "WHERE", or null when nothing was added. */
    public String createWhereString() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] transToStringArray() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
