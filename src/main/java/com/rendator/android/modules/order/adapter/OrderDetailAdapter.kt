/*
 * Shows one order's detail as a fixed set of RecyclerView rows, where a row's position is also its
 * view type: 0 holds the status header, addresses, countdown and review actions; 1 holds the topic
 * card; 2 holds order number, time and delivery facts; 3 holds a topic list and exists only when
 * order_status is 4. setOrderDetail stores the bean and rebinds every row, and each bind reads
 * that shared bean again. Click listeners also read the bean when clicked, so they act on the
 * latest data rather than on a copy taken at bind time. Row 0 owns the countdown timer that the
 * owner stops, and a successful review updates the bean, rebinds row 0 and posts reload events.
 */
package com.rendator.android.modules.order.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.analytics.CustomerServiceLauncher
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.giver.TradeIntentionDialog
import com.rendator.android.modules.support.adapter.holder.TopicListViewHolder
import com.rendator.android.netdata.order.OrderDetailBean
import com.rendator.android.netdata.order.VirtualTopicCdkeyInfo
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.android.ui.CircleImageView
import com.rendator.common.basic.util.TimerUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import com.rendator.trade.data.waterfall.WaterFallInfo
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

/**
 * The Activity is used for inflating, strings, Glide, clipboard and toasts. The review flow also
 * casts it to FragmentActivity and BaseActivity, so it must be both for that flow to run without a
 * cast failure.
 */
