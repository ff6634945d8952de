/*
 * Binds one BidBean per row through CommonAdapter, which is given the context, the list and the
 * item_bid_record layout and calls bindData for each row.
 */
package com.rendator.android.modules.topic.adapter

import android.content.Context
import android.widget.ImageView

import com.rendator.android.R
import com.rendator.android.netdata.detail.BidBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * One row per bid on the bid record screen: bidder, city, time, flowers bid and the bid's status.
 */
class BidRecordAdapter(context: Context, list: MutableList<BidBean>) : CommonAdapter<BidBean>(context, list, R.layout.item_bid_record) {

    override fun bindData(holder: CommonViewHolder, item: BidBean, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        // The listener is set anew on every bind, so a recycled row opens the profile of the bid
        // it shows now.
        holder.getView<ImageView>(R.id.avatar).setOnClickListener {
            RouterManager.userHomeIndex(item.user_id)
        }
        holder.setText(R.id.nickname, item.userName)
        // homecity and bid_ctime share one view, joined by a single space.
        holder.setText(R.id.time, "${item.homecity} ${item.bid_ctime}")
        // A bid_price of 30 gives "出 30 朵".
        holder.setText(R.id.flowerDetail, "出 ${item.bid_price} 朵")
        holder.setText(R.id.statusTv, item.bid_statusname)
    }
}
