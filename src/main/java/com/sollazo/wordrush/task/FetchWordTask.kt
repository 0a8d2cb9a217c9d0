/*
 * Picks a random word of a given length from the bundled word-list assets and makes two scrambled
 * versions of it that are not themselves words in those lists. The lists are asset files named
 * <letter>_<length>.jet. getGameWord reads a random line from a random letter's file,
 * getJumbleWord shuffles its letters, and isWordExist scans the file that matches the jumble's
 * first letter and length to reject real words. doInBackground returns all three values in a
 * DTOGameWord.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.zennetro.library.asynctask.AsyncCallBack
import com.sollazo.wordrush.dto.DTOGameWord
import com.sollazo.wordrush.utils.Constants
import com.sollazo.wordrush.utils.Tracer
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random

class FetchWordTask(context: Context, charLength: Int, asyncCallBack: AsyncCallBack<DTOGameWord, Any>) : LockUnlockBaseAsyncTask<DTOGameWord, Any>(context, asyncCallBack) {

    /**
     * Clamps the requested length to 5..12 so a matching asset name can be built; for example, 3
     * becomes 5 and 15 becomes 12.
     */
    private val charLength: Int = if (charLength < 5) 5 else if (charLength > 12) 12 else charLength

    override fun doInBackground(): DTOGameWord {
        var gameWord = getGameWord()
        var jumbleWord = getJumbleWord(gameWord)
        // Reshuffles until the jumble is not a listed word, which also rejects a shuffle that left
        // the game word unchanged, because that word sits in its own file.
        while (isWordExist(jumbleWord)) {
            jumbleWord = getJumbleWord(gameWord)
        }

        // The second jumble is drawn independently, so it may equal the first.
        var jumbleWord2 = getJumbleWord(gameWord)
        while (isWordExist(jumbleWord2)) {
            jumbleWord2 = getJumbleWord(gameWord)
        }

        return DTOGameWord(gameWord, jumbleWord, jumbleWord2)
    }

    private fun getGameWord(): String {
        var bufferedReader: BufferedReader? = null
        try {
            val random = Random()
            // Picks a random uppercase letter A–Z; 'A'.plus(n) shifts the char code by n.
            val key = 'A'.plus(random.nextInt(26)).toString()
            Tracer.debug(TAG, "doInBackground : ${key}_${charLength}.jet")

            bufferedReader = BufferedReader(InputStreamReader(context.assets.open("${key}_${charLength}.jet")))

            val maxCount = Constants.INDEX.getMaxCount(key, charLength)

            // count lies in 0 until maxCount, and the line after the skipped ones is returned. For
            // example, with maxCount 40 and count 7, seven lines are skipped and the eighth is
            // returned. If maxCount is not positive, nextInt throws and "" is returned.
            var count = random.nextInt(maxCount)
            while (count > 0) {
                bufferedReader.readLine()
                count--
            }

            // A null line, from a file shorter than expected, yields "".
            bufferedReader.readLine()?.let {
                return it.trim()
            } ?: return ""
        } catch (e: Exception) {
            e.printStackTrace()
            Tracer.error(TAG, "doInBackground: ${e.message}")
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    private fun isWordExist(jumbleWord: String): Boolean {
        var bufferedReader: BufferedReader? = null
        try {
            Tracer.debug(TAG, "doInBackground : ${jumbleWord[0]}_${jumbleWord.length}.jet")

            // The asset name uses the jumble's first character as it is, so its case must match
            // the asset naming. An empty jumble throws here and counts as not existing.
            bufferedReader = BufferedReader(InputStreamReader(context.assets.open("${jumbleWord[0]}_${jumbleWord.length}.jet")))
            while (true) {
                bufferedReader.readLine()?.let {
                    if (it.trim().equals(jumbleWord, ignoreCase = true)) {
                        return true
                    }
                } ?: break
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Tracer.error(TAG, "doInBackground: ${e.message}")
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun getJumbleWord(word: String): String {
        // Makes word.length random swaps of two positions that may coincide, so the result keeps
        // the same letters but can equal the input.
        val cArray: CharArray = word.toCharArray()
        val random = Random()
        var i: Int = word.length
        while (i > 0) {
            val j = random.nextInt(word.length)
            val k = random.nextInt(word.length)
            val x: Char = cArray[j]
            cArray[j] = cArray[k]
            cArray[k] = x
            i--
        }
        return String(cArray)
    }

    companion object {
        private const val TAG = "SollaZo.WordRushFetchWordTask"
    }
}
