/*
 * Renders the top-level comments of a topic with avatar, name, time, like count and
 * mention-formatted text, plus a nested preview of replies through CommentChildAdapter. A like tap
 * first flips the state in the bound item and redraws the row, then sends LikeCommentReq; the
 * response goes to LikeCommentCallback and errors go to ToastErrorConsumer. Reply taps and the
 * "more" link both key on topicId and the comment's comm_id. getItemCount caps the list at
 * maxCount, so items beyond it are never bound.
 */
package com.rendator.android.modules.support.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.netdata.detail.CommentItemBean
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

class CommentAdapter(private val activity: FragmentActivity, list: ArrayList<CommentItemBean>, private val topicId:String?,
                     private val maxCount: Int, private val replyPreviewCount: Int) : CommonAdapter<CommentItemBean>(activity, list, R.layout.comment_item) {
    override fun bindData(holder: CommonViewHolder, data: CommentItemBean, position: Int) {
        Glide.with(mContext).load(data.userAvatar).into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.nickname, data.userName)
        holder.setText(R.id.time, data.comm_ctime)
        holder.setText(R.id.commentLikeCount, (data.comm_like_count ?: 0L).toString())
        val contentTv = holder.getView<TextView>(R.id.commentContent)
        // Without LinkMovementMethod, clickable spans in the formatted mention text would not
        // respond to taps.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.text = MentionFormatter.formatMentions(data.comm_abstract)

        holder.setText(R.id.commentLikeCount, (data.comm_like_count ?: 0L).toString())

        holder.getView<View>(R.id.avatar).setOnClickListener {
            RouterManager.userHomeIndex(data.user_id)
        }

        val replyImg = holder.getView<ImageView>(R.id.reply)
        replyImg.setOnClickListener {
            showReplyDialog(data)
        }
        val likeImg = holder.getView<ImageView>(R.id.commentLike)
        if (data.user_liked_status) {
            likeImg.setImageResource(R.drawable.comment_like_p)
        } else {
            likeImg.setImageResource(R.drawable.comment_like_n)
        }
        // The click lambda captures this count, which starts from the bound value; for example, 3
        // likes when not yet liked becomes 4 with the liked state set.
        var likeCount = data.comm_like_count ?: 0L
        likeImg.setOnClickListener {
            if (!data.user_liked_status) {
                likeCount += 1
            } else {
                likeCount += -1
            }
            data.user_liked_status = !data.user_liked_status
            data.comm_like_count = likeCount
            // Writes the toggled item back and rebinds only this row, which redraws the icon and
            // count and attaches a fresh listener seeded from the new count.
            mData[position] = data
            notifyItemChanged(position)

            // A null topicId is sent as an empty string and a null comm_id as 0.
            val req = LikeCommentReq(topicId ?: "", data.comm_id ?: 0)
            // The row already shows the new state before this request is sent.
            RemoteApi.likeComment(req).subscribe(LikeCommentCallback, ToastErrorConsumer())
        }

        // Starts hidden so that a recycled holder from a row with replies does not show them for a
        // row without any.
        holder.setViewVisibility(R.id.replyContainer, View.GONE)
        data.child?.let {
            if (it.size > 0) {
                holder.setViewVisibility(R.id.replyContainer, View.VISIBLE)
                val rv = holder.getView<RecyclerView>(R.id.replyRecyclerView)
                rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                rv.visibility = View.VISIBLE
                // activity is a non-null parameter, so only a missing topicId stops the child
                // adapter from being attached.
                if (activity != null && topicId != null) {
                    rv.adapter = CommentChildAdapter(activity, it, topicId, replyPreviewCount)
                }
                val moreTv = holder.getView<TextView>(R.id.replyMoreTv)
                // With 5 replies and a preview count of 3, the child list shows 3 rows and this
                // link becomes visible to open the full comment detail.
                if (it.size > replyPreviewCount) {
                    moreTv.visibility = View.VISIBLE
                    moreTv.setOnClickListener { v: View? ->
                        ARouterAgent.build("/app/comment_item_detail")
                                .withString("topicID",topicId)
                                .withInt("commId",data.comm_id ?: 0)
                                .navigation()
                    }
                } else {
                    moreTv.visibility = View.GONE
                }
            }
        }

        // The admin flag is read but not used
        val userInfo = DataCenter.getUserInfo()
        userInfo.isIsAdmin
    }

    /**
     * Opens a reply dialog prefixed with the author's name, with comm_id defaulting to 0; nothing
     * opens when topicId is null.
     */
    private fun showReplyDialog(bean: CommentItemBean) {
        if (activity != null && topicId != null) {
            val dialog = CommentDialog.newInstance("回复${bean.userName}：",bean.comm_id ?: 0,topicId)
            dialog.show(activity.supportFragmentManager, "commentDialog")
        }
    }

    /**
     * Equivalent to min(mData.size, maxCount); for example, 12 comments with a maxCount of 10 show
     * 10 rows.
     */
    override fun getItemCount(): Int {
        return if (mData.size > maxCount) {
            maxCount
        } else {
            mData.size
        }
    }
}
