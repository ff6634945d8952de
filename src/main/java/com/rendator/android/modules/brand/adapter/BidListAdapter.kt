/*
 * Binds each bid row, with the avatar, name, city and time, flowers bid and status, and caps the
 * count.
 */
package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.detail.MerchantBidBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * The bid preview of a merchant topic: at most the first 4 bids, the full list being the bid
 * record screen.
 */
class BidListAdapter(context: Context, list: ArrayList<MerchantBidBean>) : CommonAdapter<MerchantBidBean>(context, list, R.layout.item_bid_record) {

    override fun bindData(holder: CommonViewHolder, item: MerchantBidBean, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        // A tap on the avatar opens that bidder's home.
        holder.getView<ImageView>(R.id.avatar).setOnClickListener { RouterManager.userHomeIndex(item.userId) }
        holder.setText(R.id.nickname, item.userName)
        // A null city or time prints as empty, leaving only the separating space.
        holder.setText(R.id.time, "${item.homecity ?: ""} ${item.bidCtime ?: ""}")
        // A null bid price is shown as 0 flowers.
        holder.setText(R.id.flowerDetail, "出 ${item.bidPrice ?: 0} 朵")
        holder.setText(R.id.statusTv, item.bidStatusname)
    }

    /**
     * Shows at most 4 rows. For example, 10 bids show 4 and 2 bids show 2.
     */
    override fun getItemCount(): Int = Math.min(mData.size, 4)
}
