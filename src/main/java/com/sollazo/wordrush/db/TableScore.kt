/*
 * Describes the score table for the base table class. A single shared instance lists the id, name
 * and score columns, names the table, and converts between Score objects and database rows in both
 * directions. DataBaseHelper registers this instance and relies on it to read query results and to
 * write saved scores.
 */
package com.sollazo.wordrush.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.zennetro.library.sqlite.BaseTable
import com.zennetro.library.sqlite.Column
import com.zennetro.library.sqlite.ColumnProperty
import com.zennetro.library.sqlite.ColumnType
import com.sollazo.wordrush.utils.Tracer

class TableScore private constructor(context: Context) : BaseTable<Score>(context) {

    companion object {
        private const val TAG = "SollaZo.WordRushTableScore"

        private var tableScore: TableScore? = null

        fun getInstance(context: Context): TableScore {
            Tracer.debug(TAG, "getInstance() ")
            if (tableScore == null) {
                tableScore = TableScore(context)
            }
            return tableScore!!
        }

        /**
         * index has no column, so it is never stored and reads back as its empty default, while
         * imageUrl needs no column because it is derived from id.
         */
        internal val COLUMN_ID: Column = Column.Builder("id").addProperty(ColumnProperty.PRIMARY).addProperty(ColumnProperty.NOT_NULL).setType(ColumnType.STRING).build()
        internal val COLUMN_NAME: Column = Column.Builder("name").addProperty(ColumnProperty.NOT_NULL).setType(ColumnType.STRING).build()
        internal val COLUMN_SCORE: Column = Column.Builder("score").addProperty(ColumnProperty.NOT_NULL).setType(ColumnType.LONG).build()

    }

    override fun getColumnList(): ArrayList<Column> {
        Tracer.debug(TAG, "getColumnList : ")
        val arrayList = arrayListOf<Column>()
        arrayList.add(COLUMN_ID)
        arrayList.add(COLUMN_NAME)
        arrayList.add(COLUMN_SCORE)
        return arrayList
    }

    override fun getTableName(): String {
        Tracer.debug(TAG, "getTableName : ")
        // Same text as DataBaseHelper.TABLE_SCORE; the helper's queries take the table name from
        // here.
        return "Table_Score"
    }

    override fun parseCursorToData(cursor: Cursor): Score? {
        Tracer.debug(TAG, "parseCursorToData : ")
        // Any failure while reading, such as a missing column making getColumnIndex return -1, is
        // logged and yields null instead of a Score.
        try {
            val score = Score()
            score.id = cursor.getString(cursor.getColumnIndex(COLUMN_ID.name))
            score.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME.name))
            score.score = cursor.getLong(cursor.getColumnIndex(COLUMN_SCORE.name))
            return score
        } catch (e: Exception) {
            e.printStackTrace()
            Tracer.error(TAG, "getScore() ${e.message}")
        }
        return null
    }

    /**
     * Only id, name and score are written; index is left out, matching the column list.
     */
    override fun parseDataToContentValues(mkr: Score): ContentValues {
        Tracer.debug(TAG, "parseDataToContentValues : ")
        val contentValues = ContentValues()
        contentValues.put(COLUMN_ID.name, mkr.id)
        contentValues.put(COLUMN_NAME.name, mkr.name)
        contentValues.put(COLUMN_SCORE.name, mkr.score)
        return contentValues
    }

}
