/*
 * Shows a paged two-column grid of topics from TopicModel.availableTopics, with an optional
 * banner, page background and highlighted credit line. The refresh listener resets page to 1 and
 * load-more raises it, and both paths call loadTopics. loadTopics subscribes, and on success it
 * clears the grid for page 1, adds the items and, when a banner is present, applies the banner,
 * colour and user line. On failure it lowers page again and shows the message. Each subscription
 * goes into disposables.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.home.adapter.TopicAdapter
import com.rendator.android.netdata.TopicBean
import com.rendator.android.netdata.available.AvailableIndexBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.ui.GridSpaceDecoration
import com.rendator.common.network.glide.GlideApp
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_topic_list.*

@Route(path = "/app/available_index")
class AvailableTopicListActivity : BaseActivity() {
    lateinit var adapter: TopicAdapter
    // Page counter that starts at 1; refresh sets it back to 1, load-more raises it and a failed
    // request lowers it.
    private var page = 1

    // Filled by ARouter from the "type" extra
    @Autowired
    @JvmField
    var type: String = ""

    // Filled by ARouter from the "userId" extra
    @Autowired
    @JvmField
    var userId: String = ""

    override fun initTitleBar() {
        showLineTitleBar("可白拿物品")
    }

    override fun findViews() {
        // Sets the grid and adapter before any load, because loadTopics uses the lateinit adapter.
        initTopicGrid()
    }

    override fun setViewsValue() {
        // Starts a refresh with no delay, and the loading itself happens in the refresh listener
        // set just below.
        mRefreshLayout.autoRefresh(0)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                loadTopics()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                loadTopics()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun initTopicGrid() {
        // The grid never scrolls by itself, so paging only happens through the refresh layout's
        // load-more.
        val mGridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false //禁止滑动
            }
        }
        recyclerView.layoutManager = mGridLayoutManager
        // Starts empty, and the adapter fills it through appendTopics.
        val dataList: ArrayList<TopicBean> = kotlin.collections.ArrayList<TopicBean>()
        adapter = TopicAdapter(this, dataList, "mooncake")
        recyclerView.addItemDecoration(GridSpaceDecoration())
        recyclerView.adapter = adapter
    }


    private fun loadTopics() {
        val disposable = TopicModel.availableTopics(page)
                .subscribe(Consumer<AvailableIndexBean> { resp ->
                    finishRefreshing()
                    // Clears and redraws on page 1 even if the response carries no list, so old
                    // items never stay after a refresh.
                    if (page == 1) {
                        adapter.mData.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Items are added only when both data and list are non-null.
                    if (resp.data != null && resp.list != null) {
                        adapter.appendTopics(resp.list)
                        // Background, banner and user line are only updated when a banner is
                        // present.
                        if (resp.banner != null) {
                            if (!TextUtils.isEmpty(resp.bgColor)) {
                                // Color.parseColor throws on text it cannot read, such as "abc";
                                // the error is ignored and the background keeps its old colour.
                                try {
                                    val color = Color.parseColor(resp.bgColor)
                                    content_view.setBackgroundColor(color)
                                } catch (e: Exception) {
                                }
                            } else {
                                // An empty or null bgColor falls back to the default resource
                                // colour.
                                content_view.setBackgroundColor(ContextCompat.getColor(this, R.color.forNewUserBg))
                            }
                            banner_image.visibility = View.VISIBLE
                            GlideApp.with(this).load(resp.banner).into(banner_image)
                            // A null credit or buyQuota becomes the text "null" here.
                            updateUserInfo(resp.credit.toString(), resp.buyQuota.toString())
                        }
                    }
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        finishRefreshing()
                        // Undoes the load-more step so the same page is asked for again next time.
                        if (page > 1) page--
                        Toast.makeText(this@AvailableTopicListActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
        // Kept in disposables so the subscription can be disposed together with the others.
        disposables.add(disposable)

    }

    private fun updateUserInfo(credit: String, buy: String) {
        // When both are "0", no line is shown and userInfo stays as it was.
        if (credit == "0" && buy == "0") return
        val text = "我有" + credit + "朵红花    可拿" + buy + "件好物"
        // The prefix has no digits, so credit is found at index 2. For example, with credit "5"
        // and buy "3", the text puts 5 at index 2 and 3 at index 12.
        val creditStart = text.indexOf(credit)
        // Search after the credit number so equal numbers are not matched twice
        val buyStart = text.indexOf(buy, creditStart + credit.length)
        val builder: SpannableString = SpannableString(text)
        val creditForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSquashOne))
        // The true flag makes the size 20dp instead of 20 pixels.
        val creditAbsoluteSizeSpan = AbsoluteSizeSpan(20, true)
        // Each range gets its own span objects, because setting the same span object again moves
        // it instead of copying it.
        val buyForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSquashOne))
        val buyAbsoluteSizeSpan = AbsoluteSizeSpan(20, true)
        builder.setSpan(creditForegroundColorSpan, creditStart, creditStart + credit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(creditAbsoluteSizeSpan, creditStart, creditStart + credit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(buyForegroundColorSpan, buyStart, buyStart + buy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(buyAbsoluteSizeSpan, buyStart, buyStart + buy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userInfo.text = builder
        userInfo.visibility = View.VISIBLE
    }

    private fun finishRefreshing() {
        // Ends both states, since either a refresh or a load-more may be the one waiting.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    override fun getContentViewId(): Int = R.layout.activity_topic_list

    override fun initData() {
    }

}
