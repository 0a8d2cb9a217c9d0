/*
 * Robolectric tests that play a whole game in ActivityMain: the home screen's play button leads
 * into FragmentPlayScreen, options are picked by their shown text, and the game ends in the
 * life-line dialog or in FragmentStatus. Each test starts from resetApp with two saved scores. The
 * current word is read from the tag of the first option view, and waitFor gives the background
 * word tasks time to finish. The MediaPlayer info provider records every data source it is given,
 * so a test can count the sounds played.
 */
package com.sollazo.wordrush

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.dto.DTOGameWord
import com.sollazo.wordrush.ui.activity.ActivityMain
import com.sollazo.wordrush.ui.fragment.FragmentHome
import com.sollazo.wordrush.ui.fragment.FragmentPlayScreen
import com.sollazo.wordrush.ui.fragment.FragmentStatus
import com.zennetro.library.login.utils.PreferenceData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayTest {

    private lateinit var firebaseFile: File
    /**
     * Filled by the provider set in setUp, one entry per data source handed to a MediaPlayer;
     * tests count sounds through its size.
     */
    private val sounds = ArrayList<Any>()
    /**
     * The three answer views: word() reads the first one's tag, and option() searches all three
     * for a text.
     */
    private val options = listOf(R.id.fragment_play_option_1, R.id.fragment_play_option_2, R.id.fragment_play_option_3)

    @Before
    fun setUp() {
        firebaseFile = resetApp()
        ShadowMediaPlayer.setMediaInfoProvider {
            sounds.add(it)
            ShadowMediaPlayer.MediaInfo()
        }
        // Friend 1002 has 3 and the signed-in 1001 starts at 0, so a first right pick gives 1001 a
        // score of 1, still ranked below 1002.
        saveScores("1001" to 0, "1002" to 3)
    }

    @After
    fun tearDown() {
        startedActivities.forEach { it.destroy() }
        startedActivities.clear()
    }

    private fun startPlaying(): ActivityMain {
        // Setting this flag before the activity starts lets the callers go straight into the game;
        // the first test leaves it unset and has to answer the How to play dialog.
        PreferenceData.setBoolean(context, PreferenceData.Key.IS_SHOW_INFO_DIALOG, true)
        val activity = startInitialized()
        activity.tap(R.id.fragment_home_imageView_option_play)
        return activity
    }

    /**
     * Null until a word is shown; the tag holds the whole DTOGameWord, so a test learns the right
     * answer and both wrong ones from it.
     */
    private fun ActivityMain.word(): DTOGameWord? = findViewById<View>(R.id.fragment_play_option_1)?.tag as DTOGameWord?

    private fun ActivityMain.nextWord(after: DTOGameWord?): DTOGameWord {
        // Compares by identity, so the same word object still in the tag does not count as the
        // next one; with null, the first word shown is returned.
        waitFor { word() != null && word() !== after }
        return word()!!
    }

    /**
     * Throws NoSuchElementException when no option shows that text.
     */
    private fun ActivityMain.option(text: String): TextView = options.map { findViewById<TextView>(it) }.first { it.text == text }

    private fun ActivityMain.pick(text: String) {
        option(text).performClick()
        idle()
    }

    /**
     * Each row is the name and score joined by a space, e.g. "Player 1001 1".
     */
    private fun ActivityMain.scoreRows() = rows(R.id.fragment_play_recycler_view, R.id.item_leaderboard_textView_user_name, R.id.item_leader_board_textView_user_score)

    @Test
    fun firstPlayExplainsTheGameThenARightPickScoresBelowTheNextFriend() {
        val activity = startInitialized()
        activity.tap(R.id.fragment_home_imageView_option_play)
        assertEquals("How to play", shadowOf(latestDialog()).title)
        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.top() is FragmentPlayScreen)
        // Exactly one analytics event by now; the FirebaseAnalytics stub logs each event as its
        // name followed by its Bundle.
        assertEquals("START_GAME Bundle[{}]", ShadowLog.getLogsForTag("FirebaseAnalytics").single().msg)

        val word = activity.nextWord(null)
        // The options show the right word and both wrong ones in any order, so the two sides are
        // compared as sets.
        assertEquals(setOf(word.correct, word.wrong1, word.wrong2), options.map { activity.findViewById<TextView>(it).text.toString() }.toSet())
        assertEquals(listOf("Player 1002 3", "Player 1001 0"), activity.scoreRows())

        // A quick second tap, before the next word has come, scores nothing.
        activity.option(word.correct).apply { performClick(); performClick() }
        activity.nextWord(word)
        // 1001 went from 0 to 1, so the pick scored once.
        assertEquals(listOf("Player 1002 3", "Player 1001 1"), activity.scoreRows())
        // One sound in all, although the right option was tapped twice.
        assertEquals(1, sounds.size)
    }

    @Test
    fun timeOutOffersALifeLineWhoseOkResumesWithTheScoreKept() {
        val activity = startPlaying()
        val first = activity.nextWord(null)
        // The time runs out just as the right pick is made: the pick counts, and no time-out follows.
        Thread.sleep(4000)
        activity.pick(first.correct)
        assertNull(ShadowDialog.getLatestDialog())
        val word = activity.nextWord(first)
        // Making no pick for 3600 ms lets this word's countdown run out, and idle() then delivers
        // the time-out to the main thread.
        Thread.sleep(3600)
        idle()
        assertEquals("You have 4 life lines left. Spend one to go on?", shadowOf(latestDialog()).message)

        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        // Spending a life line brings the count from the 4 that the dialog named down to 3.
        assertEquals(3, PreferenceData.getInt(context, PreferenceData.Key.LIFE_LINE))
        val loading = ShadowDialog.getLatestDialog()
        assertEquals("Resuming the game…", loading.findViewById<TextView>(R.id.dialog_progress_textView).text)
        // Moves the main looper's clock on by 2 s, so the loading dialog's delayed close runs.
        idle(2000)
        assertFalse(loading.isShowing)
        activity.nextWord(word)
        // The 1 scored before the time-out is kept after the game resumes.
        assertEquals("Player 1001 1", activity.scoreRows().last())
    }

    @Test
    fun cancellingTheLifeLineShowsTheStatusWithTheBeatenHighScoreSavedAndPushed() {
        val activity = startPlaying()
        activity.pick(activity.nextWord(null).correct)
        val word = activity.nextWord(null)
        // A wrong pick with life lines left opens the life-line dialog, and its negative button
        // declines it.
        activity.pick(word.wrong1)
        latestDialog().tap(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, sounds.size)
        assertTrue(activity.top() is FragmentStatus)

        // A score of 1 beats the saved 0, so the high score shows 1; the fourth row shows the
        // wrong pick, and its colour is checked below.
        assertEquals(listOf("High score 1", "Current score 1", "Correct answer ${word.correct}", "Your answer ${word.wrong1}"),
                activity.rows(R.id.fragment_status_recycler_view_statusboard, R.id.item_status_textView_label, R.id.item_status_textView_value))
        val statusboard = activity.findViewById<android.view.ViewGroup>(R.id.fragment_status_recycler_view_statusboard)
        assertEquals(ContextCompat.getColor(context, R.color.text_color_failed),
                statusboard.getChildAt(3).findViewById<TextView>(R.id.item_status_textView_value).currentTextColor)
        // The beaten high score is saved to the local database.
        assertEquals(1L, DataBaseHelper.getInstance(context).getScore("1001")?.score)
        // The score is pushed through the FirebaseDatabase stub, which writes the file named in
        // resetApp; this waits until that file exists.
        waitFor { firebaseFile.exists() }
        assertEquals(1, JSONObject(firebaseFile.readText()).getJSONObject("facebook_user_scores").getJSONObject("1001").getInt("score"))

        // 1002 with 3 ranks ahead of 1001 with 1.
        assertEquals(listOf("1. Player 1002", "2. Player 1001"), activity.rows(R.id.fragment_status_recycler_view_leaderboard,
                R.id.item_leaderboard_textView_index, R.id.item_leaderboard_textView_user_name))
        val picture = activity.findViewById<ImageView>(R.id.item_leaderboard_imageView_user_pic).drawable
        // findViewById returns the first row's picture, which uses the default profile icon.
        assertEquals(R.drawable.icon_profile_default, shadowOf(picture).createdFromResId)
        activity.onBackPressed()
        idle()
        assertTrue(activity.top() is FragmentHome)
    }

    @Test
    fun withoutLifeLinesAWrongPickOpensTheStatusAtOnce() {
        PreferenceData.setInt(context, PreferenceData.Key.LIFE_LINE, 0)
        val activity = startPlaying()
        activity.pick(activity.nextWord(null).wrong2)
        assertTrue(activity.top() is FragmentStatus)
        // The status screen is shown, and an "Out of life lines" dialog is shown over it.
        assertEquals("Out of life lines", shadowOf(latestDialog()).title)
    }
}
