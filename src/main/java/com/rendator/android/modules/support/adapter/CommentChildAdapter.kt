/*
 * Renders replies as single styled lines, either "name：text" or "from 回复 to：text", with the names
 * drawn in the theme colour. Tapping a reply opens the same CommentDialog as top-level comments,
 * aimed at this reply's comm_id. getItemCount caps the rows at maxCount, which CommentAdapter
 * supplies as its preview count.
 */
package com.rendator.android.modules.support.adapter

import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rendator.android.R
import com.rendator.android.modules.support.dialog.CommentDialog
import com.rendator.android.netdata.detail.CommentChildBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.data.DataCenter

class CommentChildAdapter(private val activity: FragmentActivity, list: ArrayList<CommentChildBean>, private val topicId: String, private val maxCount: Int)
    : CommonAdapter<CommentChildBean>(activity, list, R.layout.comment_child_item) {

    override fun bindData(holder: CommonViewHolder, data: CommentChildBean, position: Int) {

        // When the reply has no target user, only the author prefix, including its full-width
        // colon, is coloured.
        if (data.reply_to_user == null) {
            val replyTo = "${data.userName}："
            val str = SpannableString(replyTo + data.comm_abstract)
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorTheme)), 0, replyTo.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.setText(R.id.commentDetailTv, str)
        } else {
            // A null userName becomes empty here, so the first span has length 0.
            val from = "${data.userName ?: ""}"
            val replyTo = "${data.reply_to_user}："
            val str = SpannableString("$from 回复 $replyTo${data.comm_abstract}")
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorTheme)), 0, from.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The offset of 4 skips the space, the two characters of 回复 and the second space; for
            // example, a from of "Al" (length 2) makes the second span start at 6 and cover the
            // target name and its colon.
            str.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorTheme)), from.length + 4, from.length + 4 + replyTo.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.setText(R.id.commentDetailTv, str)
        }

        holder.itemView.setOnClickListener {
            showReplyDialog(data)
        }

        // The admin flag is read but not used
        val userInfo = DataCenter.getUserInfo()
        userInfo.isIsAdmin
    }

    private fun showReplyDialog(bean: CommentChildBean) {
        if (activity != null) {
            val dialog = CommentDialog.newInstance("回复${bean.userName}：", bean.comm_id, topicId)
            dialog.show(activity.supportFragmentManager, "commentDialog")
        }
    }

    /**
     * Limits the rows to the preview count, even though the whole reply list is held.
     */
    override fun getItemCount(): Int {
        return if (mData.size > maxCount) maxCount else mData.size
    }
}