class OrderDetailAdapter(cxt: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values equal the row positions 0 to 3, because getItemViewType returns the position
     * itself.
     */
    companion object {
        private val TYPE_HEADER = 0
        private var TYPE_TOPIC = 1
        private var TYPE_ORDER = 2
        private var TYPE_COMMENT = 3
    }


    val activity: Activity = cxt
    /**
     * Passed unchanged to the row 3 holder; this class only reads it.
     */
    private val waterFallList = mutableListOf<WaterFallInfo<Any>>()
    /**
     * Null until setOrderDetail is called. While it is null, every bind method returns at once, so
     * rows stay as their layouts inflate them.
     */
    private var orderDetail: OrderDetailBean? = null

    /**
     * Replaced on every bind of row 0 while order_status is 1, after the previous one is stopped.
     * The owner stops the latest through this getter.
     */
    var countdownTimer: TimerUtil? = null
        private set

    fun getOrderDetail(): OrderDetailBean? = orderDetail

    /**
     * Rebinds all rows rather than only the changed ones. This is needed because the row count can
     * move between 3 and 4 when order_status changes to or from 4.
     */
    fun setOrderDetail(data: OrderDetailBean) {
        this.orderDetail = data
        notifyDataSetChanged()
    }

    /**
     * Type 3 gets the topic list holder, which builds its own view. Every other type inflates its
     * layout into a bare holder. The else branch is not reached while getItemCount stays at 4 or
     * below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_COMMENT) {
            holder = TopicListViewHolder(parent, R.layout.topic_detail_commend_list)
        } else {
            val inflater = LayoutInflater.from(activity)
            val layout = when (viewType) {
                TYPE_HEADER -> R.layout.order_detail_item_header
                TYPE_TOPIC -> R.layout.order_detail_topic
                TYPE_ORDER -> R.layout.order_detail_order
                else -> R.layout.order_detail_order
            }
            val view = inflater.inflate(layout, parent, false)
            // A holder with no fields, because RecyclerView.ViewHolder is abstract. Each bind
            // method looks up its views with findViewById every time it runs.
            holder = object : RecyclerView.ViewHolder(view) {

            }
        }

        return holder
    }

    /**
     * The count does not depend on orderDetail being present. With no data it is 3, so rows are
     * still created, and their bind methods return early.
     */
    override fun getItemCount(): Int {
        // 订单状态为 4 时多显示一项推荐列表
        val orderStatus = orderDetail?.orderInfo?.order_status
        return if (orderStatus == 4) {
            4
        } else {
            3
        }
    }


    /**
     * Rows 0 to 2 only need the item view. Row 3 needs the holder itself, because its binding
     * lives in TopicListViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        when (position) {
            0 -> {
                bindOrderItem(itemView)
            }
            1 -> {
                bindTopicItem(itemView)
            }
            2 -> {
                bindOrderDetailInfo(itemView)
            }
            3 -> {
                bindCommentHolder(holder)
            }
            else -> {

            }
        }
    }

    /**
     * Binds row 2. It only writes to views and sets click handlers; it changes no adapter state.
     */
    @SuppressLint("SimpleDateFormat")
    private fun bindOrderDetailInfo(itemView: View) {
        if (null == orderDetail) {
            return
        }
        /**订单编号**/
        val orderId = itemView.findViewById<TextView>(R.id.order_id)
        orderId.text = "${orderDetail?.orderInfo?.order_id}"
        /**下单时间**/
        val orderTime = itemView.findViewById<TextView>(R.id.order_time_tv)
        // Formats in the device's default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // order_ctime is in seconds. toLong runs before the multiply, so the product is a Long and
        // cannot overflow Int: 1500000000 becomes 1500000000000 ms. A null time falls back to 0,
        // which prints the epoch start in the local zone.
        orderTime.text = format.format(1000 * (orderDetail?.orderInfo?.order_ctime ?: 0).toLong())

        /**
         * 配送方式，2需要自己成为寄件人
         */
        if (orderDetail?.expressInfo?.delivery_type == 2) {
            itemView.findViewById<TextView>(R.id.delivery_type).text = "自行寄件"
        } else if (orderDetail?.expressInfo?.company_code == 1) {
            itemView.findViewById<TextView>(R.id.delivery_type).text = "顺丰快递"
        } else {
            itemView.findViewById<TextView>(R.id.delivery_type).text = "普通快递"
        }

        // express_status 4 hides the row on its own. Otherwise the row is hidden only for a
        // virtual topic, and in the remaining cases the layout's own visibility is kept.
        if (orderDetail?.expressInfo?.express_status == 4) {
            itemView.findViewById<View>(R.id.express_type).visibility = View.GONE
        } else {
            if (orderDetail?.isVirtualTopic == true) {
                itemView.findViewById<View>(R.id.express_type).visibility = View.GONE
            }
        }

        /** 订单编号Copy **/
        val orderIdCopy = itemView.findViewById<View>(R.id.copy_order_id)
        orderIdCopy.setOnClickListener {
            copyToClipboard("${orderDetail?.orderInfo?.order_id}")
        }

        //是否显示快递信息
        if (TextUtils.isEmpty(orderDetail?.orderInfo?.order_deliveryno)) {
            itemView.findViewById<View>(R.id.express_container).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.express_container).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.delivery_id).text = orderDetail?.orderInfo?.order_deliveryno?.replace("#", "")
            //快递code复制
            itemView.findViewById<View>(R.id.copy_delivery_id).setOnClickListener {
                copyToClipboard("${orderDetail?.orderInfo?.order_deliveryno}")
            }
        }

        //底部提示文本
        val bottomNotice = itemView.findViewById<TextView>(R.id.bottom_notice_text)
        var bottomNoticeText: String? = null
        // The first matching status wins. Status 2 gives notice1, status 0 gives notice2, and
        // status 1 gives notice3 only when express_status is 4. Any other combination leaves the
        // text null, which hides the view below.
        when {
            orderDetail?.orderInfo?.order_status == 2 -> bottomNoticeText = activity.getString(R.string.bottom_notice1)
            orderDetail?.orderInfo?.order_status == 0 -> bottomNoticeText = activity.getString(R.string.bottom_notice2)
            orderDetail?.orderInfo?.order_status == 1 -> if (orderDetail?.expressInfo?.express_status == 4)
                bottomNoticeText = activity.getString(R.string.bottom_notice3)
        }
        if (TextUtils.isEmpty(bottomNoticeText)) {
            bottomNotice.visibility = View.GONE
        } else {
            bottomNotice.visibility = View.VISIBLE
            bottomNotice.text = bottomNoticeText
        }

        //订单备注
        if (TextUtils.isEmpty(orderDetail?.orderInfo?.orderRemark)) {
            itemView.findViewById<View>(com.rendator.xiangkan.R.id.mOrderRemarkView).visibility = View.GONE
        } else {
            itemView.findViewById<View>(com.rendator.xiangkan.R.id.mOrderRemarkView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(com.rendator.xiangkan.R.id.mOrderRemarkText).text = orderDetail?.orderInfo?.orderRemark
        }
    }

    /**
     * Binds row 1. Image, title, abstract and price are always set. The contact area then depends
     * on isMerchantProduct.
     */
    private fun bindTopicItem(itemView: View) {
        if (null == orderDetail) {
            return
        }
        Glide.with(itemView.context)
                .load(orderDetail?.orderInfo?.topic_attach)
                .into(itemView.findViewById<ImageView>(com.rendator.eshop.R.id.image_view))
        val orderTitle = itemView.findViewById<TextView>(R.id.order_title)
        orderTitle.text = orderDetail?.orderInfo?.topic_title
        val orderDesc = itemView.findViewById<TextView>(R.id.order_desc)
        orderDesc.text = orderDetail?.orderInfo?.topic_abstract
        val flowerCount = itemView.findViewById<TextView>(R.id.flower_count_tv)
        // The price is printed through a template, so a number is shown as-is with no unit or
        // formatting.
        flowerCount.text = "${orderDetail?.orderInfo?.order_price}"

        // In the merchant case the views are switched only when giverSimpleInfo is non-null.
        // Without it, the contact, line and merchant views keep the visibility they already had.
        if (orderDetail?.orderInfo?.isMerchantProduct == true) {
            if (orderDetail?.giverSimpleInfo != null) {
                val contactUser = itemView.findViewById<LinearLayout>(R.id.contactUserView)
                contactUser.visibility = View.GONE
                val horizontalLine = itemView.findViewById<View>(R.id.horizontalLine)
                horizontalLine.visibility = View.VISIBLE
                val merchantView = itemView.findViewById<LinearLayout>(R.id.merchantView)
                merchantView.visibility = View.VISIBLE
                val orderContactMerchantLayout = itemView.findViewById<View>(R.id.order_contact_merchant_layout)
                val orderServiceLayout = itemView.findViewById<View>(R.id.order_service_layout)
                orderContactMerchantLayout.setOnClickListener(MerchantContactClickListener)
                // Ids are read from orderDetail at click time. fromChannel 3 and newFeedback true
                // are fixed for every call from this row.
                orderServiceLayout.setOnClickListener {
                    ARouterAgent.build("/app/order_feedback")
                            .withString("order_id", orderDetail?.orderInfo?.order_id)
                            .withString("topic_id", orderDetail?.orderInfo?.orders_topic_id)
                            .withString("topic_user_id", orderDetail?.orderInfo?.topic_user_id)
                            .withInt("fromChannel", 3)
                            .withBoolean("newFeedback", true)
                            .navigation()
                }
            }
        } else {
            val horizontalLine = itemView.findViewById<View>(R.id.horizontalLine)
            horizontalLine.visibility = View.GONE
            val merchantView = itemView.findViewById<LinearLayout>(R.id.merchantView)
            merchantView.visibility = View.GONE
            val contactUser = itemView.findViewById<LinearLayout>(R.id.contactUserView)
            contactUser.visibility = View.VISIBLE
            //联系平台
            itemView.findViewById<TextView>(R.id.contact_platform).setOnClickListener(PlatformContactClickListener)
            //联系供方
            itemView.findViewById<TextView>(R.id.contact_vendor).setOnClickListener {
                "${orderDetail?.orderInfo?.topic_user_id}"
            }
        }

        // The target is chosen by isMerchantProduct at click time, with the same topic id used for
        // either route.
        itemView.findViewById<View>(com.rendator.xiangkan.R.id.topic_container).setOnClickListener {
            if (orderDetail?.orderInfo?.isMerchantProduct == true) {
                RouterManager.merchantTopicDetailPostcard(orderDetail?.orderInfo?.orders_topic_id)
                        .navigation()
            } else {
                RouterManager.topicDetailPostcard(orderDetail?.orderInfo?.orders_topic_id)
                        .navigation()
            }
        }
    }

    /**
     * Binds row 0. The order bean, orderInfo and expressInfo must all be non-null; if any is
     * missing, nothing in the row is touched, including the sections that would otherwise be
     * reset.
     */
    private fun bindOrderItem(itemView: View) {
        if (orderDetail == null) {
            return
        }
        if (orderDetail?.orderInfo == null) {
            return
        }
        if (orderDetail?.expressInfo == null) {
            return
        }

        val continueLayout = itemView.findViewById<View>(R.id.container1)
        val giverLayout = itemView.findViewById<View>(R.id.giverAddressView)
        val receiverLayout = itemView.findViewById<View>(R.id.takerAddressView)


        // Color.parseColor throws on a malformed or null color string. The catch stops only the
        // header styling at the point of failure: any part already applied stays, and the rest of
        // the method still runs.
        try {
            val orderStyle = orderDetail?.orderStyle
            if (orderStyle != null) {
                val orderStatusText = itemView.findViewById<TextView>(R.id.order_status_text)
                val orderStatusHint = itemView.findViewById<TextView>(R.id.order_status_hint_text)
                val imageView = itemView.findViewById<ImageView>(R.id.status_image)
                val headView = itemView.findViewById<View>(R.id.headView)
                val statusLayout = itemView.findViewById<LinearLayout>(R.id.order_status_ll)
                val statusHeader = itemView.findViewById<TextView>(R.id.order_status_header_tv)
                val statusHeaderExt = itemView.findViewById<TextView>(R.id.order_status_header_extra_tv)
                // Runs before the null checks on the text parts, so a bad background color also
                // skips the header texts, the icon and the status bar style.
                headView.setBackgroundColor(Color.parseColor(orderStyle.orderHeaderStyleNew?.backgroundColor))
                if (orderStyle.orderHeaderStyleNew?.headerTxt != null) {
                    orderStatusText.text = orderStyle.orderHeaderStyleNew?.headerTxt?.desc
                    orderStatusText.setTextColor(Color.parseColor(
                            orderStyle.orderHeaderStyleNew?.headerTxt?.color)
                    )
                }
                if (orderStyle.orderHeaderStyleNew?.headerExtraTxt != null) {
                    orderStatusHint.text = orderStyle.orderHeaderStyleNew?.headerExtraTxt?.desc
                    orderStatusHint.setTextColor(Color.parseColor(
                            orderStyle.orderHeaderStyleNew?.headerExtraTxt?.color)
                    )
                }
                Glide.with(activity)
                        .load(orderStyle.orderHeaderStyleNew?.imgIcon)
                        .into(imageView)

                // The status bar is only made visible here and is never hidden in this method, so
                // a missing orderStatusStyle leaves its earlier visibility.
                val statusStyle = orderStyle.orderStatusStyle
                if (statusStyle != null) {
                    statusLayout.visibility = View.VISIBLE
                    statusLayout.setBackgroundColor(Color.parseColor(statusStyle.backgroundColor))
                    if (statusStyle.headerTxt != null) {
                        statusHeader.text = statusStyle.headerTxt?.desc
                        statusHeader.setTextColor(Color.parseColor(statusStyle.headerTxt?.color))
                    }
                    if (statusStyle.headerExtraTxt != null) {
                        statusHeaderExt.text = statusStyle.headerExtraTxt?.desc
                        statusHeaderExt.setTextColor(Color.parseColor(statusStyle.headerExtraTxt?.color))
                    }
                }
            }
        } catch (e: Exception) {
            // 样式数据缺失或颜色无法解析时，不再继续设置头部样式
        }

        // count_text is shared by the countdown branch and the finished-order branch.
        val countText = itemView.findViewById<TextView>(R.id.count_text)

        // All three sections start hidden on every bind, and the code below reopens only those
        // that have data. Without this, a rebind would keep sections from earlier data.
        continueLayout.visibility = View.GONE
        giverLayout.visibility = View.GONE
        receiverLayout.visibility = View.GONE

        //收件人信息
        if (null != orderDetail) {
            val takerInfo = orderDetail?.takerUserInfo
            if (null != takerInfo) {

                // The section is shown only when takerUserInfo exists, so an order without a
                // receiver keeps it hidden from the reset above.
                receiverLayout.visibility = View.VISIBLE

                val receiverAddress = itemView.findViewById<TextView>(R.id.receiver_address)
                receiverAddress.text = takerInfo.userAddress

                val receiverNameView = itemView.findViewById<TextView>(R.id.receiver_name)
                // The name line carries its label prefix, and the copy listener copies this
                // displayed text as it stands.
                receiverNameView.text = "收件人：${takerInfo.userName} ${takerInfo.userPhone}"

                val btnCopyTaker = itemView.findViewById<TextView>(R.id.taker_address_copy)
                // The listener copies the name line and the address as displayed, joined with no
                // separator.
                btnCopyTaker.setOnClickListener(TakerCopyClickListener(receiverNameView, receiverAddress, this, receiverLayout, itemView))
            }
        }

        /**寄件人**/
        if (null != orderDetail) {
            val giverInfo = orderDetail?.giverUserInfo
            if (null != giverInfo) {
                // Mirrors the receiver block, using giverUserInfo and the sender-side views.
                giverLayout.visibility = View.VISIBLE


                val giverAddress = itemView.findViewById<TextView>(R.id.giver_address)
                giverAddress.text = giverInfo.userAddress

                val giverNameView = itemView.findViewById<TextView>(R.id.giver_name)
                giverNameView.text = "寄件人：${giverInfo.userName} ${giverInfo.userPhone}"

                val btnCopyGiver = itemView.findViewById<TextView>(R.id.giver_address_copy)
                btnCopyGiver.setOnClickListener(GiverCopyClickListener(giverNameView, giverAddress, this, giverLayout, itemView))
            }

        }


        when {
            // For status 1, the continue area shows only while countdownCancel is positive, and
            // the action button is always hidden.
            orderDetail?.orderInfo?.order_status == 1 -> {
                //待发货
                orderDetail?.let {
                    val countdown = it.countdownCancel
                    if (countdown <= 0) {
                        continueLayout.visibility = View.GONE
                    } else {
                        continueLayout.visibility = View.VISIBLE
                        countText.visibility = View.VISIBLE
                        //countdown: the timer of an earlier bind stops first
                        countdownTimer?.stop()
                        countdownTimer = TimerUtil().apply {
                            setIsCountdown(true)
                            setCountdownLength(countdown)
                            setListener(object : TimerUtil.OnTimerListener {
                                override fun onTimerTick(millisUntilFinished: Long) {
                                    // Indexes 0, 1 and 2 are used as the day, hour and minute
                                    // parts of the remaining time.
                                    val dateValues = Utils.getDHMDate(millisUntilFinished)
                                    continueLayout.visibility = View.VISIBLE

                                    val str = String.format("%s天%s小时%s分钟后，赠送者还未发货，可以取消订单，并返还红花", dateValues[0], dateValues[1], dateValues[2])

                                    val ssb = SpannableStringBuilder(str)
                                    // The spans color only the numbers and depend on the length of
                                    // each unit word in the format string: one character after the
                                    // days and two after the hours. For "2", "5" and "30" the
                                    // spans are [0,1), [2,3) and [5,7). Changing the wording means
                                    // changing these offsets.
                                    ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorTheme)),
                                            0, dateValues[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorTheme)),
                                            dateValues[0].length + 1, dateValues[0].length + 1 + dateValues[1].length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorTheme)),
                                            dateValues[0].length + 3 + dateValues[1].length,
                                            dateValues[0].length + 3 + dateValues[1].length + dateValues[2].length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    countText.text = ssb
                                }
                            })
                            start()
                        }
                    }
                }
                val actionBtn = itemView.findViewById<View>(R.id.action_btn)
                actionBtn.visibility = View.GONE
            }
            // For status 4 the continue area is always shown. A reviewStatus below 1, including
            // null read as 0, means no review yet.
            orderDetail?.orderInfo?.order_status == 4 -> {
                //已完成
                val actionBtn = itemView.findViewById<TextView>(R.id.action_btn)
                val tvReviewDesc = itemView.findViewById<TextView>(com.rendator.xiangkan.R.id.mTvReviewDesc)
                continueLayout.visibility = View.VISIBLE
                val status = orderDetail?.orderInfo?.reviewStatus ?: 0
                if (status < 1) {
                    // 是否愿意继续
                    tvReviewDesc.visibility = View.GONE
                    actionBtn.text = "去评价"

                    val isTks = orderDetail?.orderInfo?.isTks
                    // Any isTks other than 1, including null, counts as not yet thanked.
                    if (isTks != 1) {
                        countText.text = "已确认收货，是否还愿意与对方再次交易？"
                    } else {
                        countText.text = "感谢信发送成功，到账红花10朵"
                    }
                    actionBtn.setOnClickListener {
                        // The dialog and the request callbacks reach the activity only through
                        // this reference. Each get() is cast directly, so a cleared reference
                        // would fail the cast instead of being skipped.
                        val activityWeakReference = WeakReference(activity)
                        val dialog = TradeIntentionDialog()
                                .setListener(object : TradeIntentionDialog.IntentionListener {

                                    override fun onIntentionSelected(type: Int) {

                                        val orderId = orderDetail?.orderInfo?.order_id ?: ""
                                        // A missing order id is sent as "".
                                        val disposable = ApiRepository.submitOrderReview(
                                                OrderReviewReq(orderId, type))
                                                .subscribe({
                                                    // The type picked in the dialog becomes
                                                    // reviewStatus. Rebinding row 0 then moves it to the
                                                    // reviewed branch, whose texts cover only 1, 2 and
                                                    // 3.
                                                    orderDetail?.orderInfo?.reviewStatus = type
                                                    notifyItemChanged(0)
                                                    val isTks = orderDetail?.orderInfo?.isTks
                                                    if (isTks != 1) {
                                                        // Navigation to the publish screen only happens
                                                        // after a successful submit and only when not yet
                                                        // thanked.
                                                        ARouterAgent.build("/app/publish_video_new")
                                                                .withString("order_id", orderDetail?.orderInfo?.order_id)
                                                                .withString("topic_title", orderDetail?.orderInfo?.topic_title)
                                                                .withString("topic_id", orderDetail?.orderInfo?.orders_topic_id)
                                                                .navigation()
                                                    }

                                                    // Two reload events are posted, tagged "done" and
                                                    // "all", so that listeners for either tag can
                                                    // refresh.
                                                    EventBus.getDefault().post(OrderReloadEvent("done"))
                                                    EventBus.getDefault().post(OrderReloadEvent("all"))
                                                }, object : ErrorConsumer() {
                                                    // Error text comes from ErrorConsumer and is shown
                                                    // as a short toast.
                                                    override fun onMessage(message: String) {
                                                        Toast.makeText(activityWeakReference.get() as FragmentActivity, message, Toast.LENGTH_SHORT).show()
                                                    }
                                                })
                                        (activityWeakReference.get() as BaseActivity).addDisposable(disposable)

                                    }

                                })
                        // The dialog is shown with the tag "comment" on the activity's support
                        // fragment manager.
                        dialog.show((activityWeakReference.get() as FragmentActivity).supportFragmentManager, "comment")

                    }

                }
                else {
                    // 展示评价结果和建议
                    tvReviewDesc.visibility = View.VISIBLE
                    // Values other than 3, 2 and 1 leave the label text from the layout or the
                    // previous bind.
                    when(orderDetail?.orderInfo?.reviewStatus) {
                        3 -> tvReviewDesc.text = "已评价：愿意继续与Ta互送好物"
                        2 -> tvReviewDesc.text = "已评价：与Ta互送好物一切随缘"
                        1 -> tvReviewDesc.text = "已评价：不愿意继续与Ta互送好物"
                    }
                    val isTks = orderDetail?.orderInfo?.isTks
                    if (isTks != 1) {
                        actionBtn.text = "去感谢得10朵花"
                        countText.text = "给对方发个感谢吧～最高赢100朵红花+1张免邮券～"
                        // A null order id is sent as "" here, while the title and topic id are
                        // passed as they are.
                        actionBtn.setOnClickListener {
                            ARouterAgent.build("/app/publish_video_new")
                                    .withString("order_id", orderDetail?.orderInfo?.order_id ?: "")
                                    .withString("topic_title", orderDetail?.orderInfo?.topic_title)
                                    .withString("topic_id", orderDetail?.orderInfo?.orders_topic_id)
                                    .navigation()
                        }
                    } else {
                        actionBtn.text = "查看感谢"
                        countText.text = "感谢信发送成功，到账红花10朵"
                        actionBtn.setOnClickListener {
                            // Opens the thank-you topic, using thx_topic_id rather than the
                            // order's topic id, through the merchant or normal route.
                            if (orderDetail?.orderInfo?.isMerchantProduct == true) {
                                RouterManager.merchantTopicDetailPostcard(orderDetail?.orderInfo?.thx_topic_id).navigation()
                            } else {
                                RouterManager.topicDetailPostcard(orderDetail?.orderInfo?.thx_topic_id).navigation()
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }

        //虚拟物品
        if (orderDetail != null && orderDetail!!.isVirtualTopic) {
            itemView.findViewById<RelativeLayout>(R.id.rlCoupon).visibility = View.VISIBLE

            val info = orderDetail?.virtualTopicCdkeyInfo
            GlideApp.with(itemView.context)
                    .load(info?.icon)
                    .into(itemView.findViewById<CircleImageView>(R.id.ivAvatar))

            val title = itemView.findViewById<TextView>(R.id.tvName)
            title.text = info?.topicTitle
            val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
            tvDesc.text = info?.cdkeyName

            val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
            tvDate.text = "有效期至：${info?.endValidTime}"

            // The listener is set on the whole row item view, not only on the coupon block.
            itemView.setOnClickListener(CouponClickListener)
            val detail = itemView.findViewById<TextView>(R.id.tvDetail)
            // The listener keeps the info captured at this bind. A null info or id passes null to
            // the route.
            detail.setOnClickListener(CouponDetailClickListener(info))
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlCoupon).visibility = View.GONE
        }
    }

    /**
     * Only holders created for type 3 are TopicListViewHolder, so this runs only for row 3.
     */
    private fun bindCommentHolder(holder: RecyclerView.ViewHolder) {
        if (holder is TopicListViewHolder) {
            holder.bindTopics(activity, waterFallList)
        }
    }

    /**
     * Copies to the system clipboard under the clip label "Label", then shows the copy success
     * toast. Every copy button in row 2 uses this.
     */
    private fun copyToClipboard(content: String) {
        // Gets a handle to the clipboard service.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText("Label", content)
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)
        //提示
        Toast.makeText(activity, activity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only ever reused at
     * the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Copies through Utils.copyText and shows a toast only when that call reports success, so a
     * failed copy is silent.
     */
    private class TakerCopyClickListener(private val nameView: TextView,
                                         private val addressView: TextView,
                                         private val adapter: OrderDetailAdapter,
                                         private val takerAddressView: View,
                                         private val itemView: View) : View.OnClickListener {

        override fun onClick(v: View?) {
            val success = Utils.copyText(adapter.activity, "${nameView.text}${addressView.text}")
            if (success) {
                Toast.makeText(adapter.activity, "已成功复制到粘贴板", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same as the receiver listener but bound to the sender's name and address views.
     */
    private class GiverCopyClickListener(private val nameView: TextView,
                                         private val addressView: TextView,
                                         private val adapter: OrderDetailAdapter,
                                         private val giverAddressView: View,
                                         private val itemView: View) : View.OnClickListener {

        override fun onClick(v: View?) {
            val success = Utils.copyText(adapter.activity, "${nameView.text}${addressView.text}")
            if (success) {
                Toast.makeText(adapter.activity, "已成功复制到粘贴板", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Stateless, so one shared instance is attached on every bind.
     */
    private object CouponClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterManager.couponPostcard().navigation()
        }
    }

    /**
     * Captured per bind so the detail route gets the id of the coupon shown at that time.
     */
    private class CouponDetailClickListener(private val info: VirtualTopicCdkeyInfo?) : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterManager.couponDetailPostcard(info?.virtualTopicCdkeyId?.toString()).navigation()
        }
    }


    /**
     * Stateless, so one shared instance is attached on every bind.
     */
    private object PlatformContactClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CustomerServiceLauncher.launch()
        }
    }


    private object MerchantContactClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
