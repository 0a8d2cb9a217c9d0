/*
 * Describes one SQLite table to BaseDataBaseHelper: its name, its columns and how rows convert to
 * and from MKR. A null from the cursor parser drops that row.
 */
package com.zennetro.library.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

abstract class BaseTable<MKR>(val context: Context) {

    abstract fun getColumnList(): ArrayList<Column>

    abstract fun getTableName(): String

    abstract fun parseCursorToData(cursor: Cursor): MKR?

    abstract fun parseDataToContentValues(mkr: MKR): ContentValues
}
