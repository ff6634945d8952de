/*
 * Binds bid records into rows of order_bid_item for a list whose status is fixed when the adapter
 * is built. CommonAdapter calls bindData for each row, which hands off to fillViewHolder. That
 * method fills the shared topic fields, then status 0 shows the countdown, the leading-bid badge
 * and up to three bidder avatars, while status 1 shows a delete button instead. Deleting goes
 * through a confirmation dialog, a network call and an OrderReloadEvent on the default EventBus,
 * and tapping a row opens a topic detail route.
 */
package com.rendator.android.modules.order.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.netdata.order.bid.OrderBidBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

class OrderBidAdapter(context: Context, list: ArrayList<OrderBidBean>, status: Int) : CommonAdapter<OrderBidBean>(context, list, R.layout.order_bid_item) {
    /**
     * Fixed for the adapter's life, and only 0 and 1 change the row. With any other value neither
     * branch runs, so deleteTopicTv and userContainerView keep whatever visibility the layout or a
     * recycled row gave them.
     */
    private val status: Int? = status

    override fun bindData(holderCommon: CommonViewHolder, item: OrderBidBean, i: Int) {
        fillViewHolder(holderCommon, item, i)
    }

    protected fun fillViewHolder(holderCommon: CommonViewHolder, bean: OrderBidBean, i: Int) {
        Glide.with(mContext).load(bean.topic_attach).into(holderCommon.getView(R.id.topicPic) as ImageView)
        holderCommon.setText(R.id.title, bean.topic_title ?: "")
        holderCommon.setText(R.id.desc, bean.topic_abstract ?: "")
        holderCommon.setText(R.id.time, bean.time_str ?: "")
        holderCommon.setText(R.id.topicType, "竞拍")
        holderCommon.setText(R.id.flowerCount, "${bean.bid_price}")

        if (status != null) {
            if (status == 0) {
                //竞拍中
                val dealtime = bean.dealtime
                // dealtime is treated as epoch seconds, since it is compared with the current time
                // divided by 1000: with a deadline 5400 seconds away, 5400 is passed to
                // Utils.getHMByDate. When dealtime is null the text is not set, so a recycled row
                // keeps its previous countdown.
                if (dealtime != null) {
                    holderCommon.setText(R.id.topicTimeTv, "距离出花结束还有：" + Utils.getHMByDate(dealtime
                            - System.currentTimeMillis() / 1000))
                }
                // Only bid_status 1 shows the isFirstTv badge, and both outcomes set the
                // visibility so a recycled row does not carry the badge over.
                if (bean.bid_status == 1) {
                    holderCommon.setViewVisibility(R.id.isFirstTv, View.VISIBLE)
                } else {
                    holderCommon.setViewVisibility(R.id.isFirstTv, View.GONE)
                }
                holderCommon.setViewVisibility(R.id.deleteTopicTv, View.GONE)
                holderCommon.setViewVisibility(R.id.userContainerView, View.VISIBLE)

                val list = bean.bid_users
                // All three avatars are bound: at most the first three users are shown, and a slot
                // without a user (or every slot, with no list) loads null, which clears the picture
                // a recycled row still holds.
                for (index in 0..2) {
                    when (index) {
                        0 -> {
                            Logger.i("url---1---" + list?.getOrNull(index))
                            Glide.with(mContext).load(list?.getOrNull(index)).into(holderCommon.getView(R.id.avatar1) as ImageView)
                        }
                        1 -> {
                            Logger.i("url---2---" + list?.getOrNull(index))
                            Glide.with(mContext).load(list?.getOrNull(index)).into(holderCommon.getView(R.id.avatar2) as ImageView)
                        }
                        2 -> {
                            Logger.i("url---3---" + list?.getOrNull(index))
                            Glide.with(mContext).load(list?.getOrNull(index)).into(holderCommon.getView(R.id.avatar3) as ImageView)
                        }
                    }
                }
            } else if (status == 1) {
                //已竞拍
                holderCommon.setViewVisibility(R.id.deleteTopicTv, View.VISIBLE)
                // The delete button gets a new listener on every bind, replacing the one from the
                // row's earlier item, and a missing topic_id is sent as an empty string.
                holderCommon.setViewVisibility(R.id.userContainerView, View.GONE)
                (holderCommon.getView(R.id.deleteTopicTv) as TextView).setOnClickListener { v ->
                    showDeleteDialog(bean.topic_id ?: "")
                }
            }
        }

        // Set for every row, whatever the status, so even rows with a delete button open the topic
        // detail when tapped elsewhere.
        holderCommon.setOnItemClickListener(TopicDetailClickListener(bean))
    }

    private fun showDeleteDialog(topicId: String) {
        mContext.alert {
            title = "提示"
            message = "您确定要删除竞拍记录么？"
            positiveButton("确定") {
                it.dismiss()
                // The dialog is dismissed before the request is sent, and the result arrives
                // through the subscribe callbacks. A failure only shows ErrorConsumer's message as
                // a toast and posts no event.
                TopicModel.deleteBidRecord(topicId)
                        .subscribe({ neverBean ->
                            run {
                                Toast.makeText(mContext, mContext.resources.getString(R.string.data_delete_success), Toast.LENGTH_SHORT).show()
                                // Only reached from rows bound with status 1, since that is the
                                // only branch that shows the delete button, so the event is built
                                // from "1" and 1.
                                EventBus.getDefault().post(OrderReloadEvent(status.toString(), 1))
                            }
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
            }
            negativeButton("取消") { it.dismiss() }
        }.show()
    }

    private class TopicDetailClickListener(private val bean: OrderBidBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // isMerchant chooses between the merchant and the regular topic detail route, and both
            // receive the same topic_id.
            if (bean.isMerchant) {
                RouterManager.merchantTopicDetailPostcard(bean.topic_id).navigation()
            } else {
                RouterManager.topicDetailPostcard(bean.topic_id).navigation()
            }
        }
    }
}
