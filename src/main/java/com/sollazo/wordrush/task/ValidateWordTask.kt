/*
 * Checks whether a word appears in the bundled word-list asset for its first letter and length,
 * returning true on a case-insensitive match. The input is trimmed once, and the asset
 * <letter>_<length>.jet is scanned up to the line count from Constants.INDEX. Any exception gives
 * false.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.asynctask.BaseAsyncTask
import com.sollazo.wordrush.utils.Constants
import com.sollazo.wordrush.utils.Tracer
import java.io.BufferedReader
import java.io.InputStreamReader

class ValidateWordTask(context: Context, word: String, asyncCallBack: AsyncCallBack<Boolean, Any>) : BaseAsyncTask<Boolean, Any>(context, asyncCallBack) {

    private val word: String = word.trim()

    override fun doInBackground(): Boolean {
        var bufferedReader: BufferedReader? = null
        var isValidWord = false
        try {
            // An empty word throws here, so it is reported as invalid.
            val key = word[0].toString()
            Tracer.debug(TAG, "doInBackground : ${key}_${word.length}.jet")

            bufferedReader = BufferedReader(InputStreamReader(context.assets.open("${key}_${word.length}.jet")))

            val maxCount = Constants.INDEX.getMaxCount(key, word.length)

            // Stops after maxCount lines. A read past the end of the file returns null, so the
            // trim call throws and the result is false.
            for (index in 0 until maxCount) {
                val line = bufferedReader.readLine()
                if (line.trim().equals(word, ignoreCase = true)) {
                    isValidWord = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Tracer.error(TAG, "doInBackground: ${e.message}")
            isValidWord = false
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isValidWord
    }

    companion object {
        private const val TAG = "SollaZo.WordRushFetchWordTask"
    }
}
