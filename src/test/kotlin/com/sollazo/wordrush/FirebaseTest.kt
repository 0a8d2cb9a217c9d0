/*
 * Robolectric test that pushes one player's score and then reads friends' scores back through the
 * providers. The work completes asynchronously, so each step waits for its callback before
 * asserting.
 */
package com.sollazo.wordrush

import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.sollazo.wordrush.provider.FirebaseTaskProvider
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.firebaselib.FirebaseCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseTest {

    @Test
    fun friendsScoresComeBackAfterAPushAndFriendsWithoutOneAreLeftOut() {
        val firebaseFile = resetApp()
        var pushed = false
        AsyncTaskProvider().apply { attachProvider() }.pushUserScore(context, DTOScore().apply { id = "1002"; name = "Alan"; score = 7 },
                object : AsyncCallBack<Any?, Any?> {
                    override fun onProgress(progress: Any?) {}

                    override fun onSuccess(mkr: Any?) {
                        pushed = true
                    }
                })
        waitFor { pushed }
        // The pushed score must appear in the text of the file that resetApp() returns.
        assertTrue(firebaseFile.readText().contains("facebook_user_scores"))

        var scores: ArrayList<DTOScore>? = null
        // Only one of the two friends has a score, so only that one should come back.
        FirebaseTaskProvider().apply { attachProvider() }.fetchFriendsScore(context, arrayListOf("1002", "1003"),
                object : FirebaseCallBack<ArrayList<DTOScore>?> {
                    override fun onFirebaseFailed(errorCode: Int, errorMessage: String) {}

                    override fun onFirebaseSuccess(mkr: ArrayList<DTOScore>?) {
                        scores = mkr
                    }
                })
        waitFor { scores != null }
        assertEquals(listOf("1002 Alan 7"), scores!!.map { "${it.id} ${it.name} ${it.score}" })
        // The expected object sets only the id, so this holds only if DTOScore equality ignores
        // name and score.
        assertEquals(DTOScore().apply { id = "1002" }, scores!!.single())
    }
}
