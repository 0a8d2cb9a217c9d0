/*
 * Runs a Facebook sign-in, then fills the local score database with the user and their friends,
 * pulls the friends' scores from Firebase, and moves on to the home screen. A click hands control
 * to loginLib, and its result comes back through onActivityResult, which leads to
 * onLoginSuccessful. That method saves the user's id, shows a loading dialog and starts the
 * friend-list fetch. The friend-list callback writes friend rows and starts the Firebase score
 * fetch. The Firebase callback overwrites the scores, sets the initialized flag and replaces this
 * fragment. Both providers are attached with the view and detached with it, so the callbacks only
 * do their work while the view exists.
 */
package com.sollazo.wordrush.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.firebaselib.FirebaseCallBack
import com.zennetro.library.login.LoginLib
import com.zennetro.library.login.callback.OnLoginListener
import com.zennetro.library.login.enums.LoginType
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.callback.OnBaseActivityListener
import com.zennetro.library.ui.callback.OnBaseFragmentListener
import com.zennetro.library.ui.utils.MKRDialogUtil
import com.sollazo.wordrush.R
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.db.Score
import com.sollazo.wordrush.dto.DTOFbFriends
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.sollazo.wordrush.provider.FirebaseTaskProvider
import com.sollazo.wordrush.provider.FragmentProvider
import com.sollazo.wordrush.utils.Tracer
import com.sollazo.wordrush.utils.Tracker
import com.sollazo.wordrush.utils.Utils

import java.util.Arrays

