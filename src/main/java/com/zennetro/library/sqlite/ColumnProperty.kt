/*
 * Column constraints, each paired with the SQL keyword text in value.
 */
package com.zennetro.library.sqlite

enum class ColumnProperty(val value: String) {
    NON(""),
    PRIMARY("PRIMARY KEY"),
    AUTOINCREMENT("AUTOINCREMENT"),
    NOT_NULL("NOT NULL"),
    FOREIGN_KEY("FOREIGN KEY")
}
