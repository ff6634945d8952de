/*
 * Shows the screen after an order is paid: a reward card filled from the after-payment response,
 * and below it a two-column staggered list of topics with pull-to-refresh and paging. The
 * presenter is created with this activity as its view. initData starts both requests, and the
 * presenter reports back through showWaterFall, showAfterPayed or showError. The page field is
 * shared between the refresh listeners and showWaterFall. It is set before each request and read
 * when the result arrives, to choose between replacing and appending. Three listeners without
 * state open the order list, home and a web page.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.MarketLauncher
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.compose.PublishCodeText
import com.rendator.android.modules.home.adapter.MStaggeredGridLayoutManager
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.modules.base.mvp.contract.MvpView
import com.rendator.android.modules.order.contract.AfterPayedContract
import com.rendator.android.modules.order.presenter.PaySuccessPresenter
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.order.AfterPayedResp
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.trade.data.waterfall.WaterFallInfo

import kotlinx.android.synthetic.main.activity_order_success.*

import java.text.NumberFormat

import org.jetbrains.anko.dip

/**
 * Registered with ARouter under this path, so navigating to the path opens this activity.
 */
@Route(path = "/app/order_success")
class OrderSuccessActivity : BaseActivity(), MvpView, AfterPayedContract.View2{ // MvpView first: kotlinc then calls its defaults

    private var topicId: Int = 0
    /**
     * Left as a public field so OrderSuccessActivity$$ARouter$$Autowired can assign it. It stays null when
     * the "orderId" extra is absent, and is passed on as is.
     */
    @JvmField
    @Autowired
    var orderId: String? = null
    /**
     * Wall-clock time in whole seconds, fixed when the activity object is constructed.
     */
    private val startTime = System.currentTimeMillis() / 1000

    override fun getContentViewId() = R.layout.activity_order_success

    override fun initData() {
        topicId = intent.getIntExtra("topicId", 0)
        // Asks for the first list page with mRequestTag, and separately for the reward of orderId;
        // the two results come back through different callbacks that update different views.
        presenter.loadWaterFall(mRequestTag, page)
        presenter.loadAfterPayed(orderId)
    }

    fun initEvents() {
    }

    override fun initTitleBar() {
        StatusBarUtil.setColor(this, R.drawable.support_bg_main_index)
    }

    fun initViews() {
    }

    override fun setViewsValue() {
    }

    /**
     * Page currently requested. On arrival, 1 means the list is replaced and any higher value
     * means it is appended.
     */
    var page=1
    private val waterFallList = mutableListOf<WaterFallInfo<Any>>()
    /**
     * Created on first access, which is in findViews when the adapter is attached; later calls
     * reuse the same instance.
     */
    private val adapterLazy = lazy { MainTopicAdapter(this,"") }
    private val presenter:PaySuccessPresenter = PaySuccessPresenter(this)