class FragmentLogin : Fragment(),
        OnBaseFragmentListener,
        View.OnClickListener,
        OnLoginListener {

    /**
     * Built in onViewCreated; until then clicks and activity results are ignored through the safe
     * calls.
     */
    private var loginLib: com.zennetro.library.login.LoginLib? = null
    private var firebaseTaskProvider = FirebaseTaskProvider()
    private val asyncTaskProvider = AsyncTaskProvider()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tracer.debug(TAG, "onCreateView()")
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracer.debug(TAG, "onViewCreated()")

        // Attaching before any fetch starts ties the providers to this view's lifetime;
        // onDestroyView detaches them in the same order.
        asyncTaskProvider.attachProvider()
        firebaseTaskProvider.attachProvider()

        // Throws if the fragment is not attached; inside run, this is the activity, so the
        // listener must be named as this@FragmentLogin.
        activity!!.run {
            val builder = LoginLib.Builder(this)
            builder.setLoginType(LoginType.FACEBOOK)
            builder.setLoginListener(this@FragmentLogin)
            builder.setPermissionList(Arrays.asList("public_profile", "email", "user_friends"))
            loginLib = builder.build()
        }

        view.findViewById<View>(R.id.fragment_login_imageView_login_button).setOnClickListener(this)
    }

    /**
     * Detaching before super stops provider work from reaching callbacks once the view is gone.
     */
    override fun onDestroyView() {
        asyncTaskProvider.detachProvider()
        firebaseTaskProvider.detachProvider()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fragment_login_imageView_login_button -> loginLib?.startLogin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent returns here, so loginLib only sees results that carry data.
        data ?: return
        loginLib?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Always returns true after showing the dialog. OK only closes the dialog, and EXIT finishes
     * the host activity, so leaving the screen without logging in means exiting.
     */
    override fun onBackPressed(): Boolean {
        Tracer.debug(TAG, "onBackPressed: ")
        activity!!.run {
            MKRDialogUtil.showOKCancelDialog(
                    this,
                    R.mipmap.ic_launcher,
                    getString(R.string.dialog_no_login_fb_title),
                    getString(R.string.dialog_no_login_fb_message),
                    "OK",
                    DialogInterface.OnClickListener { _, _ ->
                    },
                    "EXIT",
                    DialogInterface.OnClickListener { _, _ ->
                        activity?.finish()
                    },
                    false)

        }
        return true
    }

    /**
     * The following listener hooks only log.
     */
    override fun onNotifyFragment(flag: Int, bundle: Bundle) {
        Tracer.debug(TAG, "onNotifyFragment: ")
    }

    override fun onPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray) {
        Tracer.debug(TAG, "onPermissionsResult: ")
    }

    override fun onPopFromBackStack() {
        Tracer.debug(TAG, "onPopFromBackStack: ")
    }

    override fun onRefresh() {
        Tracer.debug(TAG, "onRefresh: ")
    }

    override fun onFindAccessTokenFailed(e: Exception?, loginType: LoginType) {
        Tracer.debug(TAG, "onFindAccessTokenFailed : $loginType :${e?.message}")
        // view!! throws if this runs after the view is destroyed; a null exception shows an empty
        // snackbar.
        Tracer.showSnack(view!!, e?.message ?: "")
    }

    override fun onFindAccessTokenSuccess(token: Any?, loginType: LoginType) {
        Tracer.debug(TAG, "onFindAccessTokenSuccess : $loginType")
    }

    override fun onLoginFailed(e: Exception?, loginType: LoginType) {
        Tracer.debug(TAG, "onLoginFailed : $loginType : ${e?.message}")
        // Logs a LOGIN event with STATUS FAIL before the message is shown.
        Tracker.Builder(activity, Tracker.EVENT.LOGIN).putString(Tracker.KEYS.STATUS, Tracker.KEYS.FAIL).build().logEvent()
        Tracer.showSnack(view!!, e?.message ?: "")
    }

    override fun onLoginSuccessful(loginData: com.zennetro.library.login.dto.LoginData, loginType: LoginType) {
        Tracer.debug(TAG, "onLoginSuccessful : $loginType : ${loginData.id} : $loginData")
        Tracker.Builder(activity, Tracker.EVENT.LOGIN).putString(Tracker.KEYS.STATUS, Tracker.KEYS.SUCCESS).build().logEvent()
        activity!!.run {
            // Must run before the fetch below, because the fetch reads the user id back from
            // preferences.
            PreferenceData.setString(this, PreferenceData.Key.FB_USER_ID, loginData.id)

            // Writes the user's own row with score 0, so the later Firebase fetch also includes
            // the user's id.
            DataBaseHelper.getInstance(this).saveScore(Score().apply {
                id = loginData.id
                name = loginData.name
                score = 0
            })

            // Dismissed in onProgress, in the early return of onSuccess, or in either Firebase
            // callback.
            Utils.showLoadingDialog(this)
            asyncTaskProvider.fetchUserFriendList(
                    this,
                    PreferenceData.getString(this, PreferenceData.Key.FB_USER_ID),
                    asyncCallBackFetchUserFriendList)
        }
    }

    private val asyncCallBackFetchUserFriendList = object : AsyncCallBack<DTOFbFriends?, Any?> {
        override fun onProgress(progress: Any?) {
            Tracer.debug(TAG, "onProgress : ")
            // The dialog closes on any progress report, even while the Firebase fetch is still to
            // come.
            Utils.dismissLoadingDialog()
        }

        override fun onSuccess(mkr: DTOFbFriends?) {
            Tracer.debug(TAG, "onSuccess : ")
            // A missing view or a null result ends the flow with no Firebase fetch and no
            // navigation.
            if (view == null || mkr == null) {
                Utils.dismissLoadingDialog()
                return
            }
            (mkr.friendList ?: arrayListOf()).run {
                DataBaseHelper.getInstance(activity!!).apply {
                    for (friend in this@run) {
                        val score = Score()
                        // A friend with no id or name gets the placeholder "XX".
                        score.id = friend.id ?: "XX"
                        score.name = friend.name ?: "XX"
                        // Keeps a stored score and otherwise uses 0. A friend already stored with
                        // 12 keeps 12, and a new friend starts at 0.
                        getScore(score.id)?.run {
                            score.score = this.score
                        } ?: run {
                            score.score = 0
                        }
                        saveScore(score)
                    }
                    // Collects the ids of every row getScore() returns, including the user's own
                    // row and rows from earlier sessions.
                    val ids = ArrayList<String>()
                    for (score in this.getScore()) {
                        ids.add(score.id)
                    }
                    firebaseTaskProvider.fetchFriendsScore(
                            activity!!,
                            ids,
                            firebaseCallBackFetchFriendScore)
                }
            }
        }
    }

    private val firebaseCallBackFetchFriendScore = object : FirebaseCallBack<ArrayList<DTOScore>?> {
        override fun onFirebaseFailed(errorCode: Int, errorMessage: String) {
            Tracer.debug(TAG, "onFirebaseFailed : ")
            Utils.dismissLoadingDialog()
        }

        override fun onFirebaseSuccess(mkr: ArrayList<DTOScore>?) {
            Tracer.debug(TAG, "onFirebaseSuccess : ")
            // Dismissed before the null check, so a null result still closes the dialog but skips
            // the saves and navigation.
            Utils.dismissLoadingDialog()

            mkr ?: return

            activity!!.run {
                DataBaseHelper.getInstance(this@run).apply {
                    for (dtoScore in mkr) {
                        // If a local row exists, its name replaces the name sent by Firebase;
                        // otherwise the Firebase name is stored.
                        val score = getScore(dtoScore.id)
                        if (score != null) {
                            dtoScore.name = score.name
                        }
                        val newScore = Score().apply {
                            id = dtoScore.id
                            name = dtoScore.name
                            // The score always comes from Firebase, replacing the value the
                            // friend-list step kept.
                            this.score = dtoScore.score
                        }
                        saveScore(newScore)
                    }
                }

            }
            // Set only on this success path; a failed or null Firebase result leaves the flag
            // unchanged.
            PreferenceData.setBoolean(activity!!, PreferenceData.Key.IS_GAME_INITIALIZED, true)

            // Navigation happens only if the host implements OnBaseActivityListener; otherwise the
            // user stays on this screen with the flag already set.
            if (activity != null && activity is OnBaseActivityListener) {
                val fragmentTag = FragmentProvider.TAG.HOME
                (activity as OnBaseActivityListener).onBaseActivityReplaceFragment(
                        FragmentProvider.getFragment(fragmentTag),
                        Bundle(),
                        fragmentTag)

            }
        }
    }

    companion object {
        private var TAG: String = "SampleDev.WordRush.FragmentLogin"
    }
}
