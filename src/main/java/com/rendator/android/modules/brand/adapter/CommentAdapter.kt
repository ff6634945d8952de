/*
 * Binds comment rows: author, time, text, likes, a reply button and a text preview of replies.
 * Likes change the item and redraw its row before the like request is sent. Reply opens
 * CommentDialog for this comment and topic. The reply preview text opens the full comment thread
 * screen.
 */
package com.rendator.android.modules.brand.adapter

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.support.adapter.LikeCommentCallback
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.netdata.detail.MerchantCommentItemBean
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * The comment preview of a merchant topic: at most maxCount comments, each with up to
 * replyPreviewCount replies and a link to the whole thread when it has more. Like and reply work
 * as on the comment list.
 */
class CommentAdapter(private val activity: FragmentActivity, list: ArrayList<MerchantCommentItemBean>, private val topicId: String,
                     private val maxCount: Int, private val replyPreviewCount: Int)
    : CommonAdapter<MerchantCommentItemBean>(activity, list, R.layout.comment_item) {

    override fun bindData(holder: CommonViewHolder, item: MerchantCommentItemBean, position: Int) {
        GlideApp.with(mContext).load(item.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        // A tap on the avatar opens the author's home.
        holder.getView<View>(R.id.avatar).setOnClickListener { RouterManager.userHomeIndex(item.userId) }
        holder.setText(R.id.nickname, item.userName)
        holder.setText(R.id.time, item.commCtime)
        holder.setText(R.id.commentContent, item.commAbstract)
        holder.setText(R.id.commentLikeCount, item.commLikedCount.toString())
        holder.setImageResource(R.id.commentLike, if (item.userLikedStatus) R.drawable.comment_like_p else R.drawable.comment_like_n)
        holder.getView<View>(R.id.commentLike).setOnClickListener {
            // Drawn at once; the request follows and a failure only shows a toast.
            item.commLikedCount += if (item.userLikedStatus) -1 else 1
            item.userLikedStatus = !item.userLikedStatus
            notifyItemChanged(position)
            // The request is sent after the local change. A failure goes to ToastErrorConsumer,
            // and the local change stays.
            RemoteApi.likeComment(LikeCommentReq(topicId, item.commId)).subscribe(LikeCommentCallback, ToastErrorConsumer())
        }
        holder.getView<View>(R.id.reply).setOnClickListener {
            CommentDialog.newInstance("回复${item.userName}：", item.commId, topicId)
                    .show(activity.supportFragmentManager, "commentDialog")
        }
        // The reply area is hidden when the comment has no replies.
        holder.setViewVisibility(R.id.replyContainer, if (item.child.isEmpty()) View.GONE else View.VISIBLE)
        // Replies are shown only as text in replyMoreTv, never in the nested list.
        holder.setViewVisibility(R.id.replyRecyclerView, View.GONE)
        holder.getView<TextView>(R.id.replyMoreTv).apply {
            visibility = View.VISIBLE
            // Shows the first replyPreviewCount replies as "name：text" lines, null parts as empty.
            // For example, with a count of 2 and 3 replies, two lines show plus an extra last
            // line.
            text = item.child.take(replyPreviewCount).joinToString("\n") { "${it.userName ?: ""}：${it.commAbstract ?: ""}" } +
                    if (item.child.size > replyPreviewCount) "\n查看全部回复" else ""
            setOnClickListener {
                // Opens the thread screen with the topic and this comment's id.
                ARouterAgent.build("/app/comment_item_detail")
                        .withString("topicID", topicId)
                        .withInt("commId", item.commId)
                        .navigation()
            }
        }
    }

    /**
     * Rows are capped at maxCount. For example, 10 comments with maxCount 3 show 3.
     */
    override fun getItemCount(): Int = Math.min(mData.size, maxCount)
}
