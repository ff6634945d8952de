/*
 * Drives a RecyclerView that shows a user's topics under one header row, so adapter position 0 is
 * the header and position n maps to topics[n-1]. The header is a filter bar with publish and
 * giving counts, or an empty-state row when both counts are zero. Each topic row's type comes from
 * its pageCard value, and click listeners are attached once per holder, reading adapterPosition
 * when clicked. Selecting a filter clears topics and reports the new type to the listener. Like
 * clicks call SCommonModel.likeTopic and change the topic's like state locally, while
 * openSimilarView is shared between the long-press and touch handlers.
 */
package com.rendator.android.modules.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.common2.ToastUtils2
import com.rendator.android.netdata.NewTopicBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.ui.SimilarTextView
import com.rendator.common.basic.util.Logger
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.android.ui.CircleImageView
import com.rendator.support.thirdparty.arouter.RouterManager
import org.jetbrains.anko.backgroundResource

/**
 * listener is optional and is only told of filter changes, and showOptions is used only when the
 * empty-state header is created.
 */
class UserTopicAdapter(private val listener: FilterChangeListener? = null,private val showOptions:Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list directly. Every position lookup subtracts one for the header, so
     * topics[0] is shown at adapter position 1.
     */
    val topics: MutableList<NewTopicBean> by lazy { mutableListOf<NewTopicBean>() }
    // similar_view opened by the last long press, hidden again when another item is dragged
    private var openSimilarView: View? = null
    /**
     * The two counts are only shown in the header, and both being zero switches position 0 to the
     * empty-state type.
     */
    private var publishCount = 0
    private var givingCount = 0
    /**
     * -1 means no filter is chosen yet, so neither header button is highlighted and the first
     * selectFilter(0) or selectFilter(1) always takes effect.
     */
    private var filterType = -1
    /**
     * The setters only store values and do not notify, so the caller must refresh the adapter to
     * update the header.
     */
    fun setPublishCount(count:Int){
        this.publishCount = count
    }
    fun setGivingCount(count: Int){
        this.givingCount = count
    }

    fun setFilterType(type: Int){
        this.filterType = type
    }

    /**
     * Example: with publishCount 0 and givingCount 0, position 0 is -1 (empty state). Position 3
     * reads topics[2], and pageCard "video" gives 4, "picture" gives 2, and any other value,
     * including null, gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        if(position==0){
            return if(publishCount==0 && givingCount==0)-1 else 0
        }else{
            var type = 1
            val item = topics[position-1]
            when(item.pageCard){
                "picture"->type=2
                "video"->type=4
            }
            return type
        }
    }

    /**
     * Listeners are bound here once per holder rather than per bind, so each one resolves its
     * topic from adapterPosition at click time and stays correct after recycling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1->{
                // bindEmptyState runs only at creation, so a recycled empty-state holder keeps the
                // showOptions value it was built with.
                EmptyViewHolder(parent).apply { bindEmptyState(showOptions) }
            }
            0->{
                return FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_userman_filter,parent,false)).apply {
                    // The giving button selects filter 1 and the publish button selects filter 0,
                    // matching the 0/1 values checked in onBindViewHolder.
                    itemView.findViewById<TextView>(R.id.item_btn_giving).setOnClickListener {
                        Logger.d("TreasureAdapter","ongiverClick");
                        selectFilter(1)
                    }
                    itemView.findViewById<TextView>(R.id.item_btn_publish).setOnClickListener {
                        Logger.d("TreasureAdapter","onpublishClick");
                        selectFilter(0)
                    }
                }
            }
            1 -> {
                TopicNormalViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_topic_normal, parent, false)).apply {
                    itemView.findViewById<LinearLayout>(R.id.topic_like_layout).setOnClickListener(TopicLikeClickListener(this, this@UserTopicAdapter))
                    itemView.setOnClickListener(UserTopicAdapter.TopicClickListener(this, this@UserTopicAdapter))
                    itemView.setOnLongClickListener(UserTopicAdapter.TopicLongClickListener(this, this@UserTopicAdapter))
                    // On a drag, this hides the open similar_view when the touched row is not that
                    // view's parent. It returns false so scrolling, click and long-click still
                    // receive the event.
                    itemView.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_MOVE && openSimilarView != null) {
                            if (v != openSimilarView?.parent) {
                                openSimilarView?.visibility = View.GONE
                                openSimilarView = null
                            }
                        }
                        return@setOnTouchListener false
                    }

                    // Tapping the similar_view that a long press revealed opens the
                    // similar-treasure page for that row's topic.
                    itemView.findViewById<SimilarTextView>(R.id.similar_view).setOnClickListener(UserTopicAdapter.SimilarTreasureClickListener(this, this@UserTopicAdapter))
                }
            }

            2 -> {
                // Picture rows get no listeners, so they cannot be tapped or liked.
                UserTopicAdapter.TopicPictureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_topic_picture, parent, false)).apply {
                }
            }
            else -> {
                // This branch handles type 4 from getItemViewType and also any other value not
                // matched above.
                UserTopicAdapter.TopicVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_topic_video, parent, false)).apply {
                    itemView.findViewById<LinearLayout>(R.id.topic_video_like_layout).setOnClickListener(UserTopicAdapter.VideoLikeClickListener(this, this@UserTopicAdapter))
                    itemView.setOnClickListener(UserTopicAdapter.VideoClickListener(this, this@UserTopicAdapter))
                }
            }
        }
    }

    /**
     * Only 0 and 1 are handled, and choosing the filter already active does nothing. The list is
     * cleared and redrawn before the listener is called, so until the caller refills topics only
     * the header row shows.
     */
    fun selectFilter(filter:Int){
        when(filter){
            0->{
                if(filterType!=0){
                    filterType=0
                    topics.clear()
                    notifyDataSetChanged()
                    listener?.onFilterChanged(filterType)
                }
            }
            1->{
                if(filterType!=1){
                    filterType=1
                    topics.clear()
                    notifyDataSetChanged()
                    listener?.onFilterChanged(filterType)
                }
            }
        }
    }

    /**
     * The extra row is the header, so an empty topics list still yields one item.
     */
    override fun getItemCount() = topics.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FilterViewHolder){
            // Labels are rebuilt from the counts on every bind, so calling notifyItemChanged(0)
            // after a count setter updates them.
            holder.itemView.findViewById<TextView>(R.id.item_btn_publish).text = "共发布了"+publishCount+"个"
            holder.itemView.findViewById<TextView>(R.id.item_btn_giving).text = "正在送"+givingCount+"个"
            // With filterType -1 neither method runs and both buttons keep their current
            // backgrounds.
            when(filterType){
                0->holder.showPublishSelected()
                1->holder.showGivingSelected()
        }
            // INVISIBLE rather than GONE keeps the giving button's space, so the publish button
            // does not shift when the count is zero.
            holder.itemView.findViewById<TextView>(R.id.item_btn_giving).visibility = if(givingCount==0)View.INVISIBLE else View.VISIBLE
        }else if (holder is TopicNormalViewHolder) {
            // Every tag and the similar_view are hidden first and then re-shown as needed, because
            // a recycled holder would otherwise keep the previous topic's tags. This also closes a
            // similar_view left open on that holder.
            val topic = topics[position-1]
            holder.itemView?.findViewById<ImageView>(R.id.topic_image)?.let {
                GlideApp.with(it.context)
                    .load(topic.topicPic)
                    .into(it)
            }
            holder.itemView?.findViewById<TextView>(R.id.topic_name)?.text = topic.topicTitle
            holder.itemView?.findViewById<TextView>(R.id.bidStatusTagTv)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.brandTagTv)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.connectionTagTv)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.hotTagTv)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.finishTag)?.visibility = View.GONE
            holder.itemView?.findViewById<SimilarTextView>(R.id.similar_view)?.visibility = View.GONE
            // Only topicStatus 1 shows the finish tag.
            if (topic.topicStatus == 1) {
                holder.itemView?.findViewById<TextView>(R.id.finishTag)?.visibility = View.VISIBLE
            }
            holder.itemView?.findViewById<TextView>(R.id.flowerNum)?.text =
                    topic.price.toString()
            holder.itemView?.findViewById<TextView>(R.id.likeCountTv)?.text =
                    topic.topicLikeCount.toString()
            // likeStatus is compared with true, so null counts as not liked and shows the empty
            // icon.
            if (topic.likeStatus == true) {
                holder.itemView?.findViewById<ImageView>(R.id.topic_like)?.setImageResource(R.drawable.ic_collection)
            } else {
                holder.itemView?.findViewById<ImageView>(R.id.topic_like)?.setImageResource(R.drawable.ic_collection_no)
            }
            // Tags appear only when isMerchant is exactly false: algType 3 shows the connection
            // tag, 2 the hot tag, and other values or a null isMerchant show neither.
            if (topic.isMerchant == false) {
                if (topic.algType == 3) {
                    holder.itemView?.findViewById<TextView>(R.id.connectionTagTv)?.visibility =
                            View.VISIBLE
                } else if (topic.algType == 2) {
                    holder.itemView?.findViewById<TextView>(R.id.hotTagTv)?.visibility = View.VISIBLE
                }
            }
        } else if (holder is UserTopicAdapter.TopicPictureViewHolder) {
            // Picture rows load only the image, with no title, counts or like state.
            val topic = topics[position-1]
            holder.itemView?.let {
                GlideApp.with(it.context)
                    .load(topic.topicPic)
                    .into(it.findViewById<ImageView>(R.id.topic_picture_image))
            }
        } else if (holder is UserTopicAdapter.TopicVideoViewHolder) {
            // Video rows bind cover, title, author avatar, name and like count, with the same
            // true-only like check as normal rows.
            val topic = topics[position-1]
            holder.itemView?.let {
                GlideApp.with(it.context)
                    .load(topic.topicPic)
                    .into(it.findViewById<CircleImageView>(R.id.topic_video_image))
            }
            holder.itemView?.findViewById<TextView>(R.id.topic_video_name)?.text = topic.topicTitle
            holder.itemView?.let {
                GlideApp.with(it.context)
                    .load(topic.userAvatar)
                    .into(it.findViewById<CircleImageView>(R.id.avatar_video))
            }
            holder.itemView?.findViewById<TextView>(R.id.username_video)?.text = topic.userName
            holder.itemView?.findViewById<TextView>(R.id.likeCountTv_video)?.text =
                    topic.topicLikeCount.toString()
            if (topic.likeStatus == true) {
                holder.itemView?.findViewById<ImageView>(R.id.topic_video_like)?.setImageResource(R.drawable.ic_collection)
            } else {
                holder.itemView?.findViewById<ImageView>(R.id.topic_video_like)?.setImageResource(R.drawable.ic_collection_no)
            }
        }
    }

    /**
     * The request action follows the current state, so a liked topic sends "unlike" and any other
     * state sends "like", with a null topicId sent as "". The local toggle runs on every success
     * reply whatever its status, which only chooses the fallback toast text when msg is null.
     * Example: liked with count 5 becomes unliked with count 4, while a null count stays null.
     */
    private class TopicLikeClickListener(private val holder: TopicNormalViewHolder, private val adapter: UserTopicAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val topic = adapter.topics[position-1]
            // The progress dialog is dismissed in both the success callback and the error message
            // callback.
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(holder.itemView.context)
            dialog.show()
            SCommonModel.likeTopic(LikeTopicReq(topic.topicId
                    ?: "", if (topic.likeStatus == true) "unlike" else "like"))
                .subscribe({
                    dialog.dismiss()
                    if (topic.likeStatus == true) {
                        topic.likeStatus = false
                        topic.topicLikeCount = topic.topicLikeCount?.minus(1)
                    } else {
                        topic.likeStatus = true
                        topic.topicLikeCount = topic.topicLikeCount?.plus(1)
                    }
                    if (it.status) {
                        Toast.makeText(Design.applicationContext, it.msg ?: "收藏成功",
                            Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(Design.applicationContext, it.msg ?: "取消收藏成功",
                            Toast.LENGTH_SHORT).show()
                    }
                    // Only this row is redrawn, which rebinds its icon and count from the changed
                    // topic.
                    adapter.notifyItemChanged(position)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        dialog.dismiss()
                        ToastUtils2.showAppToast(msg)
                    }
                })
        }
    }


    /**
     * Merchant topics (isMerchant true) open the merchant detail page, while false or null open
     * the normal topic detail. Either way, a click event is logged under the same parameters.
     */
    private class TopicClickListener(private val holder: TopicNormalViewHolder, private val adapter: UserTopicAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return
            val topic = adapter.topics[holder.adapterPosition-1]
            if (topic.isMerchant == true) {
                RouterManager.merchantTopicDetailPostcard(topic.topicId).navigation()
            } else {
                RouterManager.topicDetailPostcard(topic.topicId).navigation()
            }
            StatAgent.logEvent(
                "app_hashtag_page", BundleBuilder.newBuilder()
                    .put("click_topic_type", "product")
                    .put(
                            "tab_name",
                            "分享的宝贝"
                    ).build()
            )
        }
    }

    /**
     * Shows this row's similar_view and records it in openSimilarView, so the touch listener can
     * hide it on a later drag over another row.
     */
    private class TopicLongClickListener(private val holder: TopicNormalViewHolder, private val adapter: UserTopicAdapter) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val position = holder.adapterPosition
            val topic = adapter.topics[position-1]
            adapter.openSimilarView = v.findViewById<View>(R.id.similar_view)
            if (v.findViewById<SimilarTextView>(R.id.similar_view).visibility !== View.VISIBLE) {
                v.findViewById<SimilarTextView>(R.id.similar_view).visibility = View.VISIBLE
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire and open the detail page.
            return true
        }

    }


    /**
     * A null postcard from RouterManager is skipped by the safe call, so nothing opens.
     */
    private class SimilarTreasureClickListener(private val holder: TopicNormalViewHolder, private val adapter: UserTopicAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val topic = adapter.topics[position-1]
            RouterManager.similarTreasurePostcard(topic.topicId)?.navigation()
        }

    }

    /**
     * Works the same way as TopicLikeClickListener for video rows, attached to
     * topic_video_like_layout. Refreshing the row rebinds topic_video_like and likeCountTv_video.
     */
    private class VideoLikeClickListener(private val holder: TopicVideoViewHolder, private val adapter: UserTopicAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val topic = adapter.topics[position-1]
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(holder.itemView.context)
            dialog.show()
            SCommonModel.likeTopic(LikeTopicReq(topic.topicId
                    ?: "", if (topic.likeStatus == true) "unlike" else "like"))
                .subscribe({
                    dialog.dismiss()
                    if (topic.likeStatus == true) {
                        topic.likeStatus = false
                        topic.topicLikeCount = topic.topicLikeCount?.minus(1)
                    } else {
                        topic.likeStatus = true
                        topic.topicLikeCount = topic.topicLikeCount?.plus(1)
                    }
                    if (it.status) {
                        Toast.makeText(Design.applicationContext, it.msg ?: "收藏成功",
                            Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(Design.applicationContext, it.msg ?: "取消收藏成功",
                            Toast.LENGTH_SHORT).show()
                    }
                    adapter.notifyItemChanged(position)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        dialog.dismiss()
                        ToastUtils2.showAppToast(msg)
                    }
                })
        }
    }

    /**
     * Works the same way as TopicClickListener for video rows, including the merchant routing and
     * the logged event.
     */
    private class VideoClickListener(private val holder: TopicVideoViewHolder, private val adapter: UserTopicAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return
            val topic = adapter.topics[holder.adapterPosition-1]
            if (topic.isMerchant == true) {
                RouterManager.merchantTopicDetailPostcard(topic.topicId).navigation()
            } else {
                RouterManager.topicDetailPostcard(topic.topicId).navigation()
            }
            StatAgent.logEvent(
                "app_hashtag_page", BundleBuilder.newBuilder()
                    .put("click_topic_type", "product")
                    .put(
                            "tab_name",
                            "分享的宝贝"
                    ).build()
            )
        }
    }
    /**
     * Each method sets the checked background on one button and the unchecked one on the other, so
     * at most one filter button looks selected.
     */
    class FilterViewHolder(view: View) :RecyclerView.ViewHolder(view){
        fun showPublishSelected(){
            itemView.findViewById<TextView>(R.id.item_btn_publish).backgroundResource = R.drawable.bg_userman_filter_check
            itemView.findViewById<TextView>(R.id.item_btn_giving).backgroundResource = R.drawable.bg_userman_filter_uncheck
        }

        fun showGivingSelected(){
            itemView.findViewById<TextView>(R.id.item_btn_publish).backgroundResource = R.drawable.bg_userman_filter_uncheck
            itemView.findViewById<TextView>(R.id.item_btn_giving).backgroundResource = R.drawable.bg_userman_filter_check

        }
    }

    /**
     * These holders keep no view references, so onBindViewHolder looks up each child view by id on
     * every bind.
     */
    class TopicNormalViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TopicPictureViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TopicVideoViewHolder(view: View) : RecyclerView.ViewHolder(view)


    companion object

    /**
     * Receives 0 for the publish filter or 1 for the giving filter, called after topics has been
     * cleared.
     */
    interface FilterChangeListener{
        fun onFilterChanged(type:Int)
    }
}
