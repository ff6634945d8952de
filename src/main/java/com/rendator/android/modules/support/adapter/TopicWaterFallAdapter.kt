/*
 * Feeds a waterfall list that mixes topic cards and page cards. getItemViewType maps each item's
 * type to a view type, onCreateViewHolder picks a layout from it, and bindItem fills either a
 * topic card (text, images, like state, tags, user level, long-press "similar" overlay) or a page
 * card (image plus redirect). Clicks are handled by nested listener classes that keep the bound
 * TopicInfo, the adapter and the bind-time position. A like tap calls the API, updates that
 * TopicInfo in place and rebinds the row. The single similarView field is shared by all rows, so
 * at most one overlay is tracked at a time.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.netdata.detail.LikeTopicResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.social.R
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.trade.data.info.PageCardInfo
import com.rendator.trade.data.info.TopicInfo
import com.rendator.trade.data.waterfall.WaterFallInfo
import com.rendator.trade.data.waterfall.internal.PageCardWaterFallInfo
import com.rendator.trade.data.waterfall.internal.TopicWaterFallInfo
import io.reactivex.functions.Consumer

/**
 * The -1 layout id is not used for inflation because onCreateViewHolder picks the layout itself;
 * source and pathCode feed only the click statistics.
 */
class TopicWaterFallAdapter constructor(mContext: Context
                                        , topics: MutableList<WaterFallInfo<Any>>
                                        , val source: String? = null
                                        , val pathCode: String? = null
                                        , private val pageTag: String? = null) : CommonAdapter<WaterFallInfo<Any>>(mContext, topics, -1) {
    // The "similar" overlay currently shown after a long press, if any
    private var similarView:View?=null
    override fun bindData(holder: CommonViewHolder, item: WaterFallInfo<Any>, position: Int) {
        bindItem(holder, item, position)
    }

    protected fun bindItem(holderCommon: CommonViewHolder, item: WaterFallInfo<Any>, position: Int) {
        // View type 3 is a topic card and 1 is a page card; any other value, such as the 0
        // returned for an out-of-range position, binds nothing.
        val viewType = getItemViewType(position)
        if (viewType == 3) {
            var topicInfo: TopicInfo? = null
            if (item is TopicWaterFallInfo) {
                topicInfo = item.data
            }
            topicInfo?.let { info ->
                holderCommon.setText(R.id.topic_name, info.topicTitle
                        ?: "")
                holderCommon.setText(R.id.username, info.userName ?: "")
                holderCommon.setText(R.id.flowerNum, info.price.toString())
                val likeCount = info.topicLikeCount
                // A count of zero or less is shown as empty text rather than "0".
                val likeCountStr = if (likeCount > 0) likeCount.toString() else ""
                holderCommon.setText(R.id.likeCountTv, likeCountStr)
                GlideApp.with(mContext)
                        .load(info.topicPic)
                        .placeholder(com.rendator.android.R.drawable.common_default_image)
                        .error(com.rendator.android.R.drawable.common_default_image)
                        .fallback(com.rendator.android.R.drawable.common_default_image)
                        .dontAnimate().into(holderCommon.getView<View>(R.id.topic_image) as ImageView)
                GlideApp.with(mContext)
                        .load(info.userAvatar)
                        .placeholder(com.rendator.android.R.drawable.common_default_user_avatar)
                        .error(com.rendator.android.R.drawable.common_default_user_avatar)
                        .fallback(com.rendator.android.R.drawable.common_default_user_avatar)
                        .dontAnimate().into(holderCommon.getView<View>(com.rendator.xiangkan.R.id.avatar) as ImageView)

                val topicLikeIv = holderCommon.getView<ImageView>(R.id.topic_like)
                if (info.likeStatus == 1) {
                    topicLikeIv.setImageResource(com.rendator.android.R.drawable.ic_collection)
                } else {
                    topicLikeIv.setImageResource(com.rendator.android.R.drawable.ic_collection_no)
                }
                topicLikeIv.setOnClickListener(TopicLikeClickListener(info, this, holderCommon, position, item))
                holderCommon.itemView.setOnClickListener(TopicItemClickListener(info, this, holderCommon, position, item))

                // All tags are hidden first because holders are recycled; then priceType 6 shows
                // only the focus tag and takes priority over the merchant tag.
                holderCommon.setViewVisibility(R.id.bidStatusTagTv, View.GONE)
                holderCommon.setViewVisibility(R.id.brandTagTv, View.GONE)
                holderCommon.setViewVisibility(com.rendator.android.R.id.focusTagTv, View.GONE)
                holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.tvType, View.GONE)
                if(info.priceType==6){
                    holderCommon.setViewVisibility(com.rendator.android.R.id.focusTagTv,View.VISIBLE)
                } else if (info.isIsMerchant) {
                    holderCommon.setText(R.id.brandTagTv, "商家")
                    holderCommon.setViewVisibility(R.id.brandTagTv, View.VISIBLE)
                }

                // Every bind hides and forgets whichever overlay is open, so any rebind
                // (scrolling, notifyItemChanged after a like) closes it.
                similarView?.visibility=View.GONE
                similarView=null
                holderCommon.itemView.setOnLongClickListener {
                    // A long press on the card whose overlay is already open is consumed without
                    // changing anything.
                    if(similarView!=null&&(holderCommon.itemView.findViewById<View>(R.id.similar_view).visibility==View.VISIBLE)){
                        return@setOnLongClickListener true
                    }
                    // Hide the overlay on another card, then show this card's overlay and remember
                    // it as the open one.
                    if(similarView!=null) similarView!!.visibility=View.GONE
                    holderCommon.itemView.findViewById<View>(R.id.similar_view).visibility=View.VISIBLE
                    similarView=holderCommon.itemView.findViewById<View>(R.id.similar_view)
                    return@setOnLongClickListener true
                }

                // A drag on a view that is not the open overlay's parent closes the overlay.
                holderCommon.itemView.setOnTouchListener { v, event ->
                    if(event.action== MotionEvent.ACTION_MOVE&&similarView!=null){
                        if(v!= similarView?.parent) {
                            similarView?.visibility=View.GONE
                            similarView=null
                        }
                    }
                    // Returning false leaves the event to the normal click, long-click and scroll
                    // handling.
                    false
                }

                holderCommon.itemView.findViewById<View>(R.id.similar_view).setOnClickListener {
                    RouterManager.similarTreasurePostcard(info.topicId)
                            ?.navigation()
                }

                if(info.isIsKOL){
                    (holderCommon.getView<ImageView>(com.rendator.xiangkan.R.id.kol_icon)).visibility=View.VISIBLE
                }else{
                    (holderCommon.getView<ImageView>(com.rendator.xiangkan.R.id.kol_icon)).visibility=View.GONE
                }

                val userLvIv= holderCommon.getView<ImageView>(R.id.user_level_iv)
                userLvIv.visibility=View.VISIBLE
                // Levels 1 to 4 each get their own icon; any other level hides the icon.
                when (info.topicUserLevel){
                    1->{
                        userLvIv.setImageResource(com.rendator.android.R.drawable.user_green_level_1)
                    }
                    2->{
                        userLvIv.setImageResource(com.rendator.android.R.drawable.user_green_level_2)
                    }
                    3->{
                        userLvIv.setImageResource(com.rendator.android.R.drawable.user_green_level_3)
                    }
                    4->{
                        userLvIv.setImageResource(com.rendator.android.R.drawable.user_green_level_4)
                    }
                    else->{userLvIv.visibility=View.GONE}
                }


            }

        } else if (viewType == 1) {
            if (item is PageCardWaterFallInfo) {
                item.data?.let {
                    GlideApp.with(mContext).load(it.imgUrl)
                            .dontAnimate()
                            .into(holderCommon.getView<View>(R.id.topic_image) as ImageView)
                    holderCommon.itemView.setOnClickListener(PageCardClickListener(it))
                }
            }
        }
    }

    /**
     * Merchant topics open the merchant detail page and others open the normal topic page; a feed
     * click is reported only when both source and pathCode are non-null, with the bind-time
     * position as location.
     */
    private class TopicItemClickListener constructor(private val info: TopicInfo, private val adapter: TopicWaterFallAdapter, private val holderCommon: CommonViewHolder, private val position: Int, private val waterFallInfo: WaterFallInfo<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            if (info.isIsMerchant) {
                val intent = RouterManager.merchantTopicDetailPostcard(info.topicId)
                intent.navigation()
            } else {
                val intent = RouterManager.topicDetailPostcard(info.topicId)
                intent.navigation()
            }
            if (adapter.source != null && adapter.pathCode != null) {
                StatAgent.appClickFeed(BundleBuilder.newBuilder()
                        .put("request_id", waterFallInfo.requestId)
                        .put("topic_id", info.topicId)
                        .put("source", adapter.source)
                        .put("path_code", adapter.pathCode)
                        .put("type", "topic")
                        .put("topic_name", info.topicTitle)
                        .put("location", position)
                        .build())
            }
        }
    }

    private class TopicLikeClickListener constructor(private val info: TopicInfo, private val adapter: TopicWaterFallAdapter, private val holderCommon: CommonViewHolder, private val position: Int, private val waterFallInfo: WaterFallInfo<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            // The progress dialog stays up until the API either responds or reports an error.
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(adapter.mContext)
            dialog.show()
            val topicId = info.topicId ?: ""
            // likeStatus 1 means already liked, so the request asks for "unlike"; any other value
            // asks for "like".
            val likeType = if (info.likeStatus == 1) "unlike" else "like"
            val likeTopicReq = LikeTopicReq(topicId, likeType)
            ApiRepository.likeTopic(likeTopicReq)
                    .subscribe(Consumer<LikeTopicResp> { data ->
                        var likeCount = info.topicLikeCount
                        // The response status alone decides the new state: true sets liked and
                        // adds one, false sets not liked and subtracts one, e.g. a count of 5
                        // becomes 6 or 4.
                        if (data.status) {
                            info.likeStatus = 1
                            likeCount += 1
                            Toast.makeText(Design.applicationContext, data.msg
                                    ?: "收藏成功", Toast.LENGTH_SHORT).show()
                        } else {
                            info.likeStatus = 0
                            likeCount -= 1
                            Toast.makeText(Design.applicationContext, data.msg
                                    ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                        }
                        info.topicLikeCount = likeCount
                        // Rebinding the row redraws the icon and count from the updated TopicInfo.
                        adapter.notifyItemChanged(position)
                        dialog.dismiss()
                    }, object : ErrorConsumer() {
                        // On error only the dialog is closed; likeStatus and the count stay as
                        // they were.
                        override fun onMessage(msg: String) {
                            dialog.dismiss()
                        }
                    })

        }
    }

    private class PageCardClickListener constructor(private val info: PageCardInfo) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A null redirect is passed on as an empty path code.
            ARouterAgent.navigateByPathCode(info.redirectUrl ?: "")
        }
    }

    /**
     * Clears the list without notifying, so the caller must refresh the view, for example through
     * addData.
     */
    fun clearData() {
        mData.clear()
    }

    fun addData(list: MutableList<WaterFallInfo<Any>>) {
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceData(list: MutableList<WaterFallInfo<Any>>) {
        // The adapter now holds the caller's list itself, so later clearData and addData act on
        // that same list.
        mData=list
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Asking beyond the data returns 0, which bindItem ignores and onCreateViewHolder treats
        // as the normal layout.
        if (position >= mData.size) {
            return 0
        }
        val waterFallInfo = mData[position]
        // Item type 1 gives a topic card (3), type 2 a page card (1), and any other type falls
        // back to a topic card.
        when (waterFallInfo.type) {
            1 -> return 3
            2 -> return 1
        }
        return 3
    }

    /**
     * View type 1 uses the picture layout and 2 the video layout; every other type, and any
     * exception while inflating those two, falls through to the normal topic layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        try {
            if (viewType == 1) {
                return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_picture_item, parent))
            } else if (viewType == 2) {
                return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_video_item_2th, parent))
            }
        } catch (e: Exception) {
        }
        return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_normal_item_2th, parent))
    }

    private fun inflateItemView(layoutId: Int, group: ViewGroup): View {
        // The !! throws if the base adapter's inflater is null, and false keeps the view detached
        // so the list can attach it.
        return mInflater?.inflate(layoutId, group, false)!!
    }
}
