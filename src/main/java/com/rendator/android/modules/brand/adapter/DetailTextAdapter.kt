/*
 * Binds each parameter row by putting the item's key and value into the two text views.
 */
package com.rendator.android.modules.brand.adapter

import android.content.Context
import com.rendator.android.R
import com.rendator.android.netdata.detail.Text
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

/**
 * The merchant topic's parameter table: one key and value per row.
 */
class DetailTextAdapter(context: Context, list: ArrayList<Text>) : CommonAdapter<Text>(context, list, R.layout.item_merchant_detail_text) {

    override fun bindData(holder: CommonViewHolder, item: Text, position: Int) {
        holder.setText(R.id.keyTv, item.key)
        holder.setText(R.id.valueTv, item.value)
    }
}
