/*
 * Shows a list of BaseAdapterItem in a RecyclerView and leaves holder creation to the handler.
 */
package com.zennetro.library.ui.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Each item's view type picks its holder from the handler; an item without data is shown unbound.
 */
class BaseAdapter(private val baseAdapterItemHandler: BaseAdapterItemHandler) : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private var baseAdapterItemList = ArrayList<BaseAdapterItem>()

    fun updateAdapterItemList(baseAdapterItemList: ArrayList<BaseAdapterItem>) {
        // The list is kept as given, not copied, so later changes to it show only after another
        // update.
        this.baseAdapterItemList = baseAdapterItemList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = baseAdapterItemList.size

    override fun getItemViewType(position: Int): Int = baseAdapterItemList[position].viewType

    /**
     * The cast is unchecked. The handler must therefore return a holder whose data type matches
     * the data of the items with that view type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> =
            baseAdapterItemHandler.createHolder(LayoutInflater.from(parent.context), parent, viewType) as BaseViewHolder<Any>

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        baseAdapterItemList[position].data?.let { holder.bindData(it) }
    }
}
