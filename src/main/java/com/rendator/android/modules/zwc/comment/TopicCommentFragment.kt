/*
 * Shows a short preview of a topic's comments, with a link to the full list and an input that
 * opens a comment dialog. initViews sets up the list, the avatar and the click handlers, then
 * fetches comments. showComments switches between the empty view and the list, and shows the more
 * link when the total exceeds the preview. Reloads are triggered by TopicDetailEvent through
 * EventBus, which the fragment joins in initViews and leaves in onDestroy. Each successful load is
 * also passed to the optional listener.
 */
package com.rendator.android.modules.zwc.comment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.R
import com.rendator.android.modules.base.fragment.BaseModuleFragment
import com.rendator.android.modules.support.adapter.CommentAdapter
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.netdata.groupbuy.CommentList
import com.rendator.android.netdata.groupbuy.CommentListReq
import com.rendator.android.network.api2.GroupBuyService
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.eventbus.event.TopicDetailEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TopicCommentFragment : BaseModuleFragment() {

    private var topicId: String? = null
    private var adapter: CommentAdapter? = null

    /**
     * The host sets this to learn of each successful load; when it is null, no one is told.
     */
    var listener: TopicCommentFragment.CommentListener? = null

    companion object {
        /**
         * The topic id travels in the arguments so it is restored with the fragment; a null id is
         * stored as well and then stops any loading.
         */
        fun newInstance(topicId: String?): TopicCommentFragment {
            val fragment = TopicCommentFragment()
            val arguments = Bundle()
            arguments.putString("topic_id", topicId)
            fragment.arguments = arguments
            return fragment
        }
    }

    interface CommentListener {
        fun onCommentsLoaded(commentList: CommentList)
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_detail_comment_view
    }

    override fun initViews() {
        this.topicId = this.arguments?.getString("topic_id")
        // initViews may run more than once, and EventBus rejects a second registration of the same
        // subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Turning off nested scrolling lets an enclosing scroll container drive the scrolling.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).setNestedScrollingEnabled(false)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL)
        val context = this.activity
        if (null != context) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.common_divider)
            if (null != drawable) {
                divider.setDrawable(drawable)
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(divider)
        val hostActivity = this.activity
        if (null != hostActivity) {
            // The adapter starts with an empty list, and the 4 and 2 go to CommentAdapter as they
            // stand. Without an activity no adapter is set, and later updates do nothing because
            // of the safe calls.
            this.adapter = CommentAdapter(hostActivity, ArrayList<CommentItemBean>(), this.topicId, 4, 2)
        } else {
            this.adapter = null
        }
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = this.adapter
        // The avatar is chosen only once here, so logging in after this point does not change it.
        if (DataCenter.isLogin()) {
            GlideApp.with(this).load(DataCenter.getUserInfo().avatar).into(this.view!!.findViewById<CircleImageView>(R.id.userAvatar))
        } else {
            this.view!!.findViewById<CircleImageView>(R.id.userAvatar).setImageResource(R.drawable.unlogin_icon)
        }
        this.view!!.findViewById<TextView>(R.id.moreTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/app/comment_list").withString("topicID", this@TopicCommentFragment.topicId).navigation()
            }
        })
        this.view!!.findViewById<EditText>(R.id.commentInputEt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val commentDialog = CommentDialog.newInstance("请输入对物品的评论", -1, this@TopicCommentFragment.topicId, true)
                commentDialog.show(this@TopicCommentFragment.activity?.supportFragmentManager, "commentDialog")
            }
        })
        this.loadComments()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadComments() {
        // Loads only for a non-null, non-empty id: a null id makes the left side null, which is
        // not equal to false.
        if (false == topicId?.isEmpty()) {
            // The 1, 1 and 4 go to CommentListReq as they stand. Errors are only logged, so the
            // view keeps whatever it showed before, and the subscription is kept in the base
            // class's disposables when that exists.
            GroupBuyService.getCommentList(CommentListReq(topicId!!, 1, 1, 4))
                    .subscribe({
                        val data = it
                        this.showComments(data)
                        this.listener?.onCommentsLoaded(data)
                    }, CommentErrorConsumer).apply { this@TopicCommentFragment.disposables?.add(this@apply) }
        }
    }

    private fun showComments(commentList: CommentList) {
        // The choice is made on the server total, not on the size of data. When the total is 0 the
        // more link keeps its previous visibility.
        if (commentList.total == 0) {
            this.view!!.findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            this.view!!.findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            // The adapter's list is replaced by the new data rather than appended to, so a reload
            // never duplicates rows.
            this.adapter?.mData = commentList.data
            this.adapter?.notifyDataSetChanged()
            // The link appears only above 4 comments: a total of 5 shows it, and a total of 4
            // hides it.
            if (commentList.total > 4) {
                this.view!!.findViewById<TextView>(R.id.moreTv).visibility = View.VISIBLE
            } else {
                this.view!!.findViewById<TextView>(R.id.moreTv).visibility = View.GONE
            }
        }
    }

    // Reloads the comments when a comment event arrives for this topic
    @Subscribe
    fun topicEvent(event: TopicDetailEvent) {
        // Only what equal to 4 triggers a reload; events with other values of what are ignored
        // even for this topic.
        if (this.topicId == event.topicId && event.what == 4) {
            this.loadComments()
        }
    }
}
