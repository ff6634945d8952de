/*
 * Binds each Order row for the give or apply lists. The row shows the topic image, text, price,
 * time and status, then rebuilds a row of action buttons from the order's button list. Rows are
 * recycled, so every bind resets the status color, clears the old buttons and sets fresh click
 * listeners for the current item.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.netdata.order.Order
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * The user's give or apply records: the topic, its status line and one button per action the
 * server sends. A button opens its action's path; the row opens the topic.
 */
class TakerGiverAdapter(context: Context, list: ArrayList<Order>) : CommonAdapter<Order>(context, list, R.layout.item_taker_giver) {

    /**
     * All per-row state is set here on every call, because a recycled holder still carries the
     * previous order's colors, buttons and listeners.
     */
    override fun bindData(holder: CommonViewHolder, item: Order, position: Int) {
        Glide.with(mContext).load(item.topicPic).into(holder.getView<ImageView>(R.id.topicPic))
        holder.setText(R.id.title, item.topicTitle)
        holder.setText(R.id.desc, item.topicAbstract)
        holder.setText(R.id.flowerCount, item.price)
        holder.setText(R.id.time, item.topicReleaseTime)
        // With no button list, the status text becomes null.
        holder.setText(R.id.statusTv, item.bottonList?.statusDes)
        val statusTv = holder.getView<TextView>(R.id.statusTv)
        // The first bind stores the layout's own text colors as a tag keyed by R.id.statusTv.
        // Later binds read that tag back, so a row that once got a server color can return to the
        // original colors.
        val defaultStatusColors = statusTv.getTag(R.id.statusTv) as? ColorStateList
            ?: statusTv.textColors.also { statusTv.setTag(R.id.statusTv, it) }
        // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB". When no
        // color is sent, the stored default colors are restored.
        item.bottonList?.statusDesColor?.let {
            holder.setTextColor(R.id.statusTv, Color.parseColor(it))
        } ?: statusTv.setTextColor(defaultStatusColors)
        val llAction = holder.getView<LinearLayout>(R.id.llAction)
        // This clears the buttons left by the previous order bound to this holder before adding
        // the current ones.
        llAction.removeAllViews()
        item.bottonList?.actions?.forEach { action ->
            val button = LayoutInflater.from(mContext).inflate(R.layout.order_list_common_button, llAction, false) as TextView
            button.text = action.title
            // Each listener captures its own action, so every button opens its own path.
            button.setOnClickListener { ARouterAgent.navigateByPathCode(action.path) }
            llAction.addView(button)
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            RouterManager.topicDetailPostcard(item.topicId).navigation()
        })
    }
}
