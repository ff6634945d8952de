/*
 * Shows a paged list of orders for the "taker" role, filtered by a status string fixed when the
 * fragment is created. Pull-to-refresh resets to page 1 and load-more advances the page. Both run
 * loadOrders, which replaces or appends rows, toggles the empty view and the review hint, and
 * enables load-more from the server's next_page flag. EventBus is registered in initViews and
 * unregistered in onDestroy, so reload events for the same status can reload page 1. Cancel and
 * review actions call the server, then either refresh the whole list or update a single row.
 */
package com.rendator.android.modules.order.list

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.order.CloseCommentHintEvent
import com.rendator.android.modules.order.OrderReviewHelper
import com.rendator.android.modules.order.adapter.OrderListAdapter
import com.rendator.android.modules.order.listener.ItemSelectListener
import com.rendator.android.modules.order.giver.TradeIntentionDialog
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.OrderModel
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.CancelOrderReq
import com.rendator.android.network.req.OrderReviewReq
import com.rendator.common.ext.getDdp
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import kotlinx.android.synthetic.main.fragment_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.alert

class OrderListFragment : OrderActionFragment(),ItemSelectListener {

    companion object Factory {
        fun newInstance(status : String) : OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            // statusKey is an instance property, read here through the new fragment; onCreate
            // reads the same "status" key back.
            bundle.putString(fragment.statusKey, status)
            fragment.arguments = bundle
            return fragment
        }

    }

    private val statusKey = "status"
    /**
     * Stays "all" when no arguments are set; onEvent compares it with each reload event's type.
     */
    private var currentStatus = "all"
    /**
     * One-based page cursor shared by refresh, load-more and the error rollback in loadOrders.
     */
    private var pageNumber = 1
    private var adapter : OrderListAdapter? = null

    override fun onItemChosen(status: String, position: Int) {
        // The listener's position is used directly as the adapter index; bean is null when no
        // adapter was built.
        val bean = adapter?.mData?.get(position)
        handleOrderStatus(status ,bean,position)
    }

    override fun initViews() {
        cateContainer.visibility = View.GONE
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        mRefreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadOrders()
        }

        mRefreshLayout.setOnLoadMoreListener {
            pageNumber++
            loadOrders()
        }
        // The adapter stays null when no activity is attached, and every later use goes through
        // safe calls.
        adapter = activity?.let {
            OrderListAdapter(it, arrayListOf(),this)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        mRecyclerView.addItemDecoration(SpaceItemDecorationUtil.getSpaceItemDecoration(0,0,0, getDdp(10)))
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        // The non-null assertion relies on the animator assigned on the line above.
        mRecyclerView.itemAnimator!!.removeDuration = 200
        mRecyclerView.adapter = adapter
        empty_image.setImageResource(R.drawable.def_img_order_list)
        updateCommentHint()
    }

    override fun loadData() {
        // Triggers the refresh listener set in initViews, so the first load always asks for page
        // 1.
        mRefreshLayout.autoRefresh()
    }

    private fun loadOrders(){
        val disposable = OrderModel.orderTakerList(pageNumber,currentStatus,"taker")
                .subscribe({
                    // Drops the result if the layout view is gone; otherwise this call also ends
                    // both loading indicators.
                    if (!refreshIfAttached()) return@subscribe

                    // Page 1 replaces the list and later pages append, so page 1 with 10 rows
                    // followed by page 2 with 10 rows shows 20.
                    if (pageNumber == 1) adapter?.mData?.clear()
                    it.data?.let{data->
                        adapter?.mData?.addAll(data)
                        adapter?.notifyDataSetChanged()
                        // Posts this page's raw list on the bus for any subscriber to that type.
                        EventBus.getDefault().post(data)
                    }
                    if(adapter?.mData?.size == 0){
                        mEmptyView.visibility = View.VISIBLE
                    }else{
                        mEmptyView.visibility = View.GONE
                    }
                    updateCommentHint()
                    // Load-more stays enabled only while the server reports a next page.
                    mRefreshLayout.setEnableLoadMore(it.next_page)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()

                },object :ErrorConsumer(){
                    override fun onMessage(msg: String) {
                        // Rolls back the load-more increment so a retry asks for the same page: a
                        // failed page 3 leaves pageNumber at 2, and the next load-more requests 3
                        // again.
                        if (pageNumber > 1) pageNumber--
                        if(!refreshIfAttached())return
                        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                        mRefreshLayout.finishRefresh()
                    }

                })
        getCompositeDisposable()?.add(disposable)
    }

    private fun updateCommentHint() {
        // The hint and the top spacer are shown alternately, never together.
        val show = OrderReviewHelper.hasUnreviewedOrder(adapter?.mData)
        mCommentHintCL.visibility = if (show) View.VISIBLE else View.GONE
        mTopSpaceSP.visibility = if (show) View.GONE else View.VISIBLE

        if(show){
            mCommentHintCloseIv.setOnClickListener {
                // The close handler records the dismissal through the helper and hides the hint;
                // it is attached only while the hint is shown.
                OrderReviewHelper.setReviewShown(true)
                mCommentHintCL.visibility = View.GONE
                mTopSpaceSP.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 判断界面是否alive，是则结束刷新和加载
     * @return false 界面已经销毁
     */
    private fun refreshIfAttached(): Boolean {
        // Synthetic views become null once the view is destroyed, while network callbacks can
        // still arrive afterwards.
        if (mRefreshLayout == null) return false //界面销毁
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        return true
    }

    override fun onCancel(orderId : String,position: Int) {
        requireActivity().alert {
            title = "取消订单"
            message = "亲亲，先联系赠送人再决定吧~\n宝贝独一无二，错过太可惜啦~"
            positiveButton("取消订单") {
                // The dialog is passed on so cancelOrder can dismiss it once the request finishes,
                // on success or error.
                cancelOrder(orderId,it)
            }

            negativeButton("联系赠送人") { activity;it.dismiss() }
        }.show()
    }

    override fun onTaker12Cancel(orderId: String, position: Int) {

        requireActivity().alert {
            title = "确认取消订单"
            message = "取消将扣除本次交易花数的20%哦~"
            positiveButton("确认") {
                cancelOrder(orderId,it)
            }

            negativeButton("取消") {it.dismiss() }
        }.show()
    }

    private fun cancelOrder(orderId: String,dialog: DialogInterface) {
        // The request always uses the "taker" role with the fixed values 0 and "".
        val disposable = OrderModel.setOrderStatus(
                CancelOrderReq(orderId, "taker", 0, ""))
                .subscribe({
                    activity?.let{
                        Toast.makeText(it, "取消成功", Toast.LENGTH_SHORT).show()
                    }
                    // The safe call covers a destroyed view; autoRefresh reloads from page 1 so
                    // the cancelled order's new state appears.
                    mRefreshLayout?.autoRefresh()
                    dialog.dismiss()
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        activity?.let{
                            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
                        }
                        dialog.dismiss()
                    }
                })
        getCompositeDisposable()?.add(disposable)
    }

    override fun onEvaluate(orderId: String, position: Int) {
        TradeIntentionDialog().setListener(object: TradeIntentionDialog.IntentionListener {
            override fun onIntentionSelected(intention: Int) {
                // The progress dialog stays open until either callback dismisses it.
                showProgressDialog()
                val disposable = SCommonModel.orderReview(OrderReviewReq(orderId, intention))
                        .subscribe({
                            dismissProgressDialog()
                            // Updates only the reviewed row in place with the chosen intention
                            // instead of reloading the list.
                            val orderBean = adapter?.mData?.get(position)
                            orderBean?.let { bean ->
                                adapter?.mData?.get(position)?.reviewStatus= intention
                                adapter?.notifyItemChanged(position)

                                // 晒单
                                if (bean.isTks != 1) {
                                    // Opens the video publishing screen with this order's topic
                                    // only when isTks is not 1.
                                    ARouterAgent.build("/app/publish_video_new")
                                            .withString("order_id", bean.order_id)
                                            .withString("topic_title",bean.topic_title)
                                            .withString("topic_id", bean.orders_topic_id)
                                            .navigation()
                                }

                                // 通知 all 和 done 列表刷新
                                EventBus.getDefault().post(OrderReloadEvent("all"))
                                // Every registered list fragment whose status is "all" or "done"
                                // reloads page 1, including this one if its status matches.
                                EventBus.getDefault().post(OrderReloadEvent("done"))
                            }
                            // Runs outside the let, so the hint is re-evaluated even when the row
                            // is no longer found.
                            updateCommentHint()
                        }, object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                                dismissProgressDialog()
                            }
                        })
                getCompositeDisposable()?.add(disposable)
            }
        }).show(fragmentManager, "comment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentStatus = it.getString(statusKey)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //用于来自其他页面的通知刷新
    @Subscribe
    fun onEvent(event: OrderReloadEvent){
        // Only an exact match with this fragment's status triggers a reload; other events are
        // ignored.
        if(event.type == currentStatus){
            pageNumber = 1
            loadOrders()
        }
    }

    @Subscribe
    fun CLoseCommentHintEvent(event : CloseCommentHintEvent){
        // Re-evaluates the hint against the current rows whenever another screen posts this event.
        updateCommentHint()
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list
    override fun onSelfMailing(orderId: String, position: Int) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
