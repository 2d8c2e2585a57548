// Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits.orm): what a write does on a constraint conflict.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    None(""),
    Fail(" OR FAIL"),
    Replace(" OR REPLACE");

    private final String sql;

    ConflictAlgorithm(String sql) {
        this.sql = sql;
    }

    /** The text that follows INSERT or UPDATE, e.g. " OR FAIL". */
    public String getSql() {
        return sql;
    }
}
