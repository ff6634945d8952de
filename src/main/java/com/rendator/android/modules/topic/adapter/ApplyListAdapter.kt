/*
 * Binds each applicant card of a topic: avatar and name (a tap on the avatar opens that user's
 * home), reason, like count and like state, and the choose button. A like goes through
 * SCommonModel; the card's ApplyData is changed only after the server accepts, and then the row is
 * redrawn. The choose button is shown only with hasActionView and hands the applyId to the
 * listener. Like requests go into the caller's CompositeDisposable when one is given.
 */
package com.rendator.android.modules.topic.adapter

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.taker.ApplyData
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.disposables.CompositeDisposable

/**
 * The applicants of a topic on its detail page. With hasActionView the giver sees a button on each
 * card that hands the topic to that applicant: the listener gets the chosen applyId.
 */
class ApplyListAdapter(activity: FragmentActivity,
                       list: ArrayList<ApplyData>,
                       private val disposables: CompositeDisposable?,
                       private val topicId: String,
                       private val hasActionView: Boolean,
                       private val listener: ApplyActionListener?)
    : CommonAdapter<ApplyData>(activity, list, R.layout.item_topic_apply) {

    override fun bindData(holder: CommonViewHolder, item: ApplyData, position: Int) {
        GlideApp.with(mContext).load(item.applyUserInfo.userAvatar).into(holder.getView<ImageView>(R.id.apply_avatar))
        holder.getView<View>(R.id.apply_avatar).setOnClickListener {
            RouterManager.userHomeIndex(item.applyUserInfo.userId)
        }
        holder.setText(R.id.apply_name, item.applyUserInfo.userName)
        holder.setText(R.id.apply_reason, item.applyReason)
        // The count is an int, so it is turned into text before setText.
        holder.setText(R.id.apply_like_counts, item.likeCounts.toString())
        holder.getView<ImageView>(R.id.apply_like_status).setImageResource(
                if (item.likeStatus) R.drawable.ic_collection else R.drawable.ic_collection_no)
        holder.getView<View>(R.id.apply_like_status).setOnClickListener {
            // An applicant is liked once; a liked card ignores further taps.
            if (item.likeStatus) return@setOnClickListener
            // While this request is in flight likeStatus is still false, so another tap sends
            // another request.
            val disposable = SCommonModel.likeApply(item.applyId)
                    .subscribe({
                        item.likeStatus = true
                        // Counts change only on success, for example 4 becomes 5, and the row at
                        // the bound position is redrawn.
                        item.likeCounts++
                        notifyItemChanged(position)
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        }
                    })
            // With a null CompositeDisposable the request is not tracked.
            disposables?.add(disposable)
        }
        // Set both ways because recycled cards may come from a row with the other setting.
        holder.setViewVisibility(R.id.apply_choose, if (hasActionView) View.VISIBLE else View.GONE)
        // Set even when the button is hidden; with a null listener a tap does nothing.
        holder.getView<View>(R.id.apply_choose).setOnClickListener {
            listener?.onApplicantChosen(item.applyId)
        }
    }

    interface ApplyActionListener {
        /**
         * The giver picked the applicant with this applyId.
         */
        fun onApplicantChosen(applyId: Int)
    }
}
