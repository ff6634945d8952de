/*
 * Shows the status of one group-buy order and a paged grid of group-buy topics below it. initData
 * reads the order id and starts the order request and the first topic page. When the order
 * arrives, loadOrderInfo stores it, runs setViewsValue again to fill the views and then calls
 * loadMemberList to build the avatar grid. A background thread counts the remaining seconds down
 * and posts a Runnable through the main-thread Handler to redraw the timer. The count,
 * countdownSeconds, is shared between threads and every write to it locks on the activity.
 */
package com.rendator.android.modules.groupbuy

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.groupbuy.adapter.MemberAvatarAdapter
import com.rendator.android.modules.groupbuy.dialog.GroupBuyRuleDialog
import com.rendator.android.modules.support.adapter.TopicWaterFallAdapter
import com.rendator.android.netdata.groupbuy.GroupBuyOrderInfo
import com.rendator.android.netdata.groupbuy.JoinUser
import com.rendator.android.network.ToastConsumer
import com.rendator.android.network.api2.GroupBuyModel
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.UserTimelineReq
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.data.model.info.PageInfo
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.trade.data.TopicApi
import com.rendator.trade.data.waterfall.WaterFallFactory

import kotlinx.android.synthetic.main.activity_group_buy_status.*

import org.jetbrains.anko.alert

@Route(path = "/app/group_buy_status")
class GroupBuyStatusActivity : BaseActivity() {

    /**
     * Taken from the intent in initData. If no extra is present it becomes the string "0", which
     * is then sent to every order request.
     */
    private var orderId: String? = null
    /**
     * Null until the first order response arrives; setViewsValue decides which of its two branches
     * to run on this field.
     */
    private var groupBuyOrderInfo: GroupBuyOrderInfo? = null
    /**
     * Replaced with the joined-user list from each member-list response.
     */
    private var joinUsers: ArrayList<JoinUser>? = null
    /**
     * Set in setViewsValue by comparing the login user id with the master user id. If both ids are
     * null the comparison is also true.
     */
    private var isSelfMaster: Boolean = false

    @Volatile
    private var countdownSeconds = 0
    /**
     * The same literal is passed to TopicWaterFallAdapter in loadWaterFall.
     */
    override fun getRequestTag(): String = "213"
    /**
     * The next waterfall page to request. It is reset to 1 for a refresh and advanced only after a
     * successful response, so a failed page is asked for again.
     */
    private var pageNum = 1

