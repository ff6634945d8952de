/*
 * Shows the screen that follows a successful publish, as a list of topics loaded one page at a
 * time. ARouter injection fills topicId and publishType, and initData reads the first-release
 * flag. setViewsValue then builds the adapter from these values and starts the first load. Each
 * later page is requested through the load-more gesture, until the server reports there is no next
 * page. Only one page counter is kept: it is incremented before each request and rolled back on
 * failure.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.compose.adapter.TopicListAdapter
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.support.data.model.info.PageInfo
import com.rendator.trade.data.TopicApi
import com.rendator.trade.data.waterfall.WaterFallFactory

@Route(path = "/app/publish_success")
class PublishSuccessActivity : BaseActivity() {

    // Filled from the "topic_id" extra by the ARouter injector
    @JvmField
    var topicId: String? = null

    // Filled from the "publish_type" extra by the ARouter injector
    @JvmField
    var publishType: String? = "treasure"
    private var firstReleaseBaby = false
    /**
     * Starts at 0, so the first request, which increments it first, asks for page 1.
     */
    private var page = 0
    /**
     * Lazy creation means the adapter reads topicId and publishType when it is first used in
     * setViewsValue, not when the activity object is constructed.
     */
    private val adapter: TopicListAdapter by lazy { TopicListAdapter(this, topicId, publishType) }
    /**
     * Updated from the server's isNextPage flag after each successful load, and read by the
     * load-more listener.
     */
    private var hasMore = true

    companion object {

    }

    override fun initData() {
        // If the extra is missing, the flag defaults to false, which turns the adapter's reward
        // feature off.
        firstReleaseBaby = intent.getBooleanExtra("isFirstReleaseBaby", false)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_publish_success
    }

    override fun initTitleBar() {
        com.github.zackratos.ultimatebar.UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true).create().drawableBar()
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        adapter.setRewardEnabled(firstReleaseBaby)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // Pull-to-refresh is disabled, so paging forward is the only way to fetch data.
            setEnableRefresh(false)
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@PublishSuccessActivity)
            this.adapter = this@PublishSuccessActivity.adapter
        }
        // Once hasMore is false, the gesture only ends the loading indicator and sends no request.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { refreshLayout ->
            if (hasMore) loadMore() else refreshLayout.finishLoadMore()
        }
        // This is the initial request, for page 1.
        loadMore()
    }

    private fun loadMore() {
        // The page is incremented before the call, so the request uses the new value.
        page++
        addDisposable(ApiClient.call(ApiClient.getService(TopicApi::class.java).getWaterFall(page, "publish"), ApiSubscriber<ApiResponse<PageInfo<JsonArray>>>(object : ApiCallback<ApiResponse<PageInfo<JsonArray>>> {
            override fun onSuccess(data: ApiResponse<PageInfo<JsonArray>>) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                val factory = WaterFallFactory()
                // The raw JSON array of the page is converted into topic items, which are appended
                // after the items already in the adapter.
                val list = factory.convert(data.data.data)
                adapter.addTopics(list)
                this@PublishSuccessActivity.hasMore = data.data.isNextPage
            }

            override fun onFailure(error: ResponseError) {
                // This undoes the earlier increment. For example, if page 2 fails, the counter
                // returns to 1, and the next load-more asks for page 2 again.
                page--
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                Toast.makeText(this@PublishSuccessActivity, error.message.toString(), Toast.LENGTH_SHORT).show()
            }

        })))
    }

}
