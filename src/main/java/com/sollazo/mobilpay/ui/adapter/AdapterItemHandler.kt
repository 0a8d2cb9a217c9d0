/*
 * Turns RecyclerView view-type integers into view holders. createHolder maps the integer to an
 * AdapterItemViewType by its ordinal, then inflates the leaderboard layout for SCORE or the status
 * layout for STATUS. Any other type, here NONE, gets a blank FrameLayout holder.
 */
package com.sollazo.mobilpay.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zennetro.library.ui.ui.adapter.BaseAdapterItemHandler
import com.zennetro.library.ui.ui.adapter.BaseViewHolder
import com.sollazo.mobilpay.ui.adapter.viewholder.PlayerScoreVH
import com.sollazo.mobilpay.ui.adapter.viewholder.StatusVH
import com.sollazo.wordrush.R

class AdapterItemHandler:BaseAdapterItemHandler()
{

    override fun createHolder(inflater:LayoutInflater,parent:ViewGroup,viewType:Int): BaseViewHolder<*> {

        return when(getItemViewType(viewType))
        {
            AdapterItemViewType.SCORE ->
            {
                with(PlayerScoreVH.Companion)
                {
                    // attachToRoot is false because RecyclerView attaches item views itself; the
                    // parent only supplies layout params.
                    PlayerScoreVH(inflater.inflate(R.layout.item_leaderboard,parent,false))
                }
            }
            AdapterItemViewType.STATUS ->
            {
                with(StatusVH.Companion)
                {
                    StatusVH(inflater.inflate(R.layout.item_status,parent,false))
                }
            }
            else ->
            {
                // Empty placeholder holder for unknown view types
                object :BaseViewHolder<Any>(FrameLayout(inflater.context))
                {
                    override fun bindData(data: Any)
                    {
                    }
                }
            }

        }

    }


    private fun getItemViewType(viewType:Int): AdapterItemViewType
    {
        // The integer is used as an ordinal index, so 0 gives NONE, 1 gives SCORE and 2 gives
        // STATUS; a value outside 0..2 throws rather than reaching the else branch.
        return AdapterItemViewType.values()[viewType]
    }

    enum class AdapterItemViewType
    {
        NONE,
        SCORE,
        STATUS
    }

}
