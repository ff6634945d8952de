/*
 * Shows a topic's comments page by page in a RecyclerView, with pull-to-refresh, load-more and a
 * button that opens a comment dialog. The refresh, load-more and event handlers all set the shared
 * page counter and then call reloadComments. reloadComments requests that page, replaces the rows
 * on page 1 and appends them on later pages. On an error it rolls the counter back. Each
 * successful response also sets the activity result with the topic ID and comment total. EventBus
 * registration spans onCreate to onDestroy, so a TopicDetailEvent with what == 4 can reload from
 * page 1 while the screen exists.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.adapter.CommentAdapter
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.netdata.detail.CommentsBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.CommentListReq
import com.rendator.support.thirdparty.eventbus.event.TopicDetailEvent

import kotlinx.android.synthetic.main.activity_comment_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/comment_list")
class CommentListActivity : BaseActivity() {

    /**
     * Filled by the injector from the "topicID" extra. When it is null, no request is sent, the
     * comment button does nothing and no adapter is built.
     */
    @JvmField
    var topicId: String? = ""
    /**
     * Only created when topicId is non-null, which is why every use goes through adapter?.
     */
    var adapter: CommentAdapter? = null
        private set
    /**
     * One-based page requested next. reloadComments reads it both when building the request and
     * when the response arrives.
     */
    var page = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_comment_list
    }

    override fun initTitleBar() {
        showLineTitleBar("评论")
    }

    override fun findViews() {

        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success handler clear the old rows before adding the
                // fresh ones.
                page = 1
                reloadComments()
            }
        })

        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter advances before the request; onMessage undoes it on failure, so a
                // failed load of page 3 leaves page at 2.
                page++
                reloadComments()
            }
        })

        mCommentTv.setOnClickListener {
            topicId?.let {
                val commentDialog =
                    CommentDialog.newInstance("请输入对物品的评论", -1, it)

                commentDialog.show(supportFragmentManager, "commentDialog")
            }
        }
    }

    override fun setViewsValue() {
        reloadComments()
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val mItemDecoration = DividerItemDecoration(
            this,
            RecyclerView.VERTICAL
        )
        val drawable =
            ContextCompat.getDrawable(this, R.drawable.common_divider)
        mItemDecoration.setDrawable(drawable!!)
        mRecyclerView.addItemDecoration(mItemDecoration)

        if (null != topicId) {
            adapter = CommentAdapter(
                this,
                ArrayList(),
                topicId!!,
                Integer.MAX_VALUE,
                2
            )
            mRecyclerView.adapter = adapter
        }
    }

    /**
     * Does nothing without a topicId. Otherwise it subscribes to the comment list for the current
     * page and keeps the subscription in disposables when that collection is non-null.
     */
    private fun reloadComments() {
        topicId?.let {
            val d = TopicModel.commentList(
                CommentListReq(it, page)
            ).subscribe({

                // Only page 1 clears, so load-more results append below the rows already shown.
                if (page == 1) {
                    adapter?.mData?.clear()
                }
                it?.let {
                    setResultData(it)
                    // A null list adds nothing but still refreshes the adapter.
                    adapter?.mData?.addAll(it.list ?: ArrayList())
                    adapter?.notifyDataSetChanged()
                    // When nextPage is false, load-more is switched off and stays off until a
                    // later response enables it.
                    mRefreshLayout.setEnableLoadMore(it.nextPage)
                }
                // The empty text also shows after a null response on page 1, since the list was
                // cleared first.
                if (adapter?.getItemCount() == 0) {
                    empty_text.visibility = View.VISIBLE
                } else {
                    empty_text.visibility = View.GONE
                }
                // Either gesture may have started this request, so both indicators are stopped.
                finishRefreshing()

            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    // Page 1 is never decremented, so a failed refresh keeps requesting page 1.
                    if (page > 1) {
                        page--
                    }
                    finishRefreshing()
                    Toast.makeText(this@CommentListActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
            disposables?.add(d)
        }
    }

    private fun finishRefreshing() {
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
    }

    @Subscribe
    fun topicEvent(event: TopicDetailEvent) {

        // Only what == 4 reloads, and it starts again from page 1 so the newest rows show first.
        if (event.what == 4) {
            page = 1
            reloadComments()
        }
    }

    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so topicEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Each successful page overwrites the previous result, so the caller gets the total from the
     * latest response.
     */
    private fun setResultData(bean: CommentsBean) {
        val intent = Intent()
        intent.putExtra("topicID", topicId)
        intent.putExtra("commentsTotal", bean.total)
        setResult(Activity.RESULT_OK, intent)
    }
}
