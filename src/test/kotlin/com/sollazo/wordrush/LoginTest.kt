/*
 * Robolectric tests of starting and logging in. They check which screen a start shows, what a
 * login stores, how an unknown account is reported, and the dialog that back offers on the login
 * screen.
 */
package com.sollazo.wordrush

import android.content.DialogInterface
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.ui.activity.ActivityMain
import com.sollazo.wordrush.ui.fragment.FragmentHome
import com.sollazo.wordrush.ui.fragment.FragmentLogin
import com.zennetro.library.login.utils.PreferenceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() {
        resetApp()
    }

    /**
     * Starts a fresh activity, requires the login screen on top and taps the login button. The
     * caller must await the result.
     */
    private fun startAndLogIn(): ActivityMain {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        assertTrue(activity.top() is FragmentLogin)
        activity.tap(R.id.fragment_login_imageView_login_button)
        return activity
    }

    @Test
    fun firstStartShowsLoginAndAnInitializedGameShowsHome() {
        assertTrue(Robolectric.buildActivity(ActivityMain::class.java).setup().get().top() is FragmentLogin)
        // A start after initialisation must land on home, matching the flag check in
        // ActivityMain.onCreate().
        assertTrue(startInitialized().top() is FragmentHome)
    }

    @Test
    fun loginStoresThePlayerAndFriendsWithTheirScoresThenShowsHome() {
        // A score for friend 1003 is seeded before login, so it must reach the local table.
        FirebaseDatabase.getInstance().getReference("facebook_user_scores").child("1003").setValue(mapOf("name" to "Grace", "score" to 12), null)
        val activity = startAndLogIn()
        waitFor { activity.top() is FragmentHome }

        val scores = DataBaseHelper.getInstance(context).getScore().map { "${it.id} ${it.name} ${it.score}" }
        // The seeded friend scores 12 and leads. The others have no stored score, come in at 0 and
        // may appear in either order.
        assertEquals(listOf("1003 Grace Brewster 12"), scores.take(1))
        assertEquals(setOf("1001 Ada Byron 0", "1002 Alan Mathison 0"), scores.drop(1).toSet())
        assertEquals("1001", PreferenceData.getString(context, PreferenceData.Key.FB_USER_ID))
        assertTrue(PreferenceData.getBoolean(context, PreferenceData.Key.IS_GAME_INITIALIZED))
        // Exactly one analytics event must be logged: LOGIN with a success status.
        assertEquals(listOf("LOGIN Bundle[{status=success}]"), ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }

    @Test
    fun unknownAccountShowsWhyAndStaysOnLogin() {
        // The expected message below shows that this property sets the account id the login uses.
        System.setProperty("wordrush.facebook.login", "9999")
        val activity = startAndLogIn()
        idle(100)
        assertEquals("Unknown account: 9999", activity.findViewById<TextView>(android.support.design.R.id.snackbar_text).text.toString())
        assertTrue(activity.top() is FragmentLogin)
        // A failed login must not mark the game initialised.
        assertFalse(PreferenceData.getBoolean(context, PreferenceData.Key.IS_GAME_INITIALIZED))
    }

    @Test
    fun backOnLoginOffersOkOrExit() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        activity.onBackPressed()
        idle()
        latestDialog().tap(DialogInterface.BUTTON_POSITIVE)
        // The positive button closes the dialog and keeps the activity open.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        idle()
        // A second press offers the dialog again. Its negative button is labelled EXIT and
        // finishes the activity.
        assertEquals("EXIT", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).text)
        latestDialog().tap(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }
}
