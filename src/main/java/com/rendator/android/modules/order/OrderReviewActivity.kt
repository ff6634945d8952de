/*
 * Shows the review status of one posted topic: it loads the topic's info from the server on
 * pull-to-refresh and fills a status header, a topic card and a detail list from it. The
 * topicStatus passed in the intent picks the toolbar and which detail rows appear. The server's
 * topic_status picks the header texts and the action button's label. setViewsValue starts the
 * first refresh, and each successful load runs onLoaded, which stops the spinner, binds the header
 * and card, rewires the action and re-edit buttons, and then fills the details.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.analytics.CustomerServiceLauncher
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.orderreview.OrderTopicInfoBean
import com.rendator.android.netdata.orderreview.ReviewTopicInfoBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.OrderTopicInfoReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent

import kotlinx.android.synthetic.main.activity_order_review.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

@Route(path = "/app/topic_review_index")
class OrderReviewActivity : BaseActivity(), ICustomToolbarOnClick {
    /**
     * Filled from the "topic_id" extra by the ARouter injector and may stay null. In that case the
     * info request carries a null id and cancelRelease gets an empty string.
     */
    @JvmField
    var topicId: String? = null

    /**
     * Replaced by the "topic_status" extra when it is present. The default 1001 matches no branch
     * in initTitleBar or showOrderDetail, so it gives no custom toolbar and no detail rows.
     */
    @JvmField
    var topicStatus: Int = 1001

    override fun getContentViewId(): Int = R.layout.activity_order_review

    override fun initData() {
    }

    override fun customToolbarOnClick(id: Int) {
        if (id == R.id.back) {
            finish()
        }
    }

    /**
     * Keyed on the intent value only, so the header colour set here can differ from the one
     * bindTopicInfo later picks from the server's status.
     */
    override fun initTitleBar() {
        when (topicStatus) {
            -2 -> {
                createToolbar(R.layout.custom_mobile_login_toolbar, this)
                StatusBarUtil.setColor(this, R.drawable.support_bg_main_index)
                mRefreshHeader.setBackgroundResource(R.drawable.support_bg_main_index)
            }
            -1 -> {
                createToolbar(R.layout.custom_red_toolbar, this)
                StatusBarUtil.setColor(this, R.drawable.review_topic_delay_bg)
                mRefreshHeader.setBackgroundResource(R.drawable.review_topic_delay_bg)
            }
        }
        // Uses ?. because for statuses other than -2 and -1 this method creates no toolbar.
        toolbar?.setItemOnClick(R.id.back)
    }

    override fun findViews() {
        // Each pull, and the autoRefresh in setViewsValue, re-runs refreshData and adds a new
        // request to disposables.
        mRefreshLayout.setOnRefreshListener { refreshData() }
    }

    override fun setViewsValue() {
        // Starts the first load through the refresh listener set in findViews, so that listener
        // has to be in place before this runs.
        mRefreshLayout.autoRefresh()
        // Placeholder until the first load finishes. bindTopicInfo replaces this listener, so
        // until then a click is only tracked.
        mReviewActionTv.setOnClickListener(NoOpClickListener)
    }

    private fun refreshData() {
        // On success onLoaded binds everything. On failure the server message is toasted and the
        // views keep whatever they showed before.
        disposables.add(OrderService
                .getOrderTopicInfo(OrderTopicInfoReq(topic_id = topicId))
                .subscribe({ onLoaded(it) }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        Toast.makeText(this@OrderReviewActivity, msg, Toast.LENGTH_SHORT).show()
                        // The failure path calls the same finishRefreshing as success, so both end
                        // the refresh the same way.
                        finishRefreshing()
                    }
                }))
    }

    private fun onLoaded(info: OrderTopicInfoBean?) {
        // A null info still runs every step. The header is skipped, but the buttons are rewired,
        // and for status -2 or -1 the detail rows show "null" after their prefixes.
        finishRefreshing()
        bindTopicInfo(info?.topicInfo)
        showOrderDetail(info)
    }

    private fun finishRefreshing() {
        // Ends both the pull-to-refresh and the load-more states of the layout.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    private fun bindTopicInfo(bean: ReviewTopicInfoBean?) {
        // The header and card are touched only when bean is non-null. The two click listeners at
        // the end are set on every call, even with a null bean.
        if (bean != null) {
            // Chosen by the server's status, not the intent's. -2 shows the cancel label and the
            // re-edit button, and -1 offers customer service. Any other value shows the rejection
            // notice plus customer service and re-edit. The -1 case leaves mReReleaseTv's
            // visibility as it was.
            when (bean.topic_status) {
                -2 -> {
                    mHeadView.setBackgroundResource(R.drawable.support_bg_main_index)
                    mReviewIcon.setImageResource(R.drawable.order_review_icon)
                    mOrderStatusTv.text = "宝贝待审核，请耐心等待"
                    mOrderStatusDetailTv.visibility = View.GONE
                    mReviewActionTv.text = "取消发布"
                    mReReleaseTv.visibility = View.VISIBLE
                    mReReleaseTv.text = "重新编辑"
                }
                -1 -> {
                    mHeadView.setBackgroundResource(R.drawable.review_topic_delay_bg)
                    mReviewIcon.setImageResource(R.drawable.order_review_un_pass_icon)
                    mOrderStatusTv.text = "自主下架"
                    mOrderStatusDetailTv.visibility = View.GONE
                    mReviewActionTv.text = "联系客服"
                }
                else -> {
                    mHeadView.setBackgroundResource(R.drawable.review_topic_delay_bg)
                    mReviewIcon.setImageResource(R.drawable.order_review_un_pass_icon)
                    mOrderStatusTv.text = "审核未通过，已被下架"
                    mOrderStatusDetailTv.visibility = View.GONE
                    mReviewActionTv.text = "联系客服"
                    // The stub is looked up on each call. Once it is inflated it is no longer
                    // found, so later refreshes skip inflating it again.
                    if (findViewById<ViewStub>(R.id.mUnPassNoticeViewStub) != null)
                        findViewById<ViewStub>(R.id.mUnPassNoticeViewStub).inflate()
                    mReReleaseTv.visibility = View.VISIBLE
                    mReReleaseTv.text = "重新编辑"
                }
            }

            // Same inflate-once guard. The card views looked up below exist only after this stub
            // has been inflated.
            if (findViewById<ViewStub>(R.id.mTopicInfoViewStub) != null)
                findViewById<ViewStub>(R.id.mTopicInfoViewStub).inflate()
            Glide.with(this)
                    .load(bean.topic_attach)
                    .into(findViewById<ImageView>(R.id.topicPic))
            findViewById<TextView>(R.id.topicTitle).text = bean.topic_title ?: ""
            findViewById<TextView>(R.id.time).text = bean.topicShowTimeName

            findViewById<TextView>(R.id.desc).text = bean.topic_abstract ?: ""
            // A null price shows an empty string; a price of 25 shows "25".
            findViewById<TextView>(R.id.flowerCount).text = bean.price?.toString()
                    ?: ""

            findViewById<TextView>(R.id.topicType).apply {
                // Values 1 and 2 set the label text; any other value, null included, hides the
                // view.
                when (bean.pricetype) {
                    1 -> text = "一口花"
                    2 -> text = "竞拍"
                    else -> visibility = View.GONE
                }
            }

            findViewById<RelativeLayout>(R.id.topicInfoView).setOnClickListener {
                // Navigates with the activity's topicId, not bean.topic_id.
                RouterManager.topicDetailPostcard(topicId).navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // Replaces the placeholder listener from setViewsValue. The action is picked by comparing
        // the button's current text with the exact labels assigned above, so those strings must
        // stay identical. Any other text only records the click.
        findViewById<TextView>(R.id.mReviewActionTv).setOnClickListener {
            if (findViewById<TextView>(R.id.mReviewActionTv).text.toString() == "取消发布") {
                alert {
                    title = "提示"
                    message = "确定取消发布物品么？"
                    // On confirm the cancel request is sent and the dialog is closed right away,
                    // without waiting for the reply. Success posts an OrderReloadEvent carrying
                    // the intent's status as a string and then finishes. Failure only toasts and
                    // keeps the activity open.
                    positiveButton("确定") {
                        disposables.add(
                                TopicModel.cancelRelease(topicId
                                        ?: "").subscribe({
                                    EventBus.getDefault().post(OrderReloadEvent(topicStatus.toString(), 1))

                                    finish()
                                }, object : ErrorConsumer() {
                                    override fun onMessage(msg: String) {
                                        Toast.makeText(this@OrderReviewActivity, msg, Toast.LENGTH_SHORT).show()
                                    }
                                })
                        )
                        it.dismiss()
                    }
                    negativeButton("取消", CancelDialogLambda)
                }.show()
            } else {
                if (findViewById<TextView>(R.id.mReviewActionTv).text.toString() == "联系客服") {
                    CustomerServiceLauncher.launch()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The listener keeps the bean from this call, which may be null. Each refresh replaces it
        // with one holding the newest bean.
        findViewById<TextView>(R.id.mReReleaseTv).setOnClickListener(ReReleaseClickListener(bean))
    }

    /**
     * Rows depend on the intent's topicStatus. -2 shows address, new-or-used, category and
     * delivery, and -1 adds the level, private-message and delay rows. Any other value shows
     * nothing. Null fields are interpolated as the text "null", so a null topic_address shows the
     * prefix followed by "null".
     */
    private fun showOrderDetail(bean: OrderTopicInfoBean?) {
        val topicInfo = bean?.topicInfo
        when (topicStatus) {
            -2 -> {
                if (findViewById<ViewStub>(R.id.mTopicDetailViewStub) != null)
                    findViewById<ViewStub>(R.id.mTopicDetailViewStub).inflate()
                findViewById<TextView>(R.id.addressDetailTv).apply {
                    visibility = View.VISIBLE
                    text = "地址：${topicInfo?.topic_address}"
                }
                val isNewTv = findViewById<TextView>(R.id.isNewDetailTv)
                isNewTv.visibility = View.VISIBLE
                // Only 1 counts as new; null or any other value shows the "no" text.
                when (topicInfo?.topic_is_new) {
                    1 -> {
                        isNewTv.text = "是否全新：是"
                    }
                    else -> {
                        isNewTv.text = "是否全新：否"
                    }
                }

                findViewById<TextView>(R.id.categoryDetailTv).apply {
                    visibility = View.VISIBLE
                    text = "分类：${topicInfo?.topic_tags}"
                }
                findViewById<TextView>(R.id.expressTypeDetailTv).apply {
                    visibility = View.VISIBLE
                    // delivery_type 2 takes precedence over the company code. Otherwise company 1
                    // picks one label, and any other value, null included, picks the other.
                    if (topicInfo?.delivery_type == 2) {
                        text = "交易方式：自行寄件"
                    } else {
                        when (topicInfo?.topic_delivery_company) {
                            1 -> {
                                text = "交易方式：顺丰快递"
                            }
                            else -> {
                                text = "交易方式：普通快递"
                            }
                        }
                    }
                }
            }
            -1 -> {
                if (findViewById<ViewStub>(R.id.mTopicDetailViewStub) != null)
                    findViewById<ViewStub>(R.id.mTopicDetailViewStub).inflate()
                findViewById<TextView>(R.id.addressDetailTv).apply {
                    visibility = View.VISIBLE
                    text = "地址：${topicInfo?.topic_address}"
                }
                val isNewTv = findViewById<TextView>(R.id.isNewDetailTv)
                isNewTv.visibility = View.VISIBLE
                when (topicInfo?.topic_is_new) {
                    1 -> {
                        isNewTv.text = "是否全新：是"
                    }
                    else -> {
                        isNewTv.text = "是否全新：否"
                    }
                }

                findViewById<TextView>(R.id.categoryDetailTv).apply {
                    visibility = View.VISIBLE
                    text = "分类：${topicInfo?.topic_tags}"
                }
                findViewById<TextView>(R.id.expressTypeDetailTv).apply {
                    visibility = View.VISIBLE

                    if (topicInfo?.delivery_type == 2) {
                        text = "交易方式：自行寄件"
                    } else {
                        when (topicInfo?.topic_delivery_company) {
                            1 -> {
                                text = "交易方式：顺丰快递"
                            }
                            else -> {
                                text = "交易方式：普通快递"
                            }
                        }
                    }
                }

                val isOnlyFriendTv = findViewById<TextView>(R.id.isOnlyFriendDetailTv)
                isOnlyFriendTv.visibility = View.VISIBLE
                // Only 0 means no; null or any other value shows yes.
                when (topicInfo?.topic_is_level) {
                    0 -> {
                        isOnlyFriendTv.text = "是否仅限分享过的享友领取：否"
                    }
                    else -> {
                        isOnlyFriendTv.text = "是否仅限分享过的享友领取：是"
                    }
                }

                val isContactMeTv = findViewById<TextView>(R.id.isContactMeDetailTv)
                isContactMeTv.visibility = View.VISIBLE
                // Read from userInfo rather than topicInfo; only 1 means yes.
                when (bean?.userInfo?.user_is_privite_sms) {
                    1 -> {
                        isContactMeTv.text = "是否仅限我关注的人可以私信给我：是"
                    }
                    else -> {
                        isContactMeTv.text = "是否仅限我关注的人可以私信给我：否"
                    }
                }

                findViewById<TextView>(R.id.delayDetailTv).apply {
                    visibility = View.VISIBLE
                    text = "延迟上架：${topicInfo?.delaytimehours}"
                }
            }
        }
    }

    companion object
}
