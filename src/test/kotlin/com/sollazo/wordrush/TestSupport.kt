package com.sollazo.wordrush

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.AccessToken
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.db.Score
import com.sollazo.wordrush.ui.activity.ActivityMain
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.utils.MKRDialogUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

val context: Application
    get() = RuntimeEnvironment.getApplication()

/**
 * Each test starts with no database, open loading dialog, signed-in account or cloud data left by
 * another, with the example accounts, signing in as 1001.
 */
fun resetApp(): File {
    DataBaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    MKRDialogUtil::class.java.getDeclaredField("loadingDialog").apply { isAccessible = true }.set(null, null)
    AccessToken.setCurrentAccessToken(null)
    startedActivities.clear()
    val firebaseFile = File.createTempFile("firebase", ".json").apply { delete() }
    System.setProperty("wordrush.firebase.file", firebaseFile.path)
    System.setProperty("wordrush.facebook.accounts", "stubs/facebook-accounts.json")
    System.setProperty("wordrush.facebook.login", "1001")
    return firebaseFile
}

fun saveScores(vararg scores: Pair<String, Long>) {
    for ((id, value) in scores) {
        DataBaseHelper.getInstance(context).saveScore(Score().apply { this.id = id; name = "Player $id"; score = value })
    }
}

/**
 * What startInitialized opened, for a test to destroy, so that no countdown of its game runs on into the next test.
 */
val startedActivities = ArrayList<ActivityController<ActivityMain>>()

/**
 * The app as it opens after a login as 1001.
 */
fun startInitialized(): ActivityMain {
    PreferenceData.setBoolean(context, PreferenceData.Key.IS_GAME_INITIALIZED, true)
    PreferenceData.setString(context, PreferenceData.Key.FB_USER_ID, "1001")
    return Robolectric.buildActivity(ActivityMain::class.java).setup().also { startedActivities.add(it) }.get()
}

fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * Background tasks run for real: lets them and what they post to the main thread go on until the
 * condition holds.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}

fun ActivityMain.top(): Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)

fun ActivityMain.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

fun AlertDialog.tap(button: Int) {
    getButton(button).performClick()
    idle()
}

/**
 * The shown rows of a list, each as its given texts joined by spaces.
 */
fun ActivityMain.rows(listId: Int, vararg textIds: Int): List<String> {
    val list = findViewById<ViewGroup>(listId)
    return (0 until list.childCount).map { row -> textIds.joinToString(" ") { list.getChildAt(row).findViewById<TextView>(it).text } }
}
