/*
 * Every screen is a fragment placed in the window's content area, and a fresh start picks the
 * first one from the IS_GAME_INITIALIZED preference. Fragments ask for changes through the
 * OnBaseActivityListener methods, which set the bundle as the fragment's arguments before
 * committing. A back press goes first to the fragment found in the content area. Activity results
 * are passed on to every fragment the manager holds. The activity also supplies the analytics
 * instance that Tracker asks for.
 */
package com.sollazo.wordrush.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.callback.OnBaseActivityListener
import com.zennetro.library.ui.callback.OnBaseFragmentListener
import com.sollazo.wordrush.provider.FragmentProvider
import com.sollazo.wordrush.utils.Tracer
import com.sollazo.wordrush.utils.Tracker

/**
 * Hosts the screens: login until the game is initialised, then home.
 */
class ActivityMain : FragmentActivity(), OnBaseActivityListener, Tracker.OnFirebaseAnalyticsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracer.debug(TAG, "onCreate()")
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragments itself, and a replace here would reset the screen.
        if (savedInstanceState == null) {
            val tag = if (PreferenceData.getBoolean(this, PreferenceData.Key.IS_GAME_INITIALIZED)) FragmentProvider.TAG.HOME else FragmentProvider.TAG.LOGIN
            onBaseActivityReplaceFragment(FragmentProvider.getFragment(tag), null, tag)
        }
    }

    override fun onBaseActivityReplaceFragment(fragment: Fragment, bundle: Bundle?, tag: String) {
        Tracer.debug(TAG, "onBaseActivityReplaceFragment : $tag")
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, tag).commit()
    }

    override fun onBaseActivityAddFragment(fragment: Fragment, bundle: Bundle?, addToBackStack: Boolean, tag: String) {
        Tracer.debug(TAG, "onBaseActivityAddFragment : $tag")
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag)
        // Without a back stack entry, back does not remove the added fragment.
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // The fragment may take the press itself; otherwise the default behaviour pops the back
        // stack or finishes the activity.
        if (fragment is OnBaseFragmentListener && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getFirebaseAnalytics(): FirebaseAnalytics? = FirebaseAnalytics.getInstance(this)

    companion object {
        private const val TAG = "SollaZo.WordRush.ActivityMain"
    }
}
