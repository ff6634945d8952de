/*
 * Shows the comment chosen by commentId within topicId in a pull-to-refresh list, loaded through
 * TopicModel, and opens CommentDialog for input. Refresh sets page to 1 and load-more raises it;
 * both then call loadComments. On page 1, loadComments clears the list first; it then adds the
 * response's single comment and turns load-more off. A failure rolls page back and shows the
 * message as a toast. topicId and commentId come from the "topicID" and "commId" extras.
 */
package com.rendator.android.modules.support

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.github.zackratos.ultimatebar.UltimateBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.adapter.CommentAdapter
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.CommentListReq
import kotlinx.android.synthetic.main.activity_comment_child_list.*

@Route(path = "/app/comment_item_detail")
class CommentChildListActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_comment_child_list

    // Empty when no "topicID" extra is given; it goes to the request, the adapter and the dialog.
    @JvmField
    var topicId = ""
    // -1 without a "commId" extra; it goes to both the request and CommentDialog.
    @JvmField
    var commentId: Int = -1

    // Page number sent in CommentListReq; it is changed before loadComments runs and restored on
    // failure.
    var page = 1
    var adapter: CommentAdapter? = null

    override fun initTitleBar() {
        showLineTitleBar("评论")
        UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()

    }

    override fun initData() {
    }

    override fun findViews() {
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset first so the success branch clears the old rows.
                page=1
                loadComments()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; if it fails, the error branch lowers it again, e.g.
                // from 2 back to 1.
                page++
                loadComments()
            }
        })
        mCommentTv.setOnClickListener {
            showCommentDialog()
        }
    }

    override fun setViewsValue() {
        // autoRefresh starts a refresh that reaches the onRefresh listener set in findViews.
        mRefreshLayout.autoRefresh()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if common_divider can't be loaded, instead of keeping the default divider.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.common_divider)!!)
        mRecyclerView.addItemDecoration(divider)
        adapter = CommentAdapter(this, arrayListOf(), topicId, Int.MAX_VALUE, Int.MAX_VALUE)
        mRecyclerView.adapter = adapter
    }

    private fun loadComments() {
        TopicModel
                .getCommentChildList(CommentListReq(topicId, page, commentId))
                .subscribe({
                    // Both indicators are stopped, whichever gesture started the load.
                    finishRefreshing()
                    if (page == 1) {
                        adapter?.mData?.clear()
                    }
                    // The response carries one comment, wrapped in a list so it can be appended
                    // after the page-1 clear.
                    val data = arrayListOf(it.comment)
                    adapter?.mData?.addAll(data)
                    adapter?.notifyDataSetChanged()
                    // Load-more is off after any success, so after that only a refresh loads
                    // again.
                    mRefreshLayout.setEnableLoadMore(false)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        // Page 1 is never lowered, so the page number stays at 1 or above.
                        if (page > 1) page--
                        finishRefreshing()
                        Toast.makeText(this@CommentChildListActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
                .let {
                    // The subscription is tracked only when disposables is non-null.
                    disposables?.add(it)
                }
    }

    private fun showCommentDialog() {
        // Passes the same commentId and topicId the list was loaded with and shows the dialog
        // under the tag "commentDialog".
        CommentDialog.newInstance("请输入评论", commentId, topicId)
                .show(supportFragmentManager, "commentDialog")
    }

    private fun finishRefreshing() {
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
