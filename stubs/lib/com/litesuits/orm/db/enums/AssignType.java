// Stand-in for LiteOrm's AssignType (com.litesuits.orm): a key set by the caller, or by SQLite on insert.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
