/*
 * Maps a tag string to a newly built screen fragment. Every call creates a new instance, and a tag
 * that matches none of the TAG constants yields a plain, empty Fragment.
 */
package com.sollazo.wordrush.provider

import android.support.v4.app.Fragment

import com.sollazo.wordrush.ui.fragment.FragmentHome
import com.sollazo.wordrush.ui.fragment.FragmentLogin
import com.sollazo.wordrush.ui.fragment.FragmentPlayScreen
import com.sollazo.wordrush.ui.fragment.FragmentStatus

class FragmentProvider {
    companion object {
        fun getFragment(tag: String): Fragment {
            // Matching is exact and case-sensitive on the string values in TAG, not on class
            // names. For example, "FragmentPlay" yields FragmentPlayScreen.
            return when (tag) {
                TAG.HOME -> FragmentHome()
                TAG.LOGIN -> FragmentLogin()
                TAG.PLAY -> FragmentPlayScreen()
                TAG.STATUS -> FragmentStatus()
                else -> Fragment()
            }
        }
    }

    interface TAG {
        companion object {
            val HOME: String = "FragmentHome"
            val PLAY: String = "FragmentPlay"
            val STATUS: String = "FragmentStatus"
            val LOGIN: String = "FragmentLogin"
        }
    }

}
