/*
 * Feeds a RecyclerView with topic cards of three kinds, keyed by each TopicBean's pagecard:
 * "picture" cards, "video" cards, and all others drawn as normal cards. getItemViewType picks the
 * kind, onCreateViewHolder inflates the matching layout, and bindData hands off to bindTopicItem,
 * which fills the views and attaches the nested listener classes. Those listeners open detail
 * screens, send like requests through SCommonModel, and report clicks to StatAgent when pageCode
 * is set. Normal cards share the similarView field, which tracks the "similar" overlay most
 * recently opened by a long press so that a rebind, a drag or another long press can hide it.
 */
package com.rendator.android.modules.home.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.common2.ToastUtils2
import com.rendator.android.netdata.TopicBean
import com.rendator.android.netdata.detail.LikeTopicResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.base.BaseActivity
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.utils.Design
import com.rendator.social.R
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.thirdparty.tencent.WXApi
import io.reactivex.functions.Consumer

/**
 * pageCode is optional; when it is null, none of the listeners here send click statistics.
 */
class TopicAdapter(val context: Context, list: ArrayList<TopicBean>, val pageCode: String? = null) : CommonAdapter<TopicBean>(context, list, -1) {

    override fun bindData(holder: CommonViewHolder, data: TopicBean, position: Int) {
        bindTopicItem(holder, data, position)
    }

    /**
     * Appends a page of topics to the end of mData and redraws the list; a null list changes
     * nothing and triggers no refresh.
     */
    fun appendTopics(list: ArrayList<TopicBean>?) {
        // Built once before the loop, so it covers only the last ten items already present, not
        // items added from this same list. For example, with 15 items the ids at indices 5 to 14
        // are checked; with an empty mData it is just "#" and every non-picture topic is added.
        var ids = buildTopicIdString(10)
        list?.run {
            // Enclosing the id in "#" on both sides avoids partial matches: in "#12#34#", id 2
            // becomes "#2#", which is not found, while id 34 is found.
            forEach {
                // skip topics already among the last ones and picture cards
                if (!ids.contains("#${it.topic_id}#") && !TextUtils.equals("picture", it.pagecard)) {
                    mData.add(it)
                }
            }
            // Rebinds every visible card rather than only the new range, which also hides an open
            // similar overlay when a normal card is rebound.
            this@TopicAdapter.notifyDataSetChanged()
        }
    }

    // Joins the ids of the last maxNum topics as "#id1#id2#"
    private fun buildTopicIdString(maxNum: Int): String {
        // start is clamped at zero, so a list shorter than maxNum is read from its first item;
        // with size 15 and maxNum 10 it is 5.
        var start = if (mData.size - maxNum < 0) 0 else mData.size - maxNum
        val builder = StringBuilder()
        if (mData.size > 0) {
            for (i in start until mData.size) {
                builder.append("#${mData[i].topic_id}")
            }
        }
        // The trailing "#" closes the last id so that every id is enclosed on both sides; an empty
        // mData yields just "#".
        return builder.append("#").toString()
    }

    private fun inflateItemView(id: Int, parent: ViewGroup?): View {
        // Inflates with attachToRoot false because RecyclerView attaches the view itself; a null
        // inflater throws NullPointerException instead of returning a view.
        return mInflater?.inflate(id, parent, false) ?: throw NullPointerException()
    }

