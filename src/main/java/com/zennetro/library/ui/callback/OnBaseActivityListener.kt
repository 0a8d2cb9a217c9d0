/*
 * Lets fragments ask their activity to add or replace the shown fragment, passing arguments and a
 * tag.
 */
package com.zennetro.library.ui.callback

import android.os.Bundle
import android.support.v4.app.Fragment

interface OnBaseActivityListener {
    fun onBaseActivityAddFragment(fragment: Fragment, bundle: Bundle?, addToBackStack: Boolean, tag: String)

    fun onBaseActivityReplaceFragment(fragment: Fragment, bundle: Bundle?, tag: String)
}
