/*
 * Base holder that exposes its item view as mParent, with a click handler that does nothing unless
 * overridden.
 */
package com.zennetro.library.ui.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val mParent: View = itemView

    abstract fun bindData(data: T)

    override fun onClick(view: View) {
    }
}
