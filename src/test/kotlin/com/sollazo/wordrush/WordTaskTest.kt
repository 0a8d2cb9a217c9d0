/*
 * Robolectric tests of the word tasks in AsyncTaskProvider, which run for real in the background.
 * Each test hands over a callback that appends every result to a list, then uses waitFor until the
 * list grows.
 */
package com.sollazo.wordrush

import com.sollazo.wordrush.dto.DTOGameWord
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.zennetro.library.asynctask.AsyncCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WordTaskTest {

    private val provider = AsyncTaskProvider().apply { attachProvider() }

    private fun listedWords(): Set<String> =
            ('A'..'Z').flatMap { context.assets.open("${it}_5.jet").bufferedReader().readLines() }.toSet()

    private fun <MKR> callBack(answers: MutableList<MKR?>) = object : AsyncCallBack<MKR?, Any?> {
        override fun onProgress(progress: Any?) {}

        override fun onSuccess(mkr: MKR?) {
            answers.add(mkr)
        }
    }

    @Test
    fun fetchedWordComesWithTwoJumblesThatAreNotWords() {
        val words = listedWords()
        val answers = ArrayList<DTOGameWord?>()
        provider.fetchWord(context, 5, callBack(answers))
        waitFor { answers.isNotEmpty() }
        val word = answers[0]!!
        assertTrue(word.correct in words)
        for (jumble in listOf(word.wrong1, word.wrong2)) {
            // Equal sorted letters mean each wrong option is a rearrangement of exactly the right
            // word's letters.
            assertEquals(word.correct.toList().sorted(), jumble.toList().sorted())
            assertFalse(jumble in words)
        }
    }

    @Test
    fun validateWordAnswersFromTheList() {
        val answers = ArrayList<Boolean?>()
        // QUICK is expected to be listed and its jumble QIUCK not; an empty string also answers
        // false.
        listOf("QUICK", "QIUCK", "").forEachIndexed { index, word ->
            provider.validateWord(context, word, callBack(answers))
            // Waiting for each answer before starting the next keeps the answers in the same order
            // as the words.
            waitFor { answers.size == index + 1 }
        }
        assertEquals(listOf<Boolean?>(true, false, false), answers)
    }
}