    //根据viewType 获取相应布局，此布局利用inflateItemView方法获得,然后再将此布局传给 CommonViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Types come from getItemViewType: 1 gets the picture layout, 2 the video layout, and
        // every other value, including 0 and 3, the normal layout.
        if (viewType == 1) {
            return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_picture_item, parent))
        } else if (viewType == 2) {
            return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_video_item_2th, parent))
        }
        return CommonViewHolder(inflateItemView(com.rendator.android.R.layout.topic_normal_item_2th, parent))
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end of mData returns 0, which inflates the normal layout but is
        // bound by no branch of bindTopicItem. Any other pagecard, null included, yields 3.
        if (position >= mData.size) {
            return 0
        } else if ("picture" == mData[position].pagecard) {
            return 1
        } else if ("video" == mData[position].pagecard) {
            return 2
        }
        return 3
    }

    /**
     * Shared by all normal cards: the similar_view most recently shown by a long press, or null
     * when none is tracked.
     */
    private var similarView: View? = null

    /**
     * Branches on getItemViewType for the same position, so the branch matches the layout inflated
     * for that type. Listeners are reattached on every bind, so each one captures this bind's data
     * and position.
     */
    protected fun bindTopicItem(holderCommon: CommonViewHolder, data: TopicBean, position: Int) {
        if (getItemViewType(position) == 3) {
            holderCommon.setText(R.id.topic_name, data.topic_title ?: "")
            holderCommon.setText(R.id.username, data.userName ?: "")
            holderCommon.setText(R.id.place_name, data.homecity ?: "")
            holderCommon.setText(R.id.flowerNum, "${data.price}")
            Glide.with(mContext).load(data.pic).into(holderCommon.getView(R.id.topic_image) as ImageView)
            Glide.with(mContext).load(data.userAvatar).into(holderCommon.getView(com.rendator.xiangkan.R.id.avatar) as ImageView)
            val likeIv = holderCommon.getView(R.id.topic_like) as ImageView
            // The icon reflects isLikestatus; the like listener flips this flag and calls
            // notifyItemChanged, so this branch redraws the icon.
            if (data.isLikestatus) {
                likeIv.setImageResource(com.rendator.android.R.drawable.ic_collection)
            } else {
                likeIv.setImageResource(com.rendator.android.R.drawable.ic_collection_no)
            }
            // data is passed twice, as topic and as topicItem, so the request and the local flag
            // flip act on the same bean.
            likeIv.setOnClickListener(NormalLikeClickListener(data, this, holderCommon, data, position))
            holderCommon.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // isMerchant selects the merchant detail route; both routes take topic_id.
                    if (data.isMerchant) {
                        RouterManager.merchantTopicDetailPostcard(data.topic_id).navigation()
                    } else {
                        RouterManager.topicDetailPostcard(data.topic_id).navigation()
                    }
                    // The tracking path is the pathCode of the common BaseActivity, else the
                    // requestTag of the module BaseActivity, else null when the context is
                    // neither.
                    val pathCode = (context as? BaseActivity)?.pathCode
                            ?: (context as? com.rendator.android.modules.base.BaseActivity)?.requestTag
                    pageCode?.let {
                        StatAgent.topicClick(it,
                                data.pagecard,
                                data.topic_id,
                                data.topic_title,
                                position,
                                data.topic_url,
                                "",
                                pathCode
                        )
                    }
                }
            })

            // Brand cards show only the brand tag. Other cards show the bid tag only when
            // pricetype is 2. Both tags are set on each bind, so a recycled view does not keep the
            // previous item's visibility.
            if (data.isIsBrand) {
                holderCommon.setViewVisibility(R.id.brandTagTv, View.VISIBLE)
                holderCommon.setViewVisibility(R.id.bidStatusTagTv, View.GONE)
            } else {
                holderCommon.setViewVisibility(R.id.brandTagTv, View.GONE)
                if (data.pricetype == 2) {
                    holderCommon.setViewVisibility(R.id.bidStatusTagTv, View.VISIBLE)
                } else {
                    holderCommon.setViewVisibility(R.id.bidStatusTagTv, View.GONE)
                }
            }

            // A recycled view may still show an overlay from its previous item, so that overlay is
            // hidden here and the tracker is cleared.
            val itemWnd = holderCommon.itemView.findViewById<View>(R.id.similar_view)
            if (itemWnd.visibility == View.VISIBLE) {
                itemWnd.visibility = View.GONE
                similarView = null
            }
            // Also hides the tracked overlay wherever it is, so binding any normal card closes an
            // open overlay on another card.
            similarView?.visibility = View.GONE
            similarView = null
            // Returns true to consume the long press. A long press on a card whose overlay is
            // already open does nothing. Otherwise the previous overlay is hidden, and this card's
            // overlay is shown and tracked.
            holderCommon.itemView.setOnLongClickListener {
                if (similarView != null) {
                    if (holderCommon.itemView.findViewById<View>(R.id.similar_view).visibility == View.VISIBLE) return@setOnLongClickListener true
                    similarView?.visibility = View.GONE
                }
                holderCommon.itemView.findViewById<View>(R.id.similar_view).visibility = View.VISIBLE
                similarView = holderCommon.itemView.findViewById(R.id.similar_view)
                true
            }
            // On a move event, hides the open overlay when the touched card's view is not the
            // overlay's direct parent. Returning false leaves the event to the normal click and
            // long-click handling.
            holderCommon.itemView.setOnTouchListener(View.OnTouchListener { v, event ->
                Log.e("NewTopicAdapter", "Motion Event == ${event?.action}")
                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (similarView == null) return@OnTouchListener false
                    if (v != similarView?.parent) {
                        similarView?.visibility = View.GONE
                        similarView = null
                    }
                }
                false
            })
            // Clicking the overlay opens the similar-items screen for this topic; the ?. skips
            // navigation if no postcard is returned.
            holderCommon.itemView.findViewById<View>(R.id.similar_view).setOnClickListener {
                RouterManager.similarTreasurePostcard(data.topic_id)?.navigation()
            }
        } else if (getItemViewType(position) == 1) {
            Glide.with(mContext).load(data.pic).into(holderCommon.getView(R.id.topic_image) as ImageView)
            // appendTopics skips picture topics, so these cards appear only if mData receives them
            // another way, such as the constructor list.
            holderCommon.itemView.setOnClickListener(PictureClickListener(data, this, holderCommon, position))
        } else if (getItemViewType(position) == 2) {
            // Video cards have no tags, price or similar overlay. Their like and detail clicks go
            // through separate listener classes.
            holderCommon.setText(R.id.topic_name, data.topic_title ?: "")
            holderCommon.setText(R.id.username, data.userName ?: "")
            Glide.with(mContext).load(data.pic).into(holderCommon.getView(R.id.topic_image) as ImageView)
            Glide.with(mContext).load(data.userAvatar).into(holderCommon.getView(com.rendator.xiangkan.R.id.avatar) as ImageView)
            val likeIv = holderCommon.getView(R.id.topic_like) as ImageView
            if (data.isLikestatus) {
                likeIv.setImageResource(com.rendator.android.R.drawable.ic_collection)
            } else {
                likeIv.setImageResource(com.rendator.android.R.drawable.ic_collection_no)
            }
            likeIv.setOnClickListener(VideoLikeClickListener(data, this, holderCommon, data, position))
            holderCommon.itemView.setOnClickListener(TopicDetailClickListener(data, this, holderCommon, data, position))
        }

    }

    /**
     * Passes topic_url to WXApi.openMiniProject and, when pageCode is set, reports the click with
     * the position captured at bind time.
     */
    private class PictureClickListener(val topic: TopicBean,
                                       val adapter: TopicAdapter,
                                       val holder: CommonViewHolder,
                                       val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            WXApi.openMiniProject(topic.topic_url)
            adapter.pageCode?.let {
                val path = (adapter.context as? BaseActivity)?.pathCode
                        ?: (adapter.context as? com.rendator.android.modules.base.BaseActivity)?.requestTag
                StatAgent.topicClick(it,
                        topic.pagecard,
                        topic.topic_id,
                        topic.topic_title ?: "",
                        position,
                        topic.topic_url,
                        "",
                        path
                )
            }
        }

    }

    private class NormalLikeClickListener(val topic: TopicBean,
                                          val adapter: TopicAdapter,
                                          val holder: CommonViewHolder,
                                          val topicItem: TopicBean,
                                          val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The progress dialog is dismissed in both the success and the error callbacks, so it
            // closes once the request finishes either way.
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(adapter.mContext)
            dialog.show()
            // Sends "like" while isLikestatus is true and "unlike" otherwise, read at click time;
            // a missing topic_id is sent as an empty string.
            val req = LikeTopicReq(topic.topic_id ?: "", if (topic.isLikestatus) "like" else "unlike")
            SCommonModel.likeTopic(req).subscribe(object : Consumer<LikeTopicResp> {
                override fun accept(t: LikeTopicResp) {
                    dialog.dismiss()
                    // On success the flag is flipped locally rather than read from the response.
                    // The item at the bind-time position is then rebound so the icon updates, and
                    // the toast shows the server msg or, if it is absent, one of two fixed texts
                    // chosen by status.
                    topicItem.isLikestatus = !topicItem.isLikestatus
                    adapter.notifyItemChanged(position)
                    android.widget.Toast.makeText(Design.getApplicationContext(),
                            if (t.status) t.msg ?: "收藏成功" else t.msg ?: "取消收藏成功",
                            android.widget.Toast.LENGTH_SHORT).show()
                }
            }, object : ErrorConsumer() {
                // ErrorConsumer delivers failures as a message string; no state changes here, so
                // the icon keeps its old look.
                override fun onMessage(msg: String) {
                    dialog.dismiss()
                    ToastUtils2.showAppToast(msg)
                }

            })
        }

    }

    private class VideoLikeClickListener(val topic: TopicBean,
                                         val adapter: TopicAdapter,
                                         val holder: CommonViewHolder,
                                         val topicItem: TopicBean,
                                         val position: Int) : View.OnClickListener {

        /**
         * Performs the same request, flag flip and toast as NormalLikeClickListener, for video
         * cards.
         */
        override fun onClick(v: View?) {
            val dialog = ProgressDialogHelper.createDefaultProgressDialog(adapter.mContext)
            dialog.show()
            val req = LikeTopicReq(topic.topic_id ?: "", if (topic.isLikestatus) "like" else "unlike")
            SCommonModel.likeTopic(req).subscribe(object : Consumer<LikeTopicResp> {
                override fun accept(t: LikeTopicResp) {
                    dialog.dismiss()
                    topicItem.isLikestatus = !topicItem.isLikestatus
                    adapter.notifyItemChanged(position)
                    android.widget.Toast.makeText(Design.getApplicationContext(),
                            if (t.status) t.msg ?: "收藏成功" else t.msg ?: "取消收藏成功",
                            android.widget.Toast.LENGTH_SHORT).show()
                }
            }, object : ErrorConsumer() {
                override fun onMessage(msg: String) {
                    dialog.dismiss()
                    ToastUtils2.showAppToast(msg)
                }

            })
        }

    }

    /**
     * Opens the merchant or plain detail route for topic_id and, when pageCode is set, logs the
     * click with the same tracking-path fallback as the normal card's item handler.
     */
    private class TopicDetailClickListener(val topic: TopicBean,
                                           val adapter: TopicAdapter,
                                           val holder: CommonViewHolder,
                                           val topicItem: TopicBean,
                                           val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (topicItem.isMerchant) {
                RouterManager.merchantTopicDetailPostcard(topic.topic_id).navigation()
            } else {
                RouterManager.topicDetailPostcard(topic.topic_id).navigation()
            }
            adapter.pageCode?.let {
                val requestTag = (adapter.context as? BaseActivity)?.pathCode
                        ?: (adapter.context as? com.rendator.android.modules.base.BaseActivity)?.requestTag
                StatAgent.topicClick(it,
                        topicItem.pagecard,
                        topicItem.topic_id,
                        topicItem.topic_title,
                        position,
                        topicItem.topic_url,
                        "",
                        requestTag)
            }
        }

    }

}
