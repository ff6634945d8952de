/*
 * Binds every bid row in list order: avatar, name, time, flowers bid and status. Unlike the
 * preview list, it has no row cap and no avatar tap.
 */
package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.detail.MerchantBidBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp

/**
 * Every bid on a merchant topic, newest first as the server sends them: bidder and flowers bid.
 */
class BidRecordAdapter(context: Context, list: ArrayList<MerchantBidBean>) : CommonAdapter<MerchantBidBean>(context, list, R.layout.item_bid_record) {

    override fun bindData(holder: CommonViewHolder, item: MerchantBidBean, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.nickname, item.userName)
        holder.setText(R.id.time, item.bidCtime)
        // A null price is shown as 0.
        holder.setText(R.id.flowerDetail, "${item.bidPrice ?: 0} 朵")
        holder.setText(R.id.statusTv, item.bidStatusname)
    }
}
