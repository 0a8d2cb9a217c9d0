/*
 * Runs ActivityMain under Robolectric as an interactive console session; main runs this single
 * test through JUnitCore and exits with 0 on success and 1 on failure. Each command acts on the
 * topmost open dialog, or else on the top screen. settle() then drains the main looper over about
 * 200 ms of real time, and printScreen() lists the shown texts, open dialogs, a new toast and any
 * started intents. Views are found by shown text, ignoring case, or by resource entry name.
 */
package com.sollazo.wordrush

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sollazo.wordrush.ui.activity.ActivityMain
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The host's part: starts the app under Robolectric and plays the device for a person at a
 * terminal. Commands, one a line from standard input: "tap <shown text or id name>", "back",
 * "wait <milliseconds>", "quit". After each, it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class WordRushStart {

    private lateinit var activity: FragmentActivity
    /**
     * The number of toasts seen at the last print, so only a newer toast gets printed.
     */
    private var toastsShown = 0

    @Test
    fun run() {
        ShadowMediaPlayer.setMediaInfoProvider {
            println("  (a sound plays)")
            ShadowMediaPlayer.MediaInfo()
        }
        activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // Lets startup work post back before the first screen is printed.
        settle()
        printScreen()
        while (!activity.isFinishing) {
            // The end of input ends the session the same way as quit.
            val line = readLine()?.trim() ?: break
            // Blank lines and lines starting with # are skipped, so a piped script can carry
            // comments.
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "").trim()
            when (command) {
                "tap" -> tap(argument)
                "back" -> openDialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressed()
                "wait" -> pass(argument.toLong())
                "quit" -> return
                else -> println("  commands: tap <text or id>, back, wait <ms>, quit")
            }
            settle()
            printScreen()
        }
        // Reached when the loop ends by input running out or by the activity finishing; quit
        // returns before this line.
        if (activity.isFinishing) println("the activity has finished")
    }

    private fun openDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun tap(target: String) {
        // An open dialog takes every touch, as on a device.
        val roots = openDialogs().lastOrNull()?.let { listOf(it.window!!.decorView) } ?: screen()
        // Roots are searched in order, and only the first matching view is clicked, even when that
        // text appears more than once.
        for (root in roots) {
            val view = find(root, target)
            if (view != null) {
                view.performClick()
                return
            }
        }
        println("  nothing shown is called \"$target\"")
    }

    private fun find(view: View, target: String): View? {
        // A view under a hidden parent has isShown false, so it can never match; text matching
        // ignores case, while the id name must match exactly.
        if (view.isShown && ((view is TextView && view.text.toString().equals(target, true)) || idName(view) == target)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), target)?.let { return it }
            }
        }
        return null
    }

    /**
     * The top screen: the fragment shown last, and anything else laid over it (a snackbar).
     */
    private fun screen(): List<View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val top = activity.supportFragmentManager.findFragmentById(android.R.id.content)?.view
        val children = (0 until content.childCount).map { content.getChildAt(it) }
        // Keeps the top fragment's view and every view added to content after it; with no
        // fragment, top is null, indexOf gives -1 for both, and every child is kept.
        return children.filter { it == top || children.indexOf(it) > children.indexOf(top) }
    }

    /**
     * Lets the real time pass for the Timer and the background tasks, and the main looper's clock
     * for what is posted with a delay.
     */
    private fun pass(millis: Long) {
        var left = millis
        while (left > 0) {
            // Steps of at most 50 ms: a wait of 120 runs as 50, 50 and 20, so real time and the
            // looper clock advance together.
            val step = minOf(left, 50)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
    }

    /**
     * Runs what is due now, and what background work hands on to the main thread within a moment.
     */
    private fun settle() {
        // Ten rounds of idle plus a 20 ms sleep give background work about 200 ms to post back;
        // the final idle runs whatever arrived during the last sleep.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printScreen() {
        println("== ${activity.supportFragmentManager.findFragmentById(android.R.id.content)?.tag}")
        screen().forEach { printTexts(it, "  ") }
        for (dialog in openDialogs()) {
            println("  -- dialog")
            printTexts(dialog.window!!.decorView, "    ")
        }
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        // Only the latest toast is printed, even when several have arrived since the last print.
        if (toasts.size > toastsShown) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = toasts.size
        // Takes every intent started since the last print, so each one is printed once.
        var intent: Intent? = shadowOf(activity as Activity).nextStartedActivity
        while (intent != null) {
            println("  opened: ${intent.action} ${intent.dataString ?: ""} ${intent.getStringExtra(Intent.EXTRA_TITLE) ?: ""}")
            intent = shadowOf(activity as Activity).nextStartedActivity
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent[${idName(view)}] ${view.text}")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
        }
    }

    private fun idName(view: View): String =
            if (view.id == View.NO_ID) "" else try {
                view.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                ""
            }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(WordRushStart::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
