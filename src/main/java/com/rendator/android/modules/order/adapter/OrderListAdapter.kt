/*
 * Binds each OrderBean to an item_order_list row: the picture, title, abstract, price, time, a
 * status label and action buttons built from orderStyle. Button taps are not handled here. They go
 * to the ItemSelectListener with the button's action code and the row position, so the owner
 * decides what each action does. Row taps open one of two order screens, chosen by order_status.
 * All styling runs inside one try block, so a bad value stops the rest of that row's styling and
 * is only logged.
 */
package com.rendator.android.modules.order.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.modules.order.listener.ItemSelectListener
import com.rendator.android.netdata.order.giver.OrderBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import android.view.ViewGroup

/**
 * The callback receives (action, position) for every action button tap.
 */
class OrderListAdapter(context: Activity, list: ArrayList<OrderBean>, val callback: ItemSelectListener) : CommonAdapter<OrderBean>(context, list, R.layout.item_order_list) {
     private var currentActivity: Activity? = context
    private val activity: Activity
    init {
        this.activity = context
        currentActivity = activity
    }

    override fun bindData(holder: CommonViewHolder, item: OrderBean, position: Int) {
        bindItem(holder, item, position)
    }

    /**
     * Logs each new holder at error level, then defers to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        Logger.e("onCreateViewHolder")
        return super.onCreateViewHolder(parent, viewType)
    }

    protected fun bindItem(holder: CommonViewHolder, data: OrderBean, position: Int) {
        GlideApp.with(mContext).asBitmap().load(data.topic_pic).into(holder.getView(R.id.iv) as ImageView)
        holder.setText(R.id.tvTitle, data.topic_title)
        holder.setText(R.id.tvDesc, data.topic_abstract)
        // String concatenation turns the price into text; a null price would show as "null".
        holder.setText(R.id.tvFlower, "" + data.order_price)
        holder.setText(R.id.tvTime, data.order_ctime)
        val orderStyle = data.orderStyle

        // A single failure aborts everything after it. For example, a malformed borderColor on the
        // second button leaves the first button in place, drops the second, and skips the margin
        // pass.
        try {
            orderStyle?.let {
                val orderTxt = it.orderTxt
                orderTxt?.let {
                    holder.setText(R.id.tvState, it.desc)
                    holder.setTextColor(R.id.tvState, Color.parseColor(it.color))
                }

                val llActions = holder.getView(R.id.llActions) as LinearLayout
                // Cleared on each bind because holders are reused; otherwise buttons from earlier
                // orders would accumulate.
                llActions.removeAllViews()
                val buttonList = it.buttonList
                if (buttonList != null && !buttonList.isEmpty()) {
                    for (bean in buttonList) {
                        val tvAction = LayoutInflater.from(mContext).inflate(R.layout.order_list_common_button, null, false) as TextView
                        tvAction.text = bean.buttonTxt.desc
                        tvAction.setTextColor(Color.parseColor(bean.buttonTxt.color))
                        var background = tvAction.background
                        val gradientDrawable = background as GradientDrawable
                        gradientDrawable.setStroke(Utils.dip2px(mContext, 0.5f), Color.parseColor(bean.borderColor))
                        gradientDrawable.setColor(Color.parseColor(bean.backgroundColor))
                        // Position is captured at bind time, so the callback gets the index the
                        // row had when it was last bound.
                        tvAction.setOnClickListener { v -> callback.onItemChosen(bean.action, position)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v) }
                        llActions.addView(tvAction)
                    }
                }
                // Every button after the first gets a 5dp start margin; this works because addView
                // gave the buttons LinearLayout params.
                if (llActions.childCount > 0) {
                    for (i in 0 until llActions.childCount) {
                        if (i != 0) {
                            val child = llActions.getChildAt(i)
                            val lp = child.layoutParams as LinearLayout.LayoutParams
                            lp.marginStart = Utils.dip2px(mContext, 5f)
                            child.layoutParams = lp
                        }
                    }
                }
            }
        } catch (e: Exception) {
            //数据异常
            Logger.e("bindItem orderStyle error: " + e.toString())
        }

        holder.itemView.setOnClickListener { v ->
            when {
                // Only order_status 0 opens the confirm screen; every other value, including
                // unknown ones, opens the completion screen.
                data.order_status==0 -> {
                    ARouterAgent.build("/app/confirm_next_order")
                            .withString("order_id", data.order_id).navigation()
                }

                else -> {
                    ARouterAgent.build("/app/order_completion")
                            .withString("order_id", data.order_id).navigation()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
