/*
 * Binds orders into rows of order_giver_item, showing a picture, title, summary, price, time, a
 * colored status label and a row of action buttons built from the order's style data. Each bind
 * clears llAction and inflates one button for each buttonList entry whose style can be applied, so
 * a recycled row keeps none of another order's buttons. A button tap is not handled here; it
 * passes the button's action and the row position to the ItemSelectListener given at construction.
 * Tapping elsewhere on the row routes to the giver order detail screen with the order and topic
 * ids.
 */
package com.rendator.android.modules.order.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.order.listener.ItemSelectListener
import com.rendator.android.netdata.order.giver.OrderBean
import com.rendator.android.netdata.order.giver.OrderInfoStyleBtnBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class OrderGiverAdapter(private val activity: Activity, list: ArrayList<OrderBean>, private val callback: ItemSelectListener) : CommonAdapter<OrderBean>(activity, list, R.layout.order_giver_item) {
    override fun bindData(holderCommon: CommonViewHolder, item: OrderBean, i: Int) {
        fillViewHolder(holderCommon, item, i)
    }

    protected fun fillViewHolder(holderCommon: CommonViewHolder, data: OrderBean, i: Int) {
        GlideApp.with(mContext).asBitmap().load(data.topic_pic).into(holderCommon.getView(R.id.iv) as ImageView)
        holderCommon.setText(R.id.tvTitle, data.topic_title ?: "")
        holderCommon.setText(R.id.tvDesc, data.topic_abstract ?: "")
        holderCommon.setText(R.id.tvFlower, "" + data.order_price)
        holderCommon.setText(R.id.tvTime, data.order_ctime ?: "")
        // Color.parseColor throws on a malformed color string. A bad status color or button is
        // logged and skipped; other failures stop the bind, but the row click below is still set.
        try {
            val styleBean = data.orderStyle
            // When orderStyle is null the whole block is skipped, so statusTv and llAction keep
            // what a recycled row last showed.
            styleBean?.let {
                val orderTxt = styleBean.orderTxt
                orderTxt?.let {
                    holderCommon.setText(R.id.statusTv, orderTxt.desc)
                    try {
                        holderCommon.setTextColor(R.id.statusTv, Color.parseColor(orderTxt.color))
                    } catch (e: Exception) {
                        Log.w("OrderGiverAdapter", "Invalid status color", e)
                    }
                }
                val layout = holderCommon.getView(R.id.llAction) as LinearLayout
                // Clearing first keeps buttons from piling up when a row is bound again.
                layout.removeAllViews()
                val buttonList = styleBean.buttonList
                if (!buttonList.isNullOrEmpty()) {
                    for (bean in buttonList) {
                        try {
                        // Inflated without a parent, so the view has no layout params until
                        // addView gives it LinearLayout defaults, which the margin loop below
                        // casts and relies on.
                        val view = LayoutInflater.from(mContext).inflate(R.layout.order_list_common_button, null, false) as TextView
                        view.text = bean.buttonTxt.desc
                        view.setTextColor(Color.parseColor(bean.buttonTxt.color))
                        val background = view.background
                        // A background that is not a GradientDrawable throws here, and the inner
                        // catch then drops only this button.
                        val gradientDrawable = background as GradientDrawable
                        // Draws a 0.5 dp stroke in borderColor over a fill in backgroundColor.
                        gradientDrawable.setStroke(Utils.dip2px(mContext, 0.5f), Color.parseColor(bean.borderColor))
                        gradientDrawable.setColor(Color.parseColor(bean.backgroundColor))
                        // The row position i is captured now, at bind time, and is what the
                        // callback later receives.
                        view.setOnClickListener(ActionButtonClickListener(bean, layout, this@OrderGiverAdapter, holderCommon, i))
                        layout.addView(view)
                        } catch (e: Exception) {
                            Log.w("OrderGiverAdapter", "Invalid action button style", e)
                        }
                    }
                }
                if (layout.childCount > 0) {
                    // Every button except the first gets a 5 dp start margin. With three buttons,
                    // indices 1 and 2 get it, so gaps appear only between buttons.
                    for (index in 0..layout.childCount - 1) {
                        if (index != 0) {
                            val btn = layout.getChildAt(index)
                            val layoutParams = btn.layoutParams as LinearLayout.LayoutParams
                            layoutParams.marginStart = Utils.dip2px(mContext, 5f)
                            btn.layoutParams = layoutParams
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w("OrderGiverAdapter", "Failed to bind order style", e)
        }
        holderCommon.itemView.setOnClickListener(OrderDetailClickListener(data))
    }

    /**
     * ActionButtonClickListener reaches the listener given at construction through this method.
     */
    public fun getCallback() : ItemSelectListener {
        return callback
    }

    /**
     * A tap reports the button's action together with the row position captured when the row was
     * bound.
     */
    private class ActionButtonClickListener(private val bean: OrderInfoStyleBtnBean, private val layout: LinearLayout, private val adapter: OrderGiverAdapter, private val holder: CommonViewHolder, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.getCallback().onItemChosen(bean.action, position)
        }
    }

    private class OrderDetailClickListener(private val bean: OrderBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // status is always sent empty, and a null order_id or orders_topic_id is sent as an
            // empty string.
            ARouterAgent.build("/app/giver_order_detail")!!.withString("status", "")
                    .withString("order_id", bean.order_id ?: "")
                    .withString("topic_id", bean.orders_topic_id ?: "")
                    .navigation()
        }
    }
}
