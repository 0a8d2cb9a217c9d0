/*
 * Binds one Score row of a leaderboard list to its views. The constructor looks up the rank, name,
 * score and picture views once, and bindData fills them for each Score it is given. The rank view
 * is hidden when the Score's index is blank. The picture is loaded through the shared ImageLoader
 * with the display options held by WordRushApplication.
 */
package com.sollazo.mobilpay.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennetro.library.ui.ui.adapter.BaseViewHolder
import com.sollazo.wordrush.R
import com.sollazo.wordrush.db.Score
import com.sollazo.wordrush.ui.WordRushApplication
import com.sollazo.wordrush.utils.Tracer
import com.nostra13.universalimageloader.core.ImageLoader

class PlayerScoreVH(itemView: View) : BaseViewHolder<Score>(itemView) {


    companion object {
        private var TAG: String = "SollaZo.WordRush.PlayerScoreVH"
    }

    private var picImageView: ImageView? = null
    private var textViewScore: TextView? = null
    private var textViewName: TextView? = null
    private var textViewIndex: TextView? = null

    init {
        mParent.setOnClickListener(this)
        picImageView = itemView.findViewById<ImageView>(R.id.item_leaderboard_imageView_user_pic)
        textViewScore = itemView.findViewById<TextView>(R.id.item_leader_board_textView_user_score)
        textViewName = itemView.findViewById<TextView>(R.id.item_leaderboard_textView_user_name)
        textViewIndex = itemView.findViewById<TextView>(R.id.item_leaderboard_textView_index)
    }

    override fun bindData(dto: Score) {
        Tracer.debug(TAG, "bindData: $dto")
        // An index of only whitespace counts as empty, so "  " hides the rank view rather than
        // showing blanks; both branches set visibility because a reused holder may carry the other
        // state.
        if (dto.index.trim().length > 0) {
            textViewIndex?.visibility = View.VISIBLE
            textViewIndex?.text = dto.index
        } else {
            textViewIndex?.visibility = View.GONE
        }
        textViewName?.text = dto.name
        textViewScore?.text = "" + dto.score
        ImageLoader.getInstance().displayImage(dto.imageUrl, picImageView, WordRushApplication.option)
    }
}
