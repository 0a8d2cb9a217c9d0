/*
 * Holds the app's single SQLite helper for the WORD_RUSH database, version 1, with one score table
 * registered under TABLE_SCORE. Each query method looks that table up in tableMap, builds a SELECT
 * with the base class's where and orderBy helpers, and lets the base class turn rows into Score
 * objects. If the table is missing, they return null or an empty list, and saveScore does nothing.
 */
package com.sollazo.wordrush.db

import android.content.Context

import com.zennetro.library.sqlite.BaseDataBaseHelper
import com.zennetro.library.sqlite.BaseTable
import com.sollazo.wordrush.utils.Tracer

class DataBaseHelper private constructor(context: Context) : BaseDataBaseHelper(context, WORD_RUSH, 1) {


    companion object {
        private var TAG: String = "SollaZo.WordRush.DataBaseHelper"

        private var instance: DataBaseHelper? = null

        val WORD_RUSH = "WORD_RUSH_1"

        const val TABLE_SCORE = "Table_Score"

        /**
         * The helper is built on the first call from the application context, so it keeps no
         * Activity; later calls return that instance whatever context they pass.
         */
        fun getInstance(context: Context): DataBaseHelper {
            if (instance == null) {
                instance = DataBaseHelper(context.applicationContext)
            }
            return instance!!
        }
    }

    override fun createTables(): LinkedHashMap<String, BaseTable<*>> {
        val linkedHashMap = LinkedHashMap<String, BaseTable<*>>()
        linkedHashMap.put(TABLE_SCORE, TableScore.getInstance(context))
        return linkedHashMap
    }

    fun getNextTargetScore(currentScore: Long): Score? {
        Tracer.debug(TAG, "getNextTargetScore : $currentScore")
        val table = tableMap[TABLE_SCORE]
        if (table != null) {
            // Rows scoring above currentScore, lowest first, so the first row is the next score to
            // beat: stored 40, 90 and 150 with currentScore 90 give 150. Null comes back when
            // nothing is higher.
            val sql = "Select * from ${table.getTableName()} WHERE ${where(WHERE.GREATER_THEN, TableScore.COLUMN_SCORE, currentScore)} ORDER BY ${orderBy(ORDER_BY.ASC, TableScore.COLUMN_SCORE)};"
            Tracer.debug(TAG, "getNextTargetScore: $sql")
            val arrayList = getDataList(table, sql) as ArrayList<Score>
            return if (arrayList.isNotEmpty()) arrayList[0] else null
        }
        return null
    }

    fun getScore(id: String): Score? {
        Tracer.debug(TAG, "getScore : $id")
        val table = tableMap[TABLE_SCORE]
        if (table != null) {
            val sql = "Select * from ${table.getTableName()} WHERE ${where(WHERE.EQUAL, TableScore.COLUMN_ID, id)};"
            Tracer.debug(TAG, "getScore: $sql")
            return getData(table, sql) as Score?
        }
        return null
    }

    fun getScore(): ArrayList<Score> {
        Tracer.debug(TAG, "getScore : ")
        val table = tableMap[TABLE_SCORE]
        if (table != null) {
            // Highest score first, the order a leaderboard lists players in.
            val sql = "Select * from ${table.getTableName()} ORDER BY ${orderBy(ORDER_BY.DESC, TableScore.COLUMN_SCORE)};"
            Tracer.debug(TAG, "getScore: $sql")
            return getDataList(table, sql) as ArrayList<Score>
        }
        return ArrayList()
    }

    fun saveScore(score: Score) {
        Tracer.debug(TAG, "saveScore : $score")
        val table = tableMap[TABLE_SCORE]
        if (table != null) {
            saveData(table, score)
        }

    }
}
