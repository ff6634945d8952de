/*
 * Binds TypeResp entries to item_publish_type_1 rows, showing each name and marking entries whose
 * isChecked is set.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View

import com.rendator.android.R
import com.rendator.android.netdata.publish.TypeResp
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class PublishTypeAdapter(private val context: Context, types: List<TypeResp>) : CommonAdapter<Any>(context, types.toMutableList(), R.layout.item_publish_type_1) {

    override fun bindData(holder: CommonViewHolder, item: Any, position: Int) {
        bindTypeData(holder, item as TypeResp, position)
    }

    protected fun bindTypeData(holderCommon: CommonViewHolder, data: TypeResp, position: Int) {

        holderCommon.setText(R.id.tv_tag, data.name)

        // A checked row shows the view_flag marker on white, and an unchecked row hides it on
        // colorWhiteTwo. Both branches set both views, so a recycled row never keeps its previous
        // look.
        if (data.isChecked) {
            holderCommon.setViewVisibility(R.id.view_flag, View.VISIBLE)
            holderCommon.setBackgroundColor(R.id.fl_root, Color.WHITE)
        } else {
            holderCommon.setViewVisibility(R.id.view_flag, View.GONE)
            holderCommon.setBackgroundColor(R.id.fl_root, ContextCompat.getColor(context, R.color.colorWhiteTwo))
        }
    }
}