    /**
     * The bounds are set to the drawable's minimum size because a drawable needs bounds before it
     * is drawn.
     */
    private val rule2Drawable = ContextCompat.getDrawable(ShareApplication.getInstance(), R.drawable.group_buy_rule2)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }

    private val rule4Drawable = ContextCompat.getDrawable(ShareApplication.getInstance(), R.drawable.group_buy_rule4)?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }

    /**
     * Splits the remaining seconds into hours, minutes and seconds. For example, 3725 shows 01, 02
     * and 05. Hours are not wrapped at 24, so 90000 seconds shows 25.
     */
    @SuppressLint("SetTextI18n")
    private val countdownRunnable = Runnable {
        time_text1.text = String.format("%02d", countdownSeconds / 3600)
        time_text2.text = String.format("%02d", countdownSeconds % 3600 / 60)
        time_text3.text = String.format("%02d", countdownSeconds % 60)
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper and the
     * Runnable can touch views.
     */
    private val handler = Handler()

    /**
     * Used only as a Runnable handed to a new Thread, so run() and sleep() execute on that worker.
     * Each pass decrements the count, posts a redraw and waits one second. The loop exits once
     * another thread sets the count to 0.
     */
    private val countdownThread = object : Thread() {
        override fun run() {
            while (countdownSeconds > 0) {
                // The count is checked again under the lock because the main thread may zero it
                // between the loop test and this point.
                synchronized(this@GroupBuyStatusActivity) {
                    if (countdownSeconds > 0) countdownSeconds--
                }
                handler.post(countdownRunnable)
                sleep(1000)
            }
        }
    }

    /**
     * The worker started for the current countdown. It is checked before starting so that no
     * second worker runs while one is alive.
     */
    private var countdownWorker: Thread? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_group_buy_status
    }

    /**
     * The id is looked up in order: a string under "order_id", then a string under
     * "groupbuyorder_id", then an int under that same key with a default of 0. shareInvitation's
     * deep link supplies "groupbuyorder_id".
     */
    override fun initData() {
        orderId = intent.getStringExtra("order_id")
        if (orderId == null) {
            orderId = intent.getStringExtra("groupbuyorder_id")
            if (orderId == null) {
                orderId = intent.getIntExtra("groupbuyorder_id", 0).toString()
            }
        }
        loadOrderInfo()
        loadWaterFall(false)
    }

    override fun initTitleBar() {
        showLineTitleBar("拼团")
        // Makes the status bar white with dark icons to match the white title bar.
        UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDark(true).create().drawableBar()
    }


    override fun findViews() {
    }


    /**
     * Zeroing the count stops the worker at its next loop check, and removeCallbacks drops a
     * redraw that is already queued.
     */
    override fun onDestroy() {
        super.onDestroy()
        synchronized(this) { countdownSeconds = 0 }
        handler.removeCallbacks(countdownRunnable)
    }

    override fun setViewsValue() {

        // The call made before order data arrives only wires the refresh and load-more listeners.
        // loadOrderInfo calls this again once data has loaded.
        if (groupBuyOrderInfo == null) {
            // 未加载到订单数据时，设置刷新和加载更多监听
            mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadOrderInfo()
                    loadWaterFall(false)
                }
            })
            mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadWaterFall(true)
                }
            })
        } else {
            Glide.with(this).load(groupBuyOrderInfo?.topicInfo?.firstpic).into(topic_image)
            topic_name.text = groupBuyOrderInfo?.topicInfo?.topic_title
            text2.text = groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_members.toString() + "人团"
            // Visibilities are reset on every render, because status branches from an earlier
            // refresh may have hidden or shown these views.
            finish_text.visibility = View.GONE
            action_btn1.visibility = View.VISIBLE
            action_btn2.visibility = View.VISIBLE

            isSelfMaster = groupBuyOrderInfo?.loginUserInfo?.userId == groupBuyOrderInfo?.masterUserInfo?.userId

            val members = groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_members ?: 0
            val joins = groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_joins ?: 0

            // For example, 5 members and 3 joins give "还差 2" with the number in red. "人成团" is
            // appended after the HTML conversion, so it is not part of the markup. If joins exceed
            // members the number goes negative.
            val status = String.format("还差 <font color=\"#f44444\">%d ", members - joins)
            status_text.text = Html.fromHtml(status)
            status_text.append("人成团")

            // This only runs when an adapter exists from an earlier loadMemberList, that is, on a
            // refresh. On the first load, loadMemberList builds the adapter with the master avatar
            // itself.
            avatar_recycler_view.adapter?.let {
                val url = groupBuyOrderInfo?.masterUserInfo?.userAvatar ?: ""
                (it as MemberAvatarAdapter).setMasterAvatar(url)
            }


            more_text.setOnClickListener {
                GroupBuyRuleDialog.newInstance().show(supportFragmentManager, " group_buy ")
            }


            // Each case compares against an enum ordinal, not the value given to the constructor.
            // The server status must therefore be 0 to 4 in declaration order, so CANCEL matches 3
            // and BACK matches 4. Any other value runs no branch and the buttons keep their
            // earlier text.
            when (groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_status) {
                GroupOrderStatus.DEFAULT.ordinal -> {
                    // 进行中 正常状态


                    action_btn1.text = "生成海报"
                    action_btn2.text = "邀请好友"
                    action_btn1.setOnClickListener {
                        createPoster()
                    }
                    action_btn2.setOnClickListener {
                        shareInvitation()
                    }

                    status_text.setTextColor(ContextCompat.getColor(this, R.color.black))

                    // loadOrderInfo zeroed the count just before this render, so the value here
                    // always comes from the latest response.
                    synchronized(this) {
                        countdownSeconds = groupBuyOrderInfo?.topicInfo?.topic_group?.keep_last_second ?: 0
                    }

                    // A worker is started only when time remains and no earlier worker is still
                    // alive.
                    if ((countdownSeconds>0)&&countdownWorker?.isAlive != true) {
                        countdownWorker = Thread(countdownThread).apply { start() }
                    }


                }
                // The group has formed, so the buttons lead to the order list or back to the
                // group-buy list. The countdown stays at 0 and the timer is not hidden.
                GroupOrderStatus.GROUP.ordinal -> {
                    //拼团成功
                    action_btn1.text = "查看订单"
                    action_btn1.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/order_list")
                            .navigation()
                    }
                    action_btn2.text = "再去开团"
                    action_btn2.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
                    }
                    status_text.text = "拼团成功"
                }
                // Shows the same success text as GROUP, but in the theme color, with the timer
                // hidden and a waiting message shown.
                GroupOrderStatus.ORDER.ordinal -> {
                    // 下单未团
                    action_btn1.text = "查看订单"
                    action_btn1.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/order_list")
                            .navigation()
                    }
                    action_btn2.text = "再去开团"
                    action_btn2.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
                    }
                    status_text.text = "拼团成功"
                    status_text.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))

                    time_container.visibility = View.GONE
                    finish_text.visibility = View.VISIBLE
                    finish_text.text = "恭喜你获得宝贝！请耐心等待收获"
                }
                // Only the second button stays visible, offering to open a new group.
                GroupOrderStatus.CANCEL.ordinal -> {
                    // 取消订单
                    action_btn1.visibility = View.GONE
                    action_btn2.text = "再去开团"
                    action_btn2.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
                    }
                    status_text.text = "已经取消"

                    time_container.visibility = View.GONE
                    status_text.setTextColor(
                        ContextCompat.getColor(this, R.color.colorTheme)
                    )
                }
                // The timer is hidden, a red failure message is shown, and only the reopen button
                // remains.
                GroupOrderStatus.BACK.ordinal -> {
                    // 退回红花
                    action_btn1.visibility = View.GONE
                    action_btn2.text = "再去开团"
                    action_btn2.setOnClickListener {
                        finish()
                        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
                    }
                    status_text.text = "拼团失败，退回所支付红花"
                    status_text.setTextColor(Color.RED)
                    time_container.visibility = View.GONE
                    finish_text.visibility = View.VISIBLE
                    finish_text.text = "未在规定时间凑足人数，再去开新的团吧！"
                }


            }


            // 非团长查看时
            if (!isSelfMaster) {
                action_btn1.text = "帮TA领取"
                action_btn2.text = "我要开团"
                action_btn1.setOnClickListener { helpJoinGroup() }
                action_btn2.setOnClickListener { navigateToGroupBuyList() }
                // 倒计时已结束
                if (countdownSeconds == 0) {
                    finish_text.visibility = View.VISIBLE
                    finish_text.text = "拼团已经结束"
                }
            }


            time_action.text = "秒结束"
        }
    }

    /**
     * The order matters on success. The timer is stopped and zeroed before setViewsValue restarts
     * it from the new data, and loadMemberList runs last because it reads the master avatar and
     * member count from the stored order. On error the refresh spinner is closed and the error is
     * shown as a toast.
     */
    private fun loadOrderInfo() {
        val subscribe = GroupBuyModel.orderInfo(orderId.toString())
            .subscribe({ data ->
                this@GroupBuyStatusActivity.groupBuyOrderInfo = data
                handler.removeCallbacks(countdownRunnable)
                synchronized(this@GroupBuyStatusActivity) { countdownSeconds = 0 }
                // 设置控件
                this.setViewsValue()
                mRefreshLayout.finishRefresh()

                loadMemberList()
            }, {
                mRefreshLayout.finishRefresh()
                ToastConsumer().accept(it)
            })
        disposables.add(subscribe)
    }

    /**
     * Each success builds a new adapter. On the first load it is installed together with a
     * two-column grid that cannot scroll. A later refresh replaces it, and a load-more appends
     * only the new topics to the existing adapter.
     */
    private fun loadWaterFall(loadMore: Boolean) {
        if (!loadMore) {
            pageNum = 1
        }
        val observable =
            ApiClient.call(ApiClient.getService(TopicApi::class.java).getWaterFall(pageNum, "groupBuy"), ApiSubscriber(
                object : ApiCallback<ApiResponse<PageInfo<JsonArray>>> {
                    override fun onSuccess(data: ApiResponse<PageInfo<JsonArray>>) {
                        val factory = WaterFallFactory()
                        val topicList = factory.convert(data.data.data)
                        val adapterWaterFall = TopicWaterFallAdapter(this@GroupBuyStatusActivity, topicList, "groupBuy", "213")
                        // Created on every response but installed only when the RecyclerView has
                        // no adapter yet.
                        val layoutManager = object : GridLayoutManager(this@GroupBuyStatusActivity, 2) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }
                        }
                        if (recyclerView!!.adapter == null) {
                            recyclerView!!.layoutManager = layoutManager
                            recyclerView!!.adapter = adapterWaterFall
                            recyclerView!!.addItemDecoration(GridSpaceDecoration())
                            recyclerView!!.setHasFixedSize(true)
                            recyclerView!!.isNestedScrollingEnabled = false
                        } else {
                            if (loadMore) {
                                (recyclerView!!.adapter as TopicWaterFallAdapter).addData(topicList)
                            } else {
                                recyclerView!!.adapter = adapterWaterFall
                            }
                        }
                        // The list's own scrolling is disabled, so the view's height must cover
                        // every item for the outer refresh layout to scroll through them all.
                        val params = recyclerView!!.layoutParams
                        // The height is one 225dp row per two items, rounding up: 7
                        // items give 4 rows, or 900dp.
                        params.height =
                            (recyclerView!!.adapter!!.itemCount + 1) / 2 * Utils.dip2px(
                                this@GroupBuyStatusActivity,
                                225.0f
                            )
                        recyclerView!!.layoutParams = params

                        mRefreshLayout.finishLoadMore()
                        // This also runs after a refresh, so the next load-more asks for page 2.
                        pageNum++
                    }

                    override fun onFailure(error: ResponseError) {
                        mRefreshLayout.finishLoadMore()
                        Toast.makeText(this@GroupBuyStatusActivity, error.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
            )
        disposables.add(observable)
    }

    /**
     * Asks the server for a timeline poster for this topic and the current user, then maps the
     * returned poster_id to an image URL on HOST_NORMAL. The URL is opened in the share-poster
     * page. The progress dialog is dismissed on both success and failure, and topicId falls back
     * to an empty string when no order is loaded.
     */
    private fun createPoster() {
        val dialog = ProgressDialogHelper.createProgressDialog(this, "提示", "正在生成海报", false)
        dialog.show()
        val topicId = groupBuyOrderInfo?.topicInfo?.topic_id ?: ""
        val userId = DataCenter.getUserId()
        val subscribe = SCommonModel.userTimeline(UserTimelineReq(topicId, userId))
            .map { "${BaseApiConstant.HOST_NORMAL}/poster/timeline/?poster_id=${it.poster_id}&poster.jpg" }
            .subscribe({
                dialog.dismiss()
                ARouterAgent.build("/app/share_poster").withString("type", "poster")
                    .withString("url", it).navigation()
            }, {
                dialog.dismiss()
                Toast.makeText(this, ErrorHandler.getMessage(it), Toast.LENGTH_SHORT).show()
            })
        disposables.add(subscribe)
    }

    /**
     * 邀请好友：截取 topic_container 视图并分享
     */
    private fun shareInvitation() {
        // The drawing cache must be enabled and built before drawingCache holds a bitmap of the
        // view's current rendering. createBitmap then makes a bitmap from that cache to pass to
        // the share.
        topic_container.isDrawingCacheEnabled = true
        topic_container.buildDrawingCache(true)

        val bitmap =  Bitmap.createBitmap(topic_container.drawingCache)

        // The firstpic!! below throws if the order or its picture is missing. The shared link
        // routes back to this activity with "groupbuyorder_id", one of the keys that initData
        // accepts.
        val share = ShareAgent.build()
            .setTitle("【0元拼团还包邮】")
            .setDescription("${DataCenter.getUserInfo().userName}邀请你一起白拿${groupBuyOrderInfo?.topicInfo?.topic_title}")
            .setImageBitmap(bitmap)
            .setImageUrl(groupBuyOrderInfo?.topicInfo?.firstpic!!)
            .setPath(String.format("/pages/home/groupBuy/releasePinTuan?tuanType=%d&", 1) + String.format(
                "groupbuyorder_id=%s&topic_id=%s",
                groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_id,
                groupBuyOrderInfo?.topicInfo?.topic_id)
                    )
            .share("/app/group_buy_status", ShareAgent.buildParameter()
                .put("groupbuyorder_id", groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_id)
                .put("tuanType", "1")
                .put("topic_id", groupBuyOrderInfo?.topicInfo?.topic_id)
                .build())
    }

    /**
     * Joins the group for orderId. On success an alert offers to open the group-buy list, and
     * errors go to ToastConsumer.
     */
    private fun helpJoinGroup() {
        val subscribe = GroupBuyModel.joinGroup(orderId.toString())
            .subscribe( { s ->
                alert {
                    message = "助力成功！送你50朵红花奖励，快去开团白拿宝贝吧！"
                    positiveButton("我要开团") {
                        finish()
                        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
                    }
                }.show()
            },ToastConsumer())
        disposables.add(subscribe)
    }

    /**
     * Closes this page before opening the group-buy list on its first tab.
     */
    private fun navigateToGroupBuyList() {
        finish()
        ARouterAgent.build("/app/group_buy").withInt("tabIndex", 0).navigation()
    }

    private fun loadMemberList () {
        val windowWidth = Utils.getWindowWidth(this@GroupBuyStatusActivity)
        // The number of avatar columns is how many 50dp cells fit across the window, rounded down.
        // For example, a 1080 px window with a 150 px cell gives 7 columns.
        val panelSize = windowWidth/Utils.dip2px(this@GroupBuyStatusActivity, 50f)

        val subscribe = GroupBuyModel.memberList(orderId.toString())
            .subscribe({ memberList ->

                this@GroupBuyStatusActivity.joinUsers = memberList.joinUserList

                // A new adapter is installed on every response. It receives the column count and
                // the group's total member count along with the joined users.
                avatar_recycler_view.adapter = MemberAvatarAdapter(
                    memberList.joinUserList, groupBuyOrderInfo?.masterUserInfo?.userAvatar ?: "", object: MemberAvatarAdapter.Companion.MemberListener {},
                panelSize,
                groupBuyOrderInfo?.groupOrderInfo?.groupBuyOrder_members ?: 0)
                avatar_recycler_view.layoutManager = object : GridLayoutManager(this@GroupBuyStatusActivity, panelSize) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }, ToastConsumer())
        disposables.add(subscribe)

    }


    /**
     * The constructor argument is not declared as a property, so these numbers cannot be read.
     * setViewsValue matches statuses by ordinal instead.
     */
    enum class GroupOrderStatus(value: Int) {
        DEFAULT(0),
        GROUP(1),
        ORDER(2),
        CANCEL(-1),
        BACK(-2)
    }

}
