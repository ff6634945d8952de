/*
 * Shows one tab of the giver's order list. It pages orders from ApiRepository into an
 * OrderGiverAdapter inside a SmartRefresh layout, and each row lets the user review, cancel or
 * ship an order. The tab's status and starting category come from the arguments that newInstance
 * builds and onCreate reads. For status "done", a row of category chips filters the list through
 * selectedValue. Every reload goes through refresh, which either calls autoRefresh so the refresh
 * listener resets pageNum and calls loadOrders, or sets pendingReload for onResume to replay.
 * Order actions post OrderReloadEvent so other tabs reload, and because registration lasts from
 * onCreate to onDestroy, events can arrive while the view is gone.
 */
package com.rendator.android.modules.order.list

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.order.CloseCommentHintEvent
import com.rendator.android.modules.order.OrderReviewHelper
import com.rendator.android.modules.order.adapter.OrderGiverAdapter
import com.rendator.android.modules.order.listener.ItemSelectListener
import com.rendator.android.modules.order.giver.CancelReasonDialog
import com.rendator.android.modules.order.giver.ExpressNoDialog
import com.rendator.android.modules.order.giver.TradeIntentionDialog
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.common.ext.getDdp
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent

import kotlinx.android.synthetic.main.fragment_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class GiverOrderListFragment : OrderActionFragment(), ItemSelectListener {

    /**
     * Built once by onSelfMailing and reused for later requests; onActivityResult writes the
     * scanned code into it.
     */
    private var expressDialog: ExpressNoDialog? = null
    /**
     * Order and row of the latest self-mailing request. The reused dialog's listener reads these
     * fields at confirm time, because a listener built once could not otherwise see later calls'
     * arguments.
     */
    private var mailingOrderNumber: String = ""
    private var mailingPosition: Int = 0
    /**
     * Read from the "cateIndex" argument; buildCategoryTabs applies it only when it is nonzero and
     * names an existing chip.
     */
    private var initialCateIndex: Int = 0

    override fun onTaker12Cancel(orderId: String, position: Int) {
    }

    override fun onEvaluate(orderId: String, position: Int) {
        val dialog = TradeIntentionDialog().setListener(object : TradeIntentionDialog.IntentionListener {
            override fun onIntentionSelected(intention: Int) {
                val disposable = ApiRepository.submitOrderReview(OrderReviewReq(orderId, intention))
                    .subscribe({
                        // The reviewed row is patched in place and redrawn rather than reloaded;
                        // position is the index the row had when the dialog opened.
                        adapter?.mData?.get(position)?.reviewStatus = intention
                        adapter?.notifyItemChanged(position)
                        // From the "all" tab the "done" tab is told to reload; from any other tab,
                        // the "all" tab is.
                        if (status == "all") {
                            EventBus.getDefault().post(OrderReloadEvent("done"))
                        } else {
                            EventBus.getDefault().post(OrderReloadEvent("all"))
                        }
                        updateCommentHint()
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        }
                    })
                disposables?.add(disposable)
            }
        })
        dialog.show((activity as FragmentActivity).supportFragmentManager, "comment")
    }

    override fun onCancel(orderId: String, position: Int) {
        val dialog = CancelReasonDialog.create().setListener(object : CancelReasonDialog.CancelReasonListener {
            override fun onReasonSubmitted(auto: Boolean, content: String) {
                // The reason from CancelReasonDialog is only sent after the user also confirms the
                // alert below.
                cancelOrderFromDialog(auto, content, orderId)
            }
        })
        dialog.show((activity as FragmentActivity).supportFragmentManager, "cancel_order")
    }

    private fun cancelOrderFromDialog(auto: Boolean, content: String, orderId: String) {
        requireActivity().alert {
            title = "提示"
            message = "您确定要取消订单么？"
            positiveButton("确定") {
                it.dismiss()
                showProgressDialog()
                // The request names the "giver" side and encodes the auto flag as 1 or 0.
                val disposable = OrderService.cancelOrder(CancelOrderReq(orderId, "giver", if (auto) 1 else 0, content))
                    .subscribe({
                        Toast.makeText(requireActivity(), "申请成功", Toast.LENGTH_SHORT).show()
                        dismissProgressDialog()
                        // After a successful cancel the whole list reloads from page 0 instead of
                        // editing the row.
                        refresh()
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                            dismissProgressDialog()
                        }
                    })
                disposables?.add(disposable)
            }
            negativeButton("取消") { it.dismiss() }
        }.show()
    }


    override fun getLayoutId() = R.layout.fragment_order_list

    override fun onItemChosen(status: String, position: Int) {
        // Passes the row at position, or null when there is no adapter, to handleOrderStatus.
        handleOrderStatus(status, adapter?.mData?.get(position), position)
    }

    /**
     * Parallel lists: the chip at index i shows cateNames[i] and filters by cateValues[i]. Only
     * status "done" fills them, with the sent lists.
     */
    private var cateNames: ArrayList<String>? = null
    private var cateValues: ArrayList<String>? = null
    private val payCateNames = arrayListOf("全部", "已支付运费", "未支付运费")
    private val payCateValues = arrayListOf("all", "pay", "unpay")
    private val sentCateNames = arrayListOf("全部", "已送出", "已取消")
    private val sentCateValues = arrayListOf("all", "sent", "cancel")

    override fun initViews() {
        initCategoryTabs()
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh starts again at page 0; loadOrders clears the list when the
                // answer is for page 0.
                pageNum = 0
                loadOrders()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request; loadOrders steps it back if that request
                // fails.
                pageNum++
                loadOrders()
            }
        })
        // Without an activity the adapter stays null, and every later adapter?. call does nothing.
        adapter = activity?.let { OrderGiverAdapter(it, arrayListOf(), this) }
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0, 0, 0, 10.getDdp()))
        mRecyclerView.adapter = adapter
        empty_image.imageResource = R.drawable.def_img_order_list

        updateCommentHint()
    }

    override fun loadData() {
        // autoRefresh fires the refresh listener set in initViews, so the first load takes the
        // same path as a pull-to-refresh.
        mRefreshLayout.autoRefresh()
    }

    override fun refresh() {
        // Without a view the refresh waits for the next onResume.
        if (view == null) pendingReload = true else mRefreshLayout.autoRefresh()
    }

    /**
     * Set by refresh and reload when a reload cannot run now; onResume clears it and calls refresh
     * once.
     */
    private var pendingReload = false

    override fun onResume() {
        super.onResume()
        if (pendingReload) {
            pendingReload = false
            refresh()
        }
    }

    private fun initCategoryTabs() {
        // Other statuses hide the chips, leave cateValues null and keep selectedValue at "all".
        when (status) {
            "done" -> {
                cateNames = sentCateNames
                cateValues = sentCateValues
                buildCategoryTabs()
            }
            else -> cateContainer.visibility = LinearLayout.GONE
        }
    }

    private fun buildCategoryTabs() {
        // Clearing first keeps a repeated call from duplicating chips.
        cateContainer.removeAllViews()
        cateNames?.let { names ->
            names.forEach { name ->
                activity?.let {
                    // Inflated with no parent, so the LinearLayout params cast below exist only
                    // after addView has supplied defaults; that is why sizing happens in a second
                    // loop.
                    val tv = LayoutInflater.from(it).inflate(R.layout.order_list_cate_item, null) as TextView
                    tv.text = name
                    cateContainer.addView(tv)
                }
            }
            for (i in 0 until cateContainer.childCount) {
                val tv = cateContainer.getChildAt(i) as TextView
                val lp = tv.layoutParams as LinearLayout.LayoutParams
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tv.setPadding(requireActivity().dip(16f), requireActivity().dip(5f), requireActivity().dip(16f), requireActivity().dip(5f))
                // The first chip starts selected, matching the default selectedValue "all"; every
                // later chip gets a 10dp start margin.
                if (i == 0) {
                    setCateItemState(tv, true)
                } else {
                    lp.marginStart = requireActivity().dip(10)
                    setCateItemState(tv, false)
                }
                tv.setOnClickListener {
                    selectCategory(i)
                }
                tv.layoutParams = lp
            }
            // Example: cateIndex 2 with three chips calls selectCategory(2), which selects
            // "cancel" and reloads. Index 0 needs no call, and 5 is ignored.
            if (initialCateIndex != 0 && initialCateIndex < cateContainer.childCount) {
                selectCategory(initialCateIndex)
            }
        }
    }

    private fun setCateItemState(tv: TextView, selected: Boolean) {
        if (selected) {
            tv.setBackgroundResource(R.drawable.order_list_cate_item_bg_p)
            activity?.let { tv.textColor = ContextCompat.getColor(it, R.color.colorGreenThree) }
        } else {
            tv.setBackgroundResource(R.drawable.order_list_cate_item_bg_n)
            activity?.let { tv.textColor = ContextCompat.getColor(it, R.color.colorCharcoal) }
        }
    }

    /**
     * Category value sent with each list request; it stays "all" unless a chip is chosen.
     */
    private var selectedValue: String = "all"

    /**
     * Example: index 1 on the "done" tab highlights only the second chip, sets selectedValue to
     * "sent" and reloads from page 0.
     */
    private fun selectCategory(index: Int) {
        for (i in 0 until cateContainer.childCount) {
            val tv = cateContainer.getChildAt(i) as TextView
            setCateItemState(tv, i == index)
        }
        cateValues?.let { selectedValue = it[index] }
        refresh()
    }

    /**
     * Links the capture-code navigation in onSelfMailing to the check in onActivityResult.
     */
    private val scanRequestCode = 1002

    private var status: String = "all";
    private var pageNum: Int = 0;
    private var adapter: OrderGiverAdapter? = null

    private fun loadOrders() {
        // category filter: all, pay, unpay, sent or cancel
        val requestedPage = pageNum
        val disposable = ApiRepository.getGiveOrderList(status, selectedValue, pageNum)
            .subscribe({
                finishRefreshingIfAttached()
                // The page number returned by the server replaces the local one, so the next
                // load-more counts from what was really served.
                pageNum = it.pagenum
                if (pageNum == 0) {
                    adapter?.mData?.clear()
                }
                if (null != it.data) {
                    adapter?.mData?.addAll(it.data!!)
                }
                adapter?.notifyDataSetChanged()
                if (null != it.totalList) {
                    // The totals object is posted as it is, for other subscribers.
                    EventBus.getDefault().post(it.totalList)
                }
                if (adapter?.mData?.size == 0) {
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mEmptyView.visibility = View.GONE
                }
                // Load-more stays available only while the server reports a next page.
                mRefreshLayout.setEnableLoadMore(it.next_page)
                updateCommentHint()
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    // Example: load-more from page 2 asks for 3 and fails, so pageNum returns to 2
                    // and the next pull asks for 3 again. A failed page 0 is not touched.
                    if (requestedPage > 0 && pageNum == requestedPage) pageNum--
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    finishRefreshingIfAttached()
                }
            })
        disposables?.add(disposable)
    }


    private fun deliverOrder(orderId: String, expressNo: String, position: Int) {
        showProgressDialog()
        // Sends the order id, the express number, status code 2 and an empty last argument.
        val disposable = ApiRepository.updateOrderStatus(orderId, expressNo, 2, "")
            .subscribe({
                dismissProgressDialog()
                if (status == "all") {
                    // The "all" tab asks the "undelivery" and "delivery" tabs to reload; any other
                    // tab asks "delivery" and "all".
                    EventBus.getDefault().post(OrderReloadEvent("undelivery"))
                    EventBus.getDefault().post(OrderReloadEvent("delivery"))
                } else {
                    EventBus.getDefault().post(OrderReloadEvent("delivery"))
                    EventBus.getDefault().post(OrderReloadEvent("all"))
                }
                // The shipped row is removed locally at the position captured when mailing began.
                adapter?.mData?.removeAt(position)
                adapter?.notifyItemRemoved(position)
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    dismissProgressDialog()
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                }
            })
        disposables?.add(disposable)
    }

    override fun onSelfMailing(orderNumber: String, position: Int) {
        mailingOrderNumber = orderNumber
        mailingPosition = position
        // The dialog and its listener are created only on the first request; later requests only
        // update the two fields above.
        if (null == expressDialog) {
            expressDialog = ExpressNoDialog().setListener(object : ExpressNoDialog.ExpressNoListener {
                override fun onScanClicked() {
                    val baseActivity = activity as BaseActivity
                    val permissions = PermissionConstant.CAMERA
                    baseActivity.requestPermissionsWithListener(permissions, object : PermissionListener {
                        override fun onGranted() {
                            // Starts the scanner for a result, which comes back through
                            // onActivityResult with scanRequestCode.
                            ARouterAgent.build("/app/capture_code").navigation(activity, scanRequestCode)
                        }

                        override fun onDenied() {
                            Toast.makeText(requireActivity(), "您拒绝了授予权限", Toast.LENGTH_SHORT).show()
                        }

                        override fun onNeedNotice(permission: String) {

                        }
                    })
                }

                override fun onConfirmed(code: String) {
                    deliverOrder(mailingOrderNumber, code, mailingPosition)
                }
            })
        }
        // Shown under the tag "express" each time, with the same dialog instance.
        expressDialog?.show(fragmentManager, "express")
    }

    private fun finishRefreshingIfAttached(): Boolean {
        // The synthetic view property is null once the view is destroyed, so late responses skip
        // the call; the result says whether it ran.
        if (mRefreshLayout == null) return false
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The keys must match the ones written by newInstance.
            status = it.getString("status")
            initialCateIndex = it.getInt("cateIndex")
        }
        // Registered for the fragment's whole life rather than the view's, which is why the
        // handlers check view for null.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun reload(eventOrder: OrderReloadEvent) {
        // a reload for this tab with args == 1 is deferred until the next onResume
        if (eventOrder.type == status && eventOrder.args == 1) {
            pendingReload = true
        } else if (view == null) {
            // No view: the reload waits for onResume, like refresh does.
            pendingReload = true
        } else {
            // Any other event refreshes right away while the view exists, including one whose
            // type names a different tab.
            refresh()
        }
    }

    @Subscribe
    fun CLoseCommentHintEvent(event: CloseCommentHintEvent) {
        updateCommentHint()
    }

    private fun updateCommentHint() {
        // The hint depends on the rows currently loaded. It is recomputed after every load, every
        // review, and every CloseCommentHintEvent.
        val shouldShow = OrderReviewHelper.hasUnreviewedOrder(adapter?.mData)
        // The comment hint and the top spacer are always shown in opposite states.
        mCommentHintCL.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mTopSpaceSP.visibility = if (!shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            mCommentHintCloseIv.setOnClickListener {
                // Closing records the hint as shown through OrderReviewHelper and hides it until
                // the next recompute.
                OrderReviewHelper.setReviewShown(true)
                mCommentHintCL.visibility = View.GONE
                mTopSpaceSP.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == scanRequestCode) {
            try {
                // A missing or non-String extra makes the cast throw; the catch leaves the
                // dialog's current code unchanged.
                val barcode = data?.extras?.get("data") as String
                expressDialog?.fillCode(barcode)
            } catch (e: Exception) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Builds the argument bundle that onCreate reads; status picks the tab and cateIndex the
         * first chip.
         */
        fun newInstance(status: String, cateIndex: Int): GiverOrderListFragment {
            val fragment = GiverOrderListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            bundle.putInt("cateIndex", cateIndex)
            fragment.arguments = bundle
            return fragment
        }
    }
}
