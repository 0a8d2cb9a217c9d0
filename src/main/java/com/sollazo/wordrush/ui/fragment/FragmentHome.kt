/*
 * Builds the home screen of the word game and routes each of its six option buttons to a game,
 * feedback, ad, rating, share or status action. When the view is created it checks stored
 * preference values and may open an upgrade prompt or a low life-line prompt. Life lines are a
 * stored integer that the ad listener raises when an interstitial is clicked; the life button and
 * the out-of-life dialog both show the ad with that listener. Screen changes are requested from
 * the host activity only when it implements OnBaseActivityListener. An async task provider is
 * attached when the view is created and detached when it is destroyed.
 */
package com.sollazo.wordrush.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zennetro.library.advertisement.AdvertisementLib
import com.zennetro.library.advertisement.OnAdvertisementListener
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.callback.OnBaseActivityListener
import com.zennetro.library.ui.callback.OnBaseFragmentListener
import com.zennetro.library.ui.utils.MKRDialogUtil
import com.zennetro.library.ui.utils.MKRPromotion
import com.sollazo.wordrush.R
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.sollazo.wordrush.provider.FragmentProvider
import com.sollazo.wordrush.utils.Constants
import com.sollazo.wordrush.utils.Tracer
import com.sollazo.wordrush.utils.Tracker
import com.sollazo.wordrush.utils.Utils

class FragmentHome : Fragment(), OnBaseFragmentListener, View.OnClickListener {
    /**
     * Created in onViewCreated and detached in onDestroyView, so each view instance gets its own
     * provider. It stays null before the first view exists, which the safe calls allow for.
     */
    private var asyncTaskProvider: AsyncTaskProvider?=   null
    /**
     * Shared by the life button and the out-of-life dialog. Only the click and failure callbacks
     * change state or the UI; the others only log.
     */
    private val advertisementListener = object : OnAdvertisementListener {
        override fun onAdvertisementCancel() {
            Tracer.debug(TAG, "onAdvertisementCancel : ")
        }

        // Clicking the ad rewards the player with two extra life lines
        override fun onAdvertisementClicked() {
            Tracer.debug(TAG, "onAdvertisementClicked : ")
            // Reads the stored count, adds LIFELINE_INCREMENT and writes the sum back. For
            // example, with 1 stored and an increment of 2, the stored value becomes 3.
            PreferenceData.setInt(activity!!, PreferenceData.Key.LIFE_LINE, PreferenceData.getInt(activity!!, PreferenceData.Key.LIFE_LINE) + Constants.LIFELINE_INCREMENT)
            Tracer.showToast(activity!!, getString(R.string.success_message_life_added_successfully))
        }

        override fun onAdvertisementFailed() {
            Tracer.debug(TAG, "onAdvertisementFailed : ")
            // After the failure toast, another interstitial is requested with a null listener, so
            // that second ad cannot add life lines.
            Tracer.showToast(activity!!, getString(R.string.error_message_unable_to_load_ad))
            AdvertisementLib.showInterstitialAd(activity!!, null)
        }

        override fun onAdvertisementReady() {
            Tracer.debug(TAG, "onAdvertisementReady : ")
        }

        override fun onAdvertisementShown() {
            Tracer.debug(TAG, "onAdvertisementShown : ")
        }

        override fun onAdvertisementFetching() {
            Tracer.debug(TAG, "onAdvertisementFetching : ")
        }

        override fun onAdvertisementFinished() {
            Tracer.debug(TAG, "onAdvertisementFinished : ")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tracer.debug(TAG, "onCreateView: ")
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracer.debug(TAG, "onViewCreated: ")
        // A new provider is created on every view creation, paired with the detach in
        // onDestroyView.
        asyncTaskProvider =  AsyncTaskProvider()
        asyncTaskProvider?.attachProvider()
        // All six buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById<View>(R.id.fragment_home_imageView_option_play).setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_home_imageView_option_feedback).setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_home_imageView_option_life).setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_home_imageView_option_rate).setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_home_imageView_option_share).setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_home_imageView_option_status).setOnClickListener(this)

        // Prompt for an upgrade first; otherwise offer life lines when the player is running low
        if (isRunningOldVersion(PreferenceData.getInt(activity!!, PreferenceData.Key.SERVER_APP_VER))) {
            showUpgradeDialog()
        } else if (PreferenceData.getInt(activity!!, PreferenceData.Key.LIFE_LINE) < 2) {
            showOutOfLifeLineDialog()
        }

    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView() stops the provider while the fragment still has
        // its view.
        asyncTaskProvider?.detachProvider()
        super.onDestroyView()
    }

    override fun onPopFromBackStack() {
        Tracer.debug(TAG, "onPopFromBackStack: ")
    }

    override fun onBackPressed(): Boolean {
        Tracer.debug(TAG, "onBackPressed: ")
        // Back presses never leave directly. The activity closes only from the dialog's OK button,
        // and true is returned after the dialog opens.
        showExitDialog()
        return true
    }

    override fun onNotifyFragment(flag: Int, bundle: Bundle) {
        Tracer.debug(TAG, "onNotifyFragment: ")
    }

    override fun onRefresh() {
        Tracer.debug(TAG, "onRefresh: ")
    }

    override fun onPermissionsResult(requestCode: Int, permissions: Array<String?>?, grantResults: IntArray) {
        Tracer.debug(TAG, "onPermissionsResult: ")
    }

    /**
     * Ids not listed below are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_home_imageView_option_play -> {
                // The info dialog is shown only on the first play
                if (!PreferenceData.getBoolean(activity!!, PreferenceData.Key.IS_SHOW_INFO_DIALOG)) {
                    // The flag is saved before the dialog opens, so every later tap goes straight
                    // to playGame, even if this dialog is never confirmed.
                    PreferenceData.setBoolean(activity!!, PreferenceData.Key.IS_SHOW_INFO_DIALOG, true)
                    showInfoDialog()
                } else {
                    playGame()
                }
            }
            R.id.fragment_home_imageView_option_feedback -> {
                try {
                    // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that
                    // accept email. The subject is the app name and the body is empty.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    intent.type = "message/rfc822"
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity?.startActivity(Intent.createChooser(intent, "Send Email"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.fragment_home_imageView_option_life -> {
                // Life lines are only added through this listener's click callback, not when the
                // ad is merely shown or finished.
                AdvertisementLib.showInterstitialAd(activity!!, advertisementListener)
            }
            R.id.fragment_home_imageView_option_rate -> {
                MKRPromotion.sendReview(activity!!)
            }
            R.id.fragment_home_imageView_option_share -> {
                Utils.shareScoreOnFb(activity!!)
            }
            R.id.fragment_home_imageView_option_status -> {
                // The status screen is added through the activity with a true flag, while playGame
                // replaces the fragment instead.
                if (activity is OnBaseActivityListener) {
                    val fragment = FragmentProvider.getFragment(FragmentProvider.TAG.STATUS)
                    (activity as OnBaseActivityListener).onBaseActivityAddFragment(fragment, null, true, FragmentProvider.TAG.STATUS)
                }
            }
        }
    }

    private fun playGame() {
        Tracer.debug(TAG, "playGame: ")
        // Logs the start-game event before the fragment change, whether or not the activity can
        // switch fragments.
        Tracker.Builder(activity, Tracker.EVENT.START_GAME).build().logEvent()
        if (activity is OnBaseActivityListener) {
            val tag = FragmentProvider.TAG.PLAY
            val fragment = FragmentProvider.getFragment(tag)
            (activity as OnBaseActivityListener).onBaseActivityReplaceFragment(fragment, null, tag)
        }
    }

    private fun showInfoDialog() {
        Tracer.debug(TAG, "showInfoDialog: ")
        // Confirming the info dialog starts the game, so the first play still reaches playGame,
        // just one step later.
        MKRDialogUtil.showOKDialog(activity!!, R.mipmap.ic_launcher, getString(R.string.dialog_info_title), getString(R.string.dialog_info_message),
                DialogInterface.OnClickListener { _, _ -> playGame() }, false)
    }

    private fun showExitDialog() {
        Tracer.debug(TAG, "showExitDialog: ")
        // Only OK finishes the activity; Cancel has an empty handler and just closes the dialog.
        MKRDialogUtil.showOKCancelDialog(activity!!, R.mipmap.ic_launcher, getString(R.string.dialog_exit_title), getString(R.string.dialog_exit_message),
                DialogInterface.OnClickListener { _, _ -> activity?.finish() },
                DialogInterface.OnClickListener { _, _ -> }, false)
    }

    /**
     * Compares the installed versionCode with the version number stored from the server. For
     * example, installed 14 against stored 15 returns true, while 15 against 15 returns false.
     */
    private fun isRunningOldVersion(serverAppVersion: Int): Boolean {
        Tracer.debug(TAG, "isRunningOldVersion: ")
        try {
            val pInfo = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0)
            if (pInfo.versionCode < serverAppVersion) {
                return true
            }
        } catch (nnfe: PackageManager.NameNotFoundException) {
            nnfe.printStackTrace()
        }
        return false
    }

