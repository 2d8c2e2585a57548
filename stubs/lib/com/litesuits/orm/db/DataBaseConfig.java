// Stand-in for LiteOrm's DataBaseConfig (com.litesuits.orm): the database file an instance works on.
package com.litesuits.orm.db;

public class DataBaseConfig {

    public final String dbName;

    public DataBaseConfig(String dbName) {
        this.dbName = dbName;
    }
}
