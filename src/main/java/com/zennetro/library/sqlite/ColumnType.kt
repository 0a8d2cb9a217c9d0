/*
 * Maps column kinds to SQLite type names; INTEGER and LONG share INTEGER.
 */
package com.zennetro.library.sqlite

enum class ColumnType(val value: String) {
    STRING("VARCHAR"),
    INTEGER("INTEGER"),
    LONG("INTEGER"),
    FLOAT("REAL"),
    BYTE("BLOB")
}