    private fun showUpgradeDialog() {
        Tracer.debug(TAG, "showUpgradeDialog()")
        // The title is left empty. OK makes the same sendReview call as the rate button, and
        // Cancel does nothing.
        MKRDialogUtil.showOKCancelDialog(activity!!, R.mipmap.ic_launcher, "", getString(R.string.dialog_upgrade_message),
                DialogInterface.OnClickListener { _, _ -> MKRPromotion.sendReview(activity!!) },
                DialogInterface.OnClickListener { _, _ -> }, false)
    }

    private fun showOutOfLifeLineDialog(){
        Tracer.debug(TAG, "showOutOfLifeLineDialog : ")
        // This overload also takes custom button labels. OK shows the interstitial with the shared
        // listener, so clicking the ad adds life lines; Cancel does nothing.
        MKRDialogUtil.showOKCancelDialog(activity!!, R.mipmap.ic_launcher, getString(R.string.dialog_out_of_life_line_title), getString(R.string.dialog_out_of_life_line_message),
                getString(R.string.dialog_out_of_life_line_ok), DialogInterface.OnClickListener { _, _ -> AdvertisementLib.showInterstitialAd(activity!!, advertisementListener) },
                getString(R.string.dialog_out_of_life_line_cancel), DialogInterface.OnClickListener { _, _ ->  }, false)
    }

    companion object {
        /**
         * Used as the log tag for every Tracer.debug call in this class and its ad listener.
         */
        private var TAG: String = "SollaZo.WordRush.FragmentHome"
    }
}
