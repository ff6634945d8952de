/*
 * Shows products similar to one topic for a logged-in user, using a SimilarTreasureAdapter that
 * receives the whole response at once. setViewsValue installs the adapter and a refresh listener
 * with load-more turned off, and initData sends the request. Pull-to-refresh and onRestart both
 * run initData again. A user who is not logged in gets a toast and the login screen, and if login
 * still has not happened on returning, onRestart closes the activity.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.topic.adapter.SimilarTreasureAdapter
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.SimilarReq
import com.rendator.support.data.DataCenter
import com.rendator.support.utils.SupportActivityUtils

/**
 * 相似商品列表
 */
@Route(path = "/app/similar_treasure")
class SimilarTreasureActivity : BaseActivity() {
    // 帖子id
    @JvmField
    var topicId: String = ""

    override fun getContentViewId(): Int = R.layout.activity_similar_treasure

    override fun findViews() {

    }

    override fun initData() {
        if (DataCenter.isLogin()) {
            // Each call sends a fresh request carrying the topic and the current user id, with no
            // page number.
            SCommonModel.similarRecommend(SimilarReq(topicId, DataCenter.getUserId()))
                    .subscribe({
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        (findViewById<RecyclerView>(R.id.similar_list_view).adapter as? SimilarTreasureAdapter)?.apply {
                            similarResp = it
                            notifyDataSetChanged()
                        }
                    }, {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                    })
                    .let { disposables.add(it) }
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            SupportActivityUtils.startLoginActivity()
        }
    }

    override fun initTitleBar() {
        showLineTitleBar("相似商品")
    }

    /**
     * Runs when the user comes back, for example from the login screen opened by initData. A user
     * who is still logged out has the activity finished rather than being prompted again, and a
     * logged-in user gets the list reloaded.
     */
    override fun onRestart() {
        super.onRestart()
        if (DataCenter.isLogin()) {
            initData()
        } else {
            finish()
        }
    }

    override fun setViewsValue() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).let {
            it.setOnRefreshListener(OnRefreshListener {
                initData()
            })
            // Only refresh is offered, because the request carries no page number to load further
            // items with.
            it.setEnableLoadMore(false)
        }
        findViewById<RecyclerView>(R.id.similar_list_view).let {
            it.adapter = SimilarTreasureAdapter(this@SimilarTreasureActivity)
            it.layoutManager = LinearLayoutManager(this@SimilarTreasureActivity)
        }
    }

}
