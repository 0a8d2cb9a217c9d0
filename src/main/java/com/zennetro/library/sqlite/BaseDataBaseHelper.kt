package com.zennetro.library.sqlite

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Creates the tables of createTables() from their columns, and reads and writes their rows.
 */
abstract class BaseDataBaseHelper(val context: Context, name: String, version: Int) : SQLiteOpenHelper(context, name, null, version) {

    enum class WHERE(val value: String) {
        EQUAL("="),
        GREATER_THEN(">")
    }

    enum class ORDER_BY {
        ASC,
        DESC
    }

    /**
     * Table name to table, in the order in which the tables are created.
     */
    val tableMap: LinkedHashMap<String, BaseTable<*>> by lazy { createTables() }

    abstract fun createTables(): LinkedHashMap<String, BaseTable<*>>

    override fun onCreate(db: SQLiteDatabase) {
        for (table in tableMap.values) {
            val definitions = ArrayList<String>()
            for (column in table.getColumnList()) {
                val properties = column.propertyList.filter { it != ColumnProperty.FOREIGN_KEY }.joinToString("") { " " + it.value }
                definitions.add("${column.name} ${column.type.value}$properties")
            }
            for (column in table.getColumnList()) {
                column.foreignReference?.let {
                    definitions.add("${ColumnProperty.FOREIGN_KEY.value}(${column.name}) REFERENCES ${it.table}(${it.column.name})")
                }
            }
            db.execSQL("CREATE TABLE ${table.getTableName()} (${definitions.joinToString(", ")});")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in tableMap.values.reversed()) {
            db.execSQL("DROP TABLE IF EXISTS ${table.getTableName()};")
        }
        onCreate(db)
    }

    /**
     * A condition on the column; a value that is not a number is quoted as an SQL string literal.
     */
    fun where(where: WHERE, column: Column, value: Any): String {
        val literal = if (value is Number) value.toString() else DatabaseUtils.sqlEscapeString(value.toString())
        return "${column.name} ${where.value} $literal"
    }

    fun orderBy(orderBy: ORDER_BY, column: Column): String {
        return "${column.name} ${orderBy.name}"
    }

    fun <MKR> getDataList(table: BaseTable<MKR>, sql: String): ArrayList<MKR> {
        val dataList = ArrayList<MKR>()
        readableDatabase.rawQuery(sql, null).use { cursor ->
            while (cursor.moveToNext()) {
                table.parseCursorToData(cursor)?.let { dataList.add(it) }
            }
        }
        return dataList
    }

    fun <MKR> getData(table: BaseTable<MKR>, sql: String): MKR? {
        return getDataList(table, sql).firstOrNull()
    }

    /**
     * Inserts the row, or replaces the row that has the same primary key.
     */
    @Suppress("UNCHECKED_CAST")
    fun saveData(table: BaseTable<*>, data: Any) {
        val contentValues = (table as BaseTable<Any>).parseDataToContentValues(data)
        writableDatabase.insertWithOnConflict(table.getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
