/*
 * Lists at most the first four takers it is given. Each row shows the taker's avatar, name and
 * order time, the one flower count shared by the whole adapter, and the same fixed status label.
 */
package com.rendator.android.modules.groupbuy.adapter

import android.content.Context
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.groupbuy.TakerItem
import com.rendator.android.ui.CircleImageView
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp

class TakerAdapter(context: Context, list: ArrayList<TakerItem>, private var flowerCount: Int)
    : CommonAdapter<TakerItem>(context, list, R.layout.list_item_taker_item) {

    override fun bindData(holder: CommonViewHolder, item: TakerItem, position: Int) {
        // Asserts the item is non-null before binding, so a null entry throws instead of binding
        // an empty row.
        bindTakerItem(holder, item!!, position)
    }

    protected fun bindTakerItem(holderCommon: CommonViewHolder, data: TakerItem, position: Int) {
        val request = GlideApp.with(mContext).load(data.userAvatar)
        request.into(holderCommon.getView(R.id.avatar) as CircleImageView)
        holderCommon.setText(R.id.nickname, data.userName)
        holderCommon.setText(R.id.time, data.order_ctime)
        // Every row shows the same adapter-wide count, not a value from the taker.
        holderCommon.setText(R.id.flowerDetail, flowerCount.toString())
        holderCommon.itemView.findViewById<TextView>(R.id.status_text).text = "成功"
    }

    override fun getItemCount(): Int {
        // Caps the visible rows at four: six takers show 4 rows, and three takers show 3.
        return if (mData.size > 4) 4 else mData.size
    }

    fun setFlowerCount(count: Int) {
        this.flowerCount = count
        // Rebinds every row, since all of them display the count.
        notifyDataSetChanged()
    }
}
