/*
 * Static helpers for sharing the player's best score to Facebook, showing and dismissing a loading
 * dialog, and playing short sounds. The share path reads the stored Facebook user id, looks up
 * that user's score in the database, and opens the share dialog only when a score is found.
 * dismissLoadingDialog is given no dialog, so it relies on MKRDialogUtil to close the one opened
 * by showLoadingDialog. Each sound method creates its own MediaPlayer, starts it and releases it
 * when playback completes. Failures are only logged.
 */
package com.sollazo.wordrush.utils

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.utils.MKRDialogUtil
import com.sollazo.wordrush.R
import com.sollazo.wordrush.db.DataBaseHelper

class Utils {

    companion object {

        private val TAG = "SollaZo.WordRush.Utils"

        fun shareScoreOnFb(activity: Activity) {
            Tracer.debug(TAG, "shareScoreOnFb: ")
            val db = DataBaseHelper.getInstance(activity)
            // The score lookup uses the Facebook user id saved in preferences; a null result means
            // no score row, and then nothing is shared.
            val highestScore = db.getScore(
                PreferenceData.getString(activity, PreferenceData.Key.FB_USER_ID)
            )
            if (highestScore != null) {
                val title = activity.getString(R.string.app_name)
                val body = activity.getString(R.string.share_text)
                // The share_text resource is a format string, and the score fills its placeholder.
                val bodyFormatted = String.format(body, highestScore.score)
                // The shared link is the store page for this app's own package name.
                val fbGame = "http://play.google.com/store/apps/details?id=" + activity.packageName

                val shareLinkContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(fbGame))
                    .setQuote("$title\n\n" + bodyFormatted)
                    .build()

                ShareDialog(activity).show(shareLinkContent)
            }
        }


        fun showLoadingDialog(context: Context) {
            Tracer.debug(TAG, "showLoadingDialog : ")
            // Delegates with an empty message, so the progress text view shows no text.
            showLoadingDialog(context, "")
        }

        fun showLoadingDialog(context: Context, message: String) {
            Tracer.debug(TAG, "showLoadingDialog : ")
            try {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val alertLayout = inflater.inflate(R.layout.dialog_progress, null)
                val dialogProgressTextView = alertLayout.findViewById<TextView>(R.id.dialog_progress_textView)
                dialogProgressTextView.text = message
                MKRDialogUtil.showLoadingDialog(context, alertLayout)
            } catch (e: Exception) {
                Tracer.error(TAG, "showLoadingDialog: " + e.message)
                // Any failure while inflating or showing the dialog also asks MKRDialogUtil to
                // dismiss its dialog.
                dismissLoadingDialog()
            }
        }

        fun dismissLoadingDialog() {
            Tracer.debug(TAG, "dismissLoadingDialog : ")
            MKRDialogUtil.dismissLoadingDialog()
        }

        fun playSound(context: Context, soundId: Int) {
            try {
                //Use this to play audio resource
                val mediaPlayer = MediaPlayer.create(context, soundId)
                mediaPlayer.start()

                // The player is freed only when playback completes.
                mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
            } catch (e: Exception) {
                Tracer.error(TAG, "playTickSound(ID)" + e.message)
            }

        }

        fun playTickSound(context: Context) {
            try {
                // System keypress sound
                val soundURI = Uri.parse("/system/media/audio/ui/KeypressStandard.ogg")
                val mediaPlayer = MediaPlayer.create(context, soundURI)
                playSound(mediaPlayer)
            } catch (e: Exception) {
                Tracer.error(TAG, "playTickSound(DEFAULT)" + e.message)
            }

        }

        /**
         * Used by playTickSound; it starts a player that has already been created.
         */
        private fun playSound(mediaPlayer: MediaPlayer) {
            try {
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
            } catch (e: Exception) {
                Tracer.error(TAG, "playTickSound()" + e.message)
            }

        }
    }

}
