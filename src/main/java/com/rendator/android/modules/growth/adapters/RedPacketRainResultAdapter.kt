/*
 * Lists rain-draw results, one row per DrawRainResult showing its description and its count as
 * text, followed by a fixed unit label.
 */
package com.rendator.android.modules.growth.adapters

import android.content.Context
import com.rendator.android.R
import com.rendator.android.netdata.activity.DrawRainResult
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder

class RedPacketRainResultAdapter(private val context: Context, data: ArrayList<DrawRainResult>): CommonAdapter<DrawRainResult>(context, data, R.layout.item_redpacket_rain_result) {
    override fun bindData(holderCommon: CommonViewHolder, item: DrawRainResult, position: Int) {
        bindRainResult(holderCommon, item, position)
    }

    protected fun bindRainResult(holderCommon: CommonViewHolder, data: DrawRainResult, position: Int) {
        holderCommon.setText(R.id.mTvDesc, data.desc)
        holderCommon.setText(R.id.mTvCount, data.count.toString())
        // The unit label is constant for every row and is not taken from the data.
        holderCommon.setText(R.id.mTvUnit, "个")
    }
}
