/*
 * Shows one DTOStatus as a label and value pair: the constructor finds both text views once, and
 * bindData copies the label and value text and colours the value.
 */
package com.sollazo.mobilpay.ui.adapter.viewholder

import android.view.View
import android.widget.TextView

import com.zennetro.library.ui.ui.adapter.BaseViewHolder
import com.sollazo.wordrush.R
import com.sollazo.wordrush.dto.DTOStatus
import com.sollazo.wordrush.utils.Tracer

class StatusVH(itemView: View) : BaseViewHolder<DTOStatus>(itemView) {

    companion object {
        private var TAG: String = "SollaZo.WordRush.StatusVH"
    }

    private var textViewLabel: TextView? = null
    private var textViewValue: TextView? = null

    init {
        mParent.setOnClickListener(this)
        textViewLabel = itemView.findViewById<TextView>(R.id.item_status_textView_label)
        textViewValue = itemView.findViewById<TextView>(R.id.item_status_textView_value)
    }

    override fun bindData(dto: DTOStatus) {
        Tracer.debug(TAG, "bindData: $dto")
        textViewLabel?.text = dto.label
        textViewValue?.text = dto.value
        // TextView.setTextColor(int) takes a colour value, not a resource id, so valueTextColor is
        // applied as given.
        textViewValue?.setTextColor(dto.valueTextColor)
    }
}
