/*
 * Binds each report reason to a row with a text and a check box, and keeps the single selected
 * reason in reason, which the report screen reads when sending. Tapping an unchecked row selects
 * it and refreshes the list so other rows uncheck. Tapping the checked row clears the selection.
 */
package com.rendator.android.modules.zwc.common

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.rendator.android.R
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class DisLikeReasonAdapter(ctx:Context,list: ArrayList<String>) : CommonAdapter<String>(ctx,list,R.layout.dislike_reason_item) {
    override fun bindData(holderCommon: CommonViewHolder, data: String, position: Int) {
        holderCommon.getView<TextView>(R.id.reasonTv).apply {
            text = data
        }
        val checkBox = holderCommon.getView<CheckBox>(R.id.checkBx).apply {
            // The state comes from reason, not the view, so recycled rows show the right box.
            isChecked = reason == data
        }
        holderCommon.getView<View>(R.id.itemView).setOnClickListener {
            if(checkBox.isChecked){
                checkBox.isChecked = false
                reason = ""
            }else{
                checkBox.isChecked = true
                reason = data
                notifyDataSetChanged()
            }
        }
    }

    var reason:String? = ""
}
