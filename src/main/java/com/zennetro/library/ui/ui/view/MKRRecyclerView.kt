/*
 * A RecyclerView whose addOnScrollListener replaces, rather than adds to, the listener from its
 * previous call. The replaced listener is found through mOldOnScrollListener.
 */
package com.zennetro.library.ui.ui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class MKRRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,defStyle)

    /**
     * Null until the first addOnScrollListener call; after that it holds the listener that call
     * registered.
     */
    private var mOldOnScrollListener: OnScrollListener? = null

    // Keeps only the most recently added scroll listener registered
    override fun addOnScrollListener(listener: OnScrollListener) {
        if (mOldOnScrollListener != null) {
            removeOnScrollListener(mOldOnScrollListener!!)
        }
        mOldOnScrollListener = listener
        super.addOnScrollListener(mOldOnScrollListener!!)
    }
}
