/*
 * Binds each Data record into an item_flower_record row, showing its name, its time and its credit
 * amount with grouping separators and a plus sign when positive.
 */
package com.rendator.android.modules.flower.adapter

import android.content.Context
import com.rendator.android.R
import com.rendator.android.netdata.flower.Data
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class FlowerRecordAdapter(context: Context, list: MutableList<Data>)
    : CommonAdapter<Data>(context, list, R.layout.item_flower_record) {

    override fun bindData(holder: CommonViewHolder, data: Data, position: Int) {
        bindFlowerRecord(holder, data, position)
    }

    protected fun bindFlowerRecord(holder: CommonViewHolder, data: Data, position: Int) {
        holder.setText(R.id.mTvTitle, data.act_code_name)
        holder.setText(R.id.mTvTime, data.act_atime)
        // Zero and negative credits keep the plain format, so -1500 shows "-1,500 红花" and 0 shows
        // "0 红花", while 2500 becomes "+2,500 红花" below (separators follow the default locale).
        var title = "${String.format("%,d", data.credit)} 红花"
        if(data.credit > 0){
            title = "+${String.format("%,d", data.credit)} 红花"
        }
        holder.setText(R.id.mTvFlower, title)
    }
}
