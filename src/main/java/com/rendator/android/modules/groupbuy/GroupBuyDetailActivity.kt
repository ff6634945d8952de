/*
 * initData reads the topic id from the intent, and findViews sets up the takers list and the
 * confirm button. setViewsValue then loads the detail and, once that succeeds, the list of takers.
 * The loaded detail is kept in topicDetail, which the confirm button hands on. setViewsValue uses
 * the topicId read in initData, so initData must have run before it.
 */
package com.rendator.android.modules.groupbuy

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.groupbuy.adapter.TakerAdapter
import com.rendator.android.netdata.groupbuy.GroupTopicDetail
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.GroupBuyService
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_group_buy_detail.*

/**
 * A group-buy topic opened from the group-buy list by its "topic_id": the topic, who has already
 * joined it, and the way on to confirming a group order (GroupOrderActivity reads the loaded
 * detail as "topic_detail").
 */
@Route(path = "/app/group_buy_detail")
class GroupBuyDetailActivity : BaseActivity() {

    // Empty when the extra is absent; the requests are still made with it.
    private var topicId: String = ""
    // Null until the detail request succeeds.
    private var topicDetail: GroupTopicDetail? = null

    override fun getContentViewId(): Int = R.layout.activity_group_buy_detail

    override fun initTitleBar() {
        showLineTitleBar("拼团")
    }

    override fun initData() {
        topicId = intent.getStringExtra("topic_id") ?: ""
    }

    override fun findViews() {
        taker_recycler_view.layoutManager = LinearLayoutManager(this)
        // Nothing to confirm until the detail has loaded.
        confirm_btn.setOnClickListener {
            topicDetail?.let {
                ARouterAgent.build("/app/group_order")
                        .withSerializable("topic_detail", it)
                        .navigation()
            }
        }
    }

    override fun setViewsValue() {
        // The takers are fetched only inside the detail's success handler, because TakerAdapter
        // needs the topic price from the detail.
        disposables.add(GroupBuyService.getGroupTopicDetail(topicId).subscribe({ detail ->
            topicDetail = detail
            Glide.with(this).load(detail.topicInfo.firstpic).into(image_view)
            title_text.text = detail.topicInfo.topic_title
            abstr_text.text = detail.topicInfo.topic_abstract
            // Example: group_members 3 and price 20 show "3人团 | 20花".
            price_text.text = "${detail.topicInfo.group_members}人团 | ${detail.topicInfo.price}花"
            // Errors of the takers request are ignored, and the list then keeps no adapter.
            disposables.add(GroupBuyService.getTakerList(topicId).subscribe({
                taker_recycler_view.adapter = TakerAdapter(this, it.data, detail.topicInfo.price)
            }, { }))
        }, object : ErrorConsumer() {
            // Only a failure of the detail request is shown, as a short toast.
            override fun onMessage(msg: String) {
                Toast.makeText(this@GroupBuyDetailActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }))
    }
}
