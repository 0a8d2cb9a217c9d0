/*
 * Robolectric tests of the home screen. They cover its six options, the exit dialog on back, the
 * life-line and upgrade prompts at start, the life lines the ad adds, and sharing, rating,
 * feedback and status. Each test starts from resetApp(), then drives the activity and checks
 * dialogs, toasts and started intents.
 */
package com.sollazo.wordrush

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sollazo.wordrush.ui.fragment.FragmentHome
import com.sollazo.wordrush.ui.fragment.FragmentStatus
import com.zennetro.library.login.utils.PreferenceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() {
        resetApp()
    }

    /**
     * Reads the stored life-line count that the ad changes.
     */
    private fun lifeLines() = PreferenceData.getInt(context, PreferenceData.Key.LIFE_LINE)

    @Test
    fun homeShowsItsSixOptionsAndAsksBeforeExit() {
        val activity = startInitialized()
        val options = listOf(R.id.fragment_home_imageView_option_play, R.id.fragment_home_imageView_option_status, R.id.fragment_home_imageView_option_life,
                R.id.fragment_home_imageView_option_rate, R.id.fragment_home_imageView_option_share, R.id.fragment_home_imageView_option_feedback)
        assertEquals(listOf("Play", "Status", "Life", "Rate", "Share", "Feedback"), options.map { activity.findViewById<TextView>(it).text.toString() })
        // No dialog may be open before back is pressed, so the dialog checked next comes from the
        // press.
        assertNull(ShadowDialog.getLatestDialog())
        activity.onBackPressed()
        idle()
        assertEquals("Exit", shadowOf(latestDialog()).title)
        // The positive button confirms the exit and must finish the activity.
        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fewLifeLinesOfferTheAdUnlessANewerVersionAsksForAnUpgrade() {
        // With a single life line, the start must prompt at once.
        PreferenceData.setInt(context, PreferenceData.Key.LIFE_LINE, 1)
        startInitialized()
        assertEquals("Out of life lines", shadowOf(latestDialog()).title)
        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Advertisement", shadowOf(latestDialog()).title)

        // A newer server version makes the next start ask for an upgrade instead of offering the
        // ad.
        PreferenceData.setInt(context, PreferenceData.Key.SERVER_APP_VER, 2)
        startInitialized()
        assertEquals("A new version of WordRush is out. Please upgrade.", shadowOf(latestDialog()).message)
    }

    @Test
    fun openingTheAdAddsTwoLifeLinesAndClosingItNone() {
        val activity = startInitialized()
        activity.tap(R.id.fragment_home_imageView_option_life)
        // Accepting adds two life lines and 6 is expected, so the state after resetApp() must hold
        // four.
        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(6, lifeLines())
        assertEquals("Two life lines added", ShadowToast.getTextOfLatestToast())

        activity.tap(R.id.fragment_home_imageView_option_life)
        latestDialog().tap(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(6, lifeLines())
        // Declining changes nothing and shows no second toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun shareQuotesTheBestScoreAndRateAndFeedbackOpenTheirPages() {
        val activity = startInitialized()
        activity.tap(R.id.fragment_home_imageView_option_share)
        // With no saved score, share opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        saveScores("1001" to 9)
        activity.tap(R.id.fragment_home_imageView_option_share)
        assertTrue(shadowOf(latestDialog()).message.contains("My best WordRush score is 9."))

        activity.tap(R.id.fragment_home_imageView_option_rate)
        // Rate must first try the store app's link for this package.
        assertEquals("market://details?id=com.sollazo.wordrush", shadowOf(activity).nextStartedActivity.dataString)
        activity.tap(R.id.fragment_home_imageView_option_feedback)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Feedback goes through a chooser that wraps an email intent.
        assertEquals("message/rfc822", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun statusFromHomeShowsTheLeaderboardAloneAndBackReturnsHome() {
        saveScores("1001" to 3, "1002" to 8)
        val activity = startInitialized()
        activity.tap(R.id.fragment_home_imageView_option_status)
        assertTrue(activity.top() is FragmentStatus)
        // When opened from home, the status board stays hidden and only the leaderboard shows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_status_outer_statusboard).visibility)
        // Rows are ordered by score, highest first: 8 for 1002 ranks above 3 for 1001.
        assertEquals(listOf("1. Player 1002", "2. Player 1001"), activity.rows(R.id.fragment_status_recycler_view_leaderboard,
                R.id.item_leaderboard_textView_index, R.id.item_leaderboard_textView_user_name))
        activity.onBackPressed()
        idle()
        // Back must pop the status screen and leave home on top.
        assertTrue(activity.top() is FragmentHome)
    }
}
