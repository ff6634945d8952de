/*
 * Binds each MineTopicBean to a release_topic_item row: the picture, title, abstract, price, time,
 * a price-type label, a status line and a row of action buttons built from the item's topicStyle.
 * bindData hands every item to bindItem, which rebuilds the button row on each bind. Button taps
 * go through handleAction, which either navigates, opens customer service, or shows a confirmation
 * dialog that calls RemoteApi.cancelTopic. A successful cancel posts an OrderReloadEvent tagged
 * with reloadId, so whoever listens can reload the list. Row taps pick a destination screen from
 * topicStatus.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.analytics.CustomerServiceLauncher
import com.rendator.android.netdata.order.MineTopicBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.util.Utils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

/**
 * reloadId is read only when a cancel succeeds, where it becomes the event's string tag.
 */
class MineTopicAdapter(context: Context, list: ArrayList<MineTopicBean>, private var reloadId: Int? = 0) : CommonAdapter<MineTopicBean>(context, list, R.layout.release_topic_item) {

    override fun bindData(holder: CommonViewHolder, item: MineTopicBean, position: Int) {
        bindItem(holder, item, position)
    }

    protected fun bindItem(holder: CommonViewHolder, data: MineTopicBean, position: Int) {
        Glide.with(mContext)
                .load(data.pic)
                .into(holder.getView(R.id.topicPic) as ImageView)
        holder.setText(R.id.title, data.title)
        holder.setText(R.id.desc, data.abstract)
        var price = "${data.price}"
        holder.setText(R.id.flowerCount, price)
        holder.setText(R.id.time, data.showTime)
        // Only priceType 2 selects the second label; any other value, including unexpected ones,
        // shows the first.
        if(data.priceType != 2) {
            holder.setText(R.id.topicType, "一口花")
        }else{
            holder.setText(R.id.topicType, "竞拍")
        }
        val topicStyle = data.topicStyle
        val topic_llAction = holder.getView(R.id.llAction) as LinearLayout
        // Holders are reused, so the old buttons are removed first; without this, buttons from
        // earlier items would pile up. If topicStyle is null the row stays empty.
        topic_llAction.removeAllViews()
        topicStyle?.let {
            val text = it.text
            text?.let {

                // setText runs before parseColor, so a null or malformed colour still leaves the
                // new text, only without its colour.
                try {
                    holder.setText(R.id.statusTv, it.desc)
                    holder.setTextColor(R.id.statusTv, Color.parseColor(it.color))
                } catch (e: Exception) {
                }
            }
            it.buttonList?.let {
                if (!it.isEmpty()) {
                    for (style in it) {
                        // Inflated with no parent, so the button gets default LinearLayout params
                        // when it is added at the end of the loop; the margin loop below casts
                        // those params.
                        val tvAction = LayoutInflater.from(mContext).inflate(R.layout.order_list_common_button, null, false) as TextView
                        // An exception here skips the rest of this button's styling and its click
                        // listener, but the button is still added to the row.
                        try {
                            style.buttonTxt?.let {
                                tvAction.text = it.desc
                                tvAction.setTextColor(Color.parseColor(it.color))
                            }
                            var background = tvAction.background
                            val gradientDrawable = background as GradientDrawable
                            gradientDrawable.setStroke(Utils.dip2px(mContext, 0.5f), Color.parseColor(style.borderColor))
                            gradientDrawable.setColor(Color.parseColor(style.backgroundColor))
                            tvAction.setOnClickListener {
                                handleAction(style.action, data)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }
                        } catch (e: Exception) {
                        }
                        topic_llAction.addView(tvAction)
                    }
                    // Every button after the first gets a 5dp start margin; with three buttons the
                    // margins are 0, 5dp, 5dp.
                    if (topic_llAction.childCount > 0) {
                        for (i in 0 until topic_llAction.childCount) {
                            if (i != 0) {
                                val child = topic_llAction.getChildAt(i)
                                val lp = child.layoutParams as LinearLayout.LayoutParams
                                lp.marginStart = Utils.dip2px(mContext, 5f)
                                child.layoutParams = lp
                            }
                        }
                    }

                }
            }
        }
        holder.itemView.setOnClickListener {
            when (data.topicStatus) {
                // For statuses 0 to 2, isMerchant picks the merchant or the regular detail screen.
                // Status -2 always opens the regular detail. Status -1 opens the review page,
                // passing an empty id when topicId is null. Any other status navigates nowhere but
                // is still tracked.
                0, 1, 2 -> {
                    if (data.isMerchant)
                    {
                        RouterManager.merchantTopicDetailPostcard(data.topicId).navigation()
                    } else
                    {
                        RouterManager.topicDetailPostcard(data.topicId).navigation()
                    }

                }
                -2 -> {
                    RouterManager.topicDetailPostcard(data.topicId).navigation()
                }
                -1 -> {
                    ARouterAgent.build("/app/topic_review_index")
                            .withString("topic_id", data.topicId?:"")
                            .withInt("topic_status", -1)
                            .navigation()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Action codes come from the server's button style. Edit and re-list share the publish screen,
     * and any code not listed does nothing.
     */
    private fun handleAction(action: String, bean: MineTopicBean) {
        when (action) {
            "TOPIC_RE_LINE", "TOPIC_EDIT" -> {
                ARouterAgent.build("/app/publish_treasure")
                        .withString("topic_id", bean.topicId)
                        .withInt("priceType", bean.priceType)
                        .navigation()
            }
            "CONTACT_QA" -> {
                CustomerServiceLauncher.launch()
            }
            "TOPIC_CANCEL", "TOPIC_OFFLINE" -> {
                showCancelDialog(bean.topicId, bean.showOfflineFlowerAlert)
            }
        }
    }

    /**
     * When showOfflineFlowerAlert is set, the default confirmation text is replaced by a warning
     * that taking the item offline deducts part of the highest bid.
     */
    private fun showCancelDialog(topicId: String?, showOfflineFlowerAlert: Boolean) {
        var title = "提示"
        var msg = "确定取消发布物品么？"
        if (showOfflineFlowerAlert) {
            msg = "您的宝贝已有人参与出花，此时下架将扣除当前出花最高花价的20%哦~"
        }
        mContext.alert {
            this.title = title
            this.message = msg
            positiveButton("确定") {
                // The dialog closes before the request is sent; the outcome is reported only by
                // toast.
                it.dismiss()
                RemoteApi.cancelTopic(topicId)
                        .subscribe(Consumer<Any> {
                            val toast = Toast.makeText(mContext, mContext.resources.getString(R.string.data_cancel_success), Toast.LENGTH_SHORT)
                            toast.show()
                            // The tag is "$reloadId" as text: a reloadId of 3 gives "3", and a
                            // null gives "null".
                            EventBus.getDefault().post(OrderReloadEvent("$reloadId",0))
                        }, object : ErrorConsumer() {
                            // Failures reach the user as a toast of the message that ErrorConsumer
                            // extracts.
                            override fun onMessage(msg: String) {
                                val toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        })
            }
            negativeButton("取消") {
                it.dismiss()
            }
        }.show()
    }
}