    override fun findViews() {
        mTvOrder.setOnClickListener(OrderListClickListener)
        mTvHome.setOnClickListener(HomeClickListener)

        recyclerView.setNestedScrollingEnabled(false)
        val manager = MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(manager)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 5 dp converted to pixels for the current density; it is applied to every side, so
            // neighbouring items end up 10 dp apart.
            val offset = dip(5)
            override fun getItemOffsets(outRect: Rect, childView: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect?.top = offset
                outRect?.left = offset
                outRect?.right = offset
                outRect?.bottom = offset
            }
        })
        recyclerView.adapter = adapterLazy.value
        recyclerView.setHasFixedSize(true)
        //刷新
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before the request so showWaterFall sees page 1 and replaces the list
                // instead of appending.
                page = 1
                presenter.loadWaterFall(mRequestTag, page)
            }
        })
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, e.g. 1 to 2, so the response is appended after
                // the items already shown.
                page ++
                presenter.loadWaterFall(mRequestTag, page)
            }
        })
        // A returned disposable is tracked in disposables; when the call returns null there is
        // nothing to track.
        MarketLauncher.showReviewPrompt("orderSuccess",this)?.let {
            disposables.add(it)
        }
    }

    override fun showError(message: String?) {
        // Stops whichever indicator is running, refresh or load-more, so the layout does not stay
        // in a loading state after a failure.
        finishRefreshing()
        message?.let {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The page value at arrival time decides between replace and append; isMoreEnable switches
     * load-more off when it is false.
     */
    override fun showWaterFall(data: List<WaterFallData>, isMoreEnable: Boolean) {
        finishRefreshing()
        if(page==1){
            adapterLazy.value.setData(data)
        }else{
            adapterLazy.value.addData(data)
        }
        mRefreshLayout.setEnableLoadMore(isMoreEnable)
    }

    override fun showAfterPayed(resp: AfterPayedResp) {
        // Status -1 returns before anything is shown, so the freight card keeps its layout default
        // and the express line, memo and click listener are left untouched. Status 0 fills both
        // the summary and the large text views. Every other status fills only the large ones,
        // under a cashback heading.
        if(resp!!.rulePayed.status == -1){
            return
        }
        else if(resp!!.rulePayed.status == 0){
            mFlFreight.visibility = View.VISIBLE
            mTvCongratulation.text = "恭喜你获得"
            if(resp.rulePayed.discount_type==0){//运费券
                if(resp.rulePayed.discount_value>0){
                    // discount_type 0 with a positive value is a ratio scaled by ten, e.g. 0.8
                    // becomes 8. It is formatted for the default locale and followed by the
                    // discount suffix. A value of zero or below shows a count of 1 with the other
                    // coupon label instead.
                    mTvFreightValue.text = "${NumberFormat.getInstance().format(resp.rulePayed.discount_value*10)}折"
                    mTvFreightType.text = "运费券"
                    mTvFreightValueYuan.text = NumberFormat.getInstance().format(resp.rulePayed.discount_value*10)
                    mTvFreightValueFen.text = "折"
                    mTvFreightType2.text = "运费券"
                }else{
                    mTvFreightValue.text = "1张"
                    mTvFreightType.text = "免邮券"
                    mTvFreightValueYuan.text = "1"
                    mTvFreightValueFen.text = "张"
                    mTvFreightType2.text = "免邮券"
                }
            }else{//现金
                mTvFreightValue.text = "${NumberFormat.getInstance().format(resp.rulePayed.discount_value)}元"
                mTvFreightType.text = "运费券"
                // Any other discount_type is a cash amount in yuan, converted to whole fen before
                // formatting, e.g. 5.5 becomes 550.
                val fenStr = Utils.fen2yuanShowFen((resp.rulePayed.discount_value*100).toInt())
                mTvFreightValueYuan.text = "¥" + fenStr.subSequence(0, fenStr.indexOf(""))
                mTvFreightValueFen.text = fenStr.subSequence(fenStr.indexOf(""), fenStr.length)
                mTvFreightType2.text = "运费券"
            }
        }
        else {
            mFlFreight.visibility = View.VISIBLE
            mTvCongratulation.text = "恭喜你获得返现"
            if(resp.rulePayed.discount_type==0){//运费券
                if(resp.rulePayed.discount_value>0){
                    mTvFreightValueYuan.text = NumberFormat.getInstance().format(resp.rulePayed.discount_value*10)
                    mTvFreightValueFen.text = "折"
                    mTvFreightType2.text = "运费券"
                }else{
                    mTvFreightValueYuan.text = "1"
                    mTvFreightValueFen.text = "张"
                    mTvFreightType2.text = "免邮券"
                }
            }else{//现金
                val fenStr = Utils.fen2yuanShowFen((resp.rulePayed.discount_value*100).toInt())
                mTvFreightValueYuan.text = "¥" + fenStr.subSequence(0, fenStr.indexOf(""))
                mTvFreightValueFen.text = fenStr.subSequence(fenStr.indexOf(""), fenStr.length)
                mTvFreightType2.text = "运费券"
            }
        }
        // The express line needs both fields. weightEstimation is divided by 1000, e.g. 1500 shows
        // 1.5 kg, and PublishCodeText turns the platform code into display text.
        if(resp.expressPlatform != null && resp.weightEstimation != null){
            mTvxpress.visibility = View.VISIBLE
            val weight = resp.weightEstimation!!.toFloat()/1000
            mTvxpress.text = "${PublishCodeText.textForCode(resp.expressPlatform!!)}  |  预估重量${weight} kg"
        }else{
            mTvxpress.visibility = View.GONE
        }
        mTvFreightDesc.text = resp.rulePayed.memo
        mTvGetOrder.setOnClickListener(WebviewClickListener)
    }

    /**
     * Declared as objects, so each listener is a single shared instance that holds no reference to
     * the activity.
     */
    private object WebviewClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ARouterAgent.build("/app/webview_index")
                    .withString("url", "https://app.example/activity/1111-event/business")
                    .navigation()
        }
    }

    private object OrderListClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ARouterAgent.build("/app/order_list").navigation()
        }
    }


    private object HomeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ARouterAgent.build("/app/main").navigation()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every callback and message still queued on the handler of
        // mTvTimeDesc.
        mTvTimeDesc.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Both are called because nothing records whether a refresh or a load-more is in progress.
     */
    private fun finishRefreshing() {
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }
}
