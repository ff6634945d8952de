/*
 * Binds cut-flower records into the bid row layout: avatar, name, city and time, flowers cut, and
 * shows at most 4.
 */
package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.detail.MerchantReduceItem
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * The cut-flower preview of a merchant topic: at most the first 4 records.
 */
class ReduceListAdapter(context: Context, list: ArrayList<MerchantReduceItem>) : CommonAdapter<MerchantReduceItem>(context, list, R.layout.item_bid_record) {

    override fun bindData(holder: CommonViewHolder, item: MerchantReduceItem, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        // A tap on the avatar opens that user's home.
        holder.getView<ImageView>(R.id.avatar).setOnClickListener { RouterManager.userHomeIndex(item.userId) }
        holder.setText(R.id.nickname, item.userName)
        // A null city or time prints as empty around the space.
        holder.setText(R.id.time, "${item.homeCity ?: ""} ${item.reduceTime ?: ""}")
        // A null count is shown as 0.
        holder.setText(R.id.flowerDetail, "砍 ${item.reduceFlower ?: 0} 朵")
        // Cut records have no status, so the status text that the layout carries is cleared.
        holder.setText(R.id.statusTv, "")
    }

    /**
     * 7 records show 4, and 3 show 3.
     */
    override fun getItemCount(): Int = Math.min(mData.size, 4)
}
