/*
 * A ViewPager whose addOnPageChangeListener swaps out the listener from its previous call. The
 * swapped-out listener is found through mOnPageChangeListener.
 */
package com.zennetro.library.ui.ui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class MKRViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Null before the first addOnPageChangeListener call; after that it holds the listener that
     * call registered.
     */
    private var mOnPageChangeListener: OnPageChangeListener? = null

    // Keeps only the most recently added page change listener registered
    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        if (mOnPageChangeListener != null) {
            removeOnPageChangeListener(mOnPageChangeListener!!)
        }
        mOnPageChangeListener = listener
        super.addOnPageChangeListener(mOnPageChangeListener!!)
    }
}
