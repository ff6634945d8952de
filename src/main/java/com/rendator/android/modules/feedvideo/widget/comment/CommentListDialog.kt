/*
 * Shows a topic's comments in a bottom dialog, with a header item for the video, paged loading,
 * expandable reply threads and live insertion of comments posted elsewhere. setFeedVideo has to
 * run before the view is created, because topicId and feedVideoInfo are read by the first request
 * and by the cover check. requestCommentList and topicEvent share handledCommentIds, so a comment
 * inserted locally is skipped when a later page returns it. The dialog is registered on EventBus
 * in onViewCreated and unregistered in onDismiss.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.common2.NumberFormatter
import com.rendator.android.modules.feedvideo.CommentCoverClickEvent
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.netdata.detail.CommentChildBean
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.netdata.detail.CommentsBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.CommentListReq
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.utils.EventBusUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.utils.SupportActivityUtils
import kotlinx.android.synthetic.main.dialog_video_comment_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CommentListDialog : BottomDialog() {

    private var feedVideoInfo: FeedVideoInfo? = null
    private var adapter: FeedVideoCommentAdapter? = null
    private var listener: CommentListListener? = null
    /**
     * Starts from the server total and is then raised locally for each posted comment or reply,
     * with no refetch.
     */
    private var commentCount = 0L
    private var coverEnabled = true
    /**
     * Page of the top-level list. A value of 1 means the list is rebuilt from scratch.
     */
    private var page = 1

    private var topicId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDismiss. Posted comments reach topicEvent only
        // while the dialog is registered.
        EventBusUtils.register(this)
        mCloseIv.setOnClickListener { dismiss() }
        context?.let { context ->
            mCommentCL.setOnClickListener {
                // Users who are not logged in go to the login screen instead of the compose
                // dialog.
                if (!DataCenter.isLogin()) {
                    SupportActivityUtils.startLoginActivity()
                } else {
                    if (context is FragmentActivity) {
                        CommentDialogFragment.newInstance("\u7559\u4e0b\u4f60\u7684\u7cbe\u5f69\u8bc4\u8bba\u5427", -1, topicId)
                                .show(context.supportFragmentManager, "commentDialog")
                    }
                }
            }

            initList()
            updateCommentCover()
        }
    }

    private fun updateCommentCover() {
        // The cover needs all three conditions. answerFlag must equal exactly 1, and a null
        // feedVideoInfo hides the cover.
        if (coverEnabled && feedVideoInfo?.isQuestion == true && feedVideoInfo?.answerFlag == 1) {
            mCommentCoverCl.visibility = View.VISIBLE
            mCommentCoverTv.setOnClickListener {
                // The dialog closes before the event goes out, so whatever handles the event acts
                // with the list already gone.
                dismiss()
                EventBus.getDefault().post(CommentCoverClickEvent())
            }
        } else {
            mCommentCoverCl.visibility = View.GONE
        }
    }

    fun setFeedVideo(feedVideo: FeedVideoInfo) {
        topicId = feedVideo.topicId
        feedVideoInfo = feedVideo
    }

    private fun initList() {
        context?.let { context ->
            mRecyclerView.layoutManager  = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Pull-to-refresh is off, so page 1 is loaded only by the direct call at the end of
            // initList.
            mRefreshLayout.setEnableRefresh(false)
            if (context is FragmentActivity) {
                adapter = FeedVideoCommentAdapter(context, ArrayList(), topicId, Int.MAX_VALUE, 2)
                adapter?.setCommentListener(object : FeedVideoCommentAdapter.CommentListener {
                    override fun onMoreRepliesClick(commentItem: CommentItemBean, position: Int) {
                        loadChildComments(commentItem, position)
                    }

                    override fun onFollowSuccess() {
                        listener?.onCommentOperated()
                    }
                })
                mRecyclerView.adapter = adapter
            }

            mRefreshLayout.setOnRefreshListener {
                page = 1
                requestCommentList()
            }

            mRefreshLayout.setOnLoadMoreListener {
                // The page number is raised before the request. The error handler lowers it again,
                // so a failed load-more retries the same page.
                page += 1
                requestCommentList()
            }
            requestCommentList()
        }
    }

    // Comment ids already added to the list, so paged results are not shown twice
    private val handledCommentIds = mutableMapOf<Int, Boolean>()

    private fun requestCommentList() {
        disposables?.add(TopicModel.commentList(CommentListReq(topicId, page)).subscribe(
                consumer@{ wrapper: CommentsBean? ->
                    wrapper.let {
                        // Page 1 clears both the items and the dedupe map, then re-adds the header
                        // (type 1) when feedVideoInfo is set. Comments use type 2, so with a video
                        // set, index 0 is always the header.
                        if (page == 1) {
                            adapter?.mData?.clear()
                            handledCommentIds.clear()
                            feedVideoInfo?.let { adapter?.mData?.add(VideoCommentAdapterItem(1, it)) }
                        }
                        // The outer let does not skip a null wrapper. The page-1 reset, the empty
                        // check and finishRefreshAndLoad still run, but the count, avatar and
                        // items are left untouched.
                        if (wrapper != null) {
                            val data = wrapper.list
                            commentCount = wrapper.total
                            mListSizeTv.text = NumberFormatter.format(commentCount)
                            updateCoverText()
                            wrapper.loginUser?.userAvatar?.let { avatar ->
                                context?.let {
                                    Glide.with(it).load(avatar).into(mLoginAavatar)
                                }
                            }
                            // Comments are deduplicated by comm_id across pages. A null comm_id is
                            // never marked and never reported as handled, so such items are always
                            // added.
                            if (!data.isNullOrEmpty()) {
                                data.forEach { commentItemBean ->
                                    if (!isCommentHandled(commentItemBean.comm_id)) {
                                        markCommentHandled(commentItemBean.comm_id)
                                        adapter?.mData?.add(VideoCommentAdapterItem(2, commentItemBean))
                                    }
                                }
                            }
                            adapter?.notifyDataSetChanged()

                            if (page == 1) {
                                mRecyclerView.scrollToPosition(0)
                            }
                            // Load-more stays enabled only while the server reports another page.
                            mRefreshLayout.setEnableLoadMore(wrapper.nextPage)
                        }

                        // The empty text shows when only the header is left. For example, with
                        // feedVideoInfo set and no comments, the item count is 1 and the text is
                        // visible. Without a video, the text shows at a count of 0.
                        empty_text.visibility = if (adapter?.getItemCount() == (if (feedVideoInfo != null) 1 else 0)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        finishRefreshAndLoad()
                    }
                },
                object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        // A failed load-more steps back so the same page is requested again.
                        if (page > 1) page -= 1
                        finishRefreshAndLoad()
                        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
                    }
                }))
    }

    private fun updateCoverText() {
        mCommentCoverTv.text = if (commentCount == 0L) "\u7b54\u9898\u62a2\u6c99\u53d1" else "\u7b54\u9898\u540e\u67e5\u770b\u66f4\u591a\u7cbe\u5f69\u4e92\u52a8 >"
    }

    private fun loadChildComments(commentItem: CommentItemBean, position: Int) {
        // Picks the next reply page: a null or 0 pageNum gives 1, and a pageNum of 2 gives 3.
        // pageNum is stored only after a non-empty success, so a failed or empty request asks for
        // the same page next time.
        val page = commentItem.pageNum?.let { if (it == 0) 1 else it + 1 } ?: 1
        disposables?.add(TopicModel.commentList(CommentListReq(topicId, page, commentItem.comm_id)).subscribe(
                consumer@{ wrapper ->
                    wrapper.list?.let { commentItems ->
                        if (commentItems.isEmpty()) return@consumer
                        // The reply list is created on first use and stored back on the item, so
                        // later calls and topicEvent append to the same list.
                        val showChild = commentItem.showChild
                                ?: ArrayList<CommentChildBean>().also { commentItem.showChild = it }
                        commentItems.forEach {
                            // Replies are deduplicated per parent comment. Replies already added
                            // locally by topicEvent are not added a second time.
                            if (!commentItem.checkInShowChildCommIdMap(it.comm_id)) {
                                commentItem.addToShowChildCommIdMap(it.comm_id)
                                showChild.add(it.changeToCommentChildBean())
                            }
                        }
                        commentItem.pageNum = page
                        // Only the expanded row is redrawn, since only its reply list changed.
                        adapter?.notifyItemChanged(position)
                    }

                }, object : ErrorConsumer() {
            override fun onMessage(msg: String) {
                context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
            }
        }))
    }

    private fun finishRefreshAndLoad() {
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
    }

    @Subscribe
    fun topicEvent(event: CommentPostedEvent) {
        if (topicId == event.topicId) {
            // A commentId of -1 marks a top-level comment. Any other value adds a reply under
            // event.mainComment.
            if (event.commentId == -1) {
                event.newComments?.let { newComment ->
                    adapter?.mData?.let {
                        // The isNotEmpty check is required because add(1, …) throws on an empty
                        // list. The new comment goes right after index 0, which is the header when
                        // feedVideoInfo is set.
                        if (it.isNotEmpty()) {
                            it.add(1, VideoCommentAdapterItem(2, newComment))
                            // Marked so that a page returning this same comment later does not add
                            // it twice.
                            markCommentHandled(newComment.comm_id)
                            adapter?.notifyDataSetChanged()
                            mRecyclerView.scrollToPosition(0)
                            commentCount++
                            updateCoverText()
                            mListSizeTv.text = NumberFormatter.format(commentCount)
                            listener?.onCommentAdded()
                        }
                    }
                }
            } else {
                event.mainComment?.let {
                    event.newComments?.let { newComment ->
                        val showChild = it.showChild
                                ?: ArrayList<CommentChildBean>().also { list -> it.showChild = list }
                        // A null childTotal counts as 0, so the first local reply sets it to 1.
                        it.childTotal = (it.childTotal ?: 0) + 1
                        showChild.add(newComment.changeToCommentChildBean())
                        // Registers the reply id so that loadChildComments skips it when the
                        // server page includes it.
                        it.addToShowChildCommIdMap(newComment.comm_id)
                        // The whole list is redrawn because the parent's row position is not known
                        // here.
                        adapter?.notifyDataSetChanged()
                        commentCount++
                        mListSizeTv.text = NumberFormatter.format(commentCount)
                        listener?.onCommentAdded()
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        EventBusUtils.unregister(this)
    }

    /**
     * Null ids are ignored. Such comments can never be marked as handled.
     */
    fun markCommentHandled(id: Int?) {
        id?.let {
            handledCommentIds[it] = true
        }
    }

    fun isCommentHandled(id: Int?): Boolean {
        return id?.let {
            handledCommentIds[it] == true
        } ?: false
    }

    override fun contentView() = R.layout.dialog_video_comment_list

    override fun style() = R.style.VideoCommentListDialogTheme

    fun setListener(listener: CommentListListener) {
        this.listener = listener
    }

    /**
     * Read only when the view is created. Calling this later has no effect on a cover already
     * shown.
     */
    fun setCoverEnabled(enabled: Boolean) {
        coverEnabled = enabled
    }

    /**
     * onCommentOperated fires after a follow succeeds in the adapter. onCommentAdded fires after
     * each locally inserted comment or reply.
     */
    interface CommentListListener {
        fun onCommentOperated()

        fun onCommentAdded()
    }
}
