/*
 * Builds the view holder for a given view type, for use by BaseAdapter.
 */
package com.zennetro.library.ui.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

abstract class BaseAdapterItemHandler {
    abstract fun createHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseViewHolder<*>
}
