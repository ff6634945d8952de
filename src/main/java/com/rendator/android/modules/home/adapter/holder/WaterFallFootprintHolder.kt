/*
 * Binds one footprint cell of a waterfall RecyclerView. bind copies fields from a WaterFallData,
 * loads the cover and up to three viewer avatars through GlideApp, sets the hashtag name, notifies
 * the parent MainTopicAdapter and records a view event once per item. In the footprint tab, a more
 * button opens a TopicMoreView, and a successful delete there calls back into onDeleteSuccess,
 * which removes this row.
 */
package com.rendator.android.modules.home.adapter.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.ViewUser
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.android.ui.TopicMoreView
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.adhoc.AdHocAgent

class WaterFallFootprintHolder(itemView: View, cate: String?) : RecyclerView.ViewHolder(itemView), TopicMoreView.Callback {

    /**
     * Only when the parent RecyclerView's adapter is a MainTopicAdapter is the row at the current
     * adapterPosition removed and the toast shown.
     */
    override fun onDeleteSuccess() {
        val recyclerView = itemView.parent as? RecyclerView
        (recyclerView?.adapter as? MainTopicAdapter)?.let {
            it.removeItem(adapterPosition)
            context?.let {
                Toast.makeText(it, "删除成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var coverImage: ImageView
    private lateinit var firstAvatar: ImageView
    private lateinit var secondAvatar: ImageView
    private lateinit var thirdAvatar: ImageView
    private lateinit var hashtagName: TextView

    /**
     * These fields are overwritten on every bind, so after recycling they describe the newest
     * item; a null data gives nulls and assemEnum 0.
     */
    private var itemData: WaterFallItemData? = null
    private var itemId: String? = null
    private var assemEnum: Int = 0
    private var handExp: String? = null
    private var poolType: String? = null

    private var context: Context? = itemView.context

    private var tabName: String? = cate

    init {
        coverImage = itemView.findViewById(R.id.cover_image)
        firstAvatar = itemView.findViewById(R.id.favor_avatar1)
        secondAvatar = itemView.findViewById(R.id.favor_avatar2)
        thirdAvatar = itemView.findViewById(R.id.favor_avatar3)
        hashtagName = itemView.findViewById(R.id.topic_name)
    }

    fun bind(data: WaterFallData?) {
        itemData = data?.data
        itemId = data?.id
        assemEnum = data?.assemEnum ?: 0
        handExp = data?.handExp
        poolType = data?.poolType
        // Each avatar slot is shown only when getViewUser has a user for its index and is hidden
        // otherwise, so a recycled view never keeps an old avatar; with two viewUsers the third
        // slot goes GONE.
        context?.let {
            GlideApp.with(it).load(itemData?.imgUrl).into(coverImage)
            val viewUser1 = getViewUser(0)
            if (viewUser1 != null) {
                GlideApp.with(it).load(viewUser1.userAvatar).into(firstAvatar)
                firstAvatar.visibility = View.VISIBLE
            } else {
                firstAvatar.visibility = View.GONE
            }

            val viewUser2 = getViewUser(1)
            if (viewUser2 != null) {
                GlideApp.with(it).load(viewUser2.userAvatar).into(secondAvatar)
                secondAvatar.visibility = View.VISIBLE
            }else{
                secondAvatar.visibility = View.GONE
            }
            val viewUser3 = getViewUser(2)
            if (viewUser3 != null) {
                GlideApp.with(it).load(viewUser3.userAvatar).into(thirdAvatar)
                thirdAvatar.visibility = View.VISIBLE
            }else{
                thirdAvatar.visibility = View.GONE
            }
        }
        hashtagName.text = itemData?.hashtagName
        val gridParent = itemView.parent as? RecyclerView
        (gridParent?.adapter as? MainTopicAdapter)?.onItemBound()
        // Setting itemViewed makes the event fire once per data object across rebinds; with null
        // itemData nothing is marked, so the event fires on every such bind.
        if (itemData == null || itemData?.itemViewed != true) {
            AdHocAgent.waterFallView()
            itemData?.itemViewed = true
        }

        // 删除足迹功能
        if (tabName == "足迹") {
            itemView.findViewById<FrameLayout>(R.id.moreLayout).visibility = View.VISIBLE
            itemView.findViewById<TopicMoreView>(R.id.topicMoreView).visibility = View.GONE
            // The listener is replaced on each bind and captures that bind's data, so show gets
            // the ids of the item now displayed; setting the callback on click routes the delete
            // result back to this holder.
            itemView.findViewById<ImageView>(R.id.moreIv).setOnClickListener {
                itemView.findViewById<TopicMoreView>(R.id.topicMoreView).show(true, data?.data?.topicId, data?.data?.hashtagId)
                itemView.findViewById<TopicMoreView>(R.id.topicMoreView).setCallBack(this)
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.moreLayout).visibility = View.GONE
        }
    }

    /**
     * Returns null when viewUsers is null or has no more than index entries, e.g. index 2 with
     * size 2 gives null.
     */
    private fun getViewUser(index: Int): ViewUser? {
        return if ((itemData?.viewUsers?.size ?: 0) > index) {
            itemData?.viewUsers?.get(index)
        } else {
            null
        }
    }

}
