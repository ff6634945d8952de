package com.rendator.android.modules.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.home.adapter.holder.VideoCardViewHolder
import com.rendator.android.modules.home.adapter.holder.WaterFallFootprintHolder
import com.rendator.android.modules.home.adapter.holder.WaterFallImageViewHolder
import com.rendator.android.modules.home.adapter.holder.WaterFallTopicHolder
import com.rendator.android.modules.home.adapter.holder.WaterFallViewHolder2
import com.rendator.android.netdata.WaterFallData
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager

/**
 * Two-column waterfall of feed cells. The view type is the cell's assemEnum (the values of
 * trade.data.waterfall.WaterFallInfo): 1 topic, 2 page card, 4 hashtag; a topic with a video gets
 * the video card, and any other type the plain card. cate is the tab the cells are shown under
 * (the footprint tab "足迹" lets the cells be removed).
 */
open class MainTopicAdapter(private val context: Context?, private val cate: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_TOPIC = 1
        const val TYPE_PAGE_CARD = 2
        const val TYPE_HASHTAG = 4
        const val TYPE_VIDEO = 1001

        /**
         * Width of one column in pixels, the screen width less the item offsets (4.5dp on each
         * side of a cell), halved. 0 until the first adapter is made.
         */
        var itemWidth = 0
    }

    val requireContext: Context
        get() = context ?: throw IllegalStateException("MainTopicAdapter has no context")

    private val items = ArrayList<WaterFallData?>()
    private var contentType: String? = null
    private var loadMarker: WaterFallImageViewHolder.LoadMarker? = null
    private var scrollToTop: Runnable? = null
    private var loadMoreListener: Runnable? = null
    private var loadMoreEnabled = true
    private var lastBoundPosition = -1

    init {
        context?.resources?.displayMetrics?.let {
            itemWidth = ((it.widthPixels - 4 * 4.5f * it.density) / 2).toInt()
        }
    }

    fun setContentType(type: String) {
        contentType = type
    }

    fun setLoadMarker(marker: WaterFallImageViewHolder.LoadMarker) {
        loadMarker = marker
    }

    fun setScrollToTop(runnable: Runnable) {
        scrollToTop = runnable
    }

    fun setLoadMoreListener(listener: Runnable) {
        loadMoreListener = listener
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setOpenLoadMoreEnable(enabled: Boolean) = setLoadMoreEnabled(enabled)

    /**
     * Nothing is pending on a scroll in this adapter; the holders load their pictures on bind.
     */
    fun cancelScrollListener() {
    }

    fun onScrollIdle() {
    }

    /**
     * A cell reports that it was bound: once the last cell is bound, the load-more listener runs
     * (when load more is enabled).
     */
    fun onItemBound() {
        if (loadMoreEnabled && items.isNotEmpty() && lastBoundPosition >= items.size - 1) {
            loadMoreListener?.run()
        }
    }

    /**
     * Drops the cells whose data is missing.
     */
    fun fixErrorTopic() {
        if (items.removeAll { it?.data == null }) {
            notifyDataSetChanged()
        }
    }

    fun getDataCount(): Int = items.size

    fun setNewData(list: List<WaterFallData?>?) = setData(list)

    fun setData(list: List<WaterFallData?>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(list: List<WaterFallData?>?) {
        if (list == null || list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearData() {
        items.clear()
    }

    fun removeItem(position: Int) {
        if (position < 0 || position >= items.size) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val type = item?.assemEnum ?: 0
        if (type == TYPE_TOPIC && !item?.data?.topicVideo.isNullOrEmpty()) {
            return TYPE_VIDEO
        }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TOPIC -> WaterFallTopicHolder(inflater.inflate(R.layout.list_item_waterfall_topic, parent, false), cate)
            TYPE_PAGE_CARD -> WaterFallImageViewHolder(inflater.inflate(R.layout.list_item_waterfall_image, parent, false))
            TYPE_HASHTAG -> WaterFallFootprintHolder(inflater.inflate(R.layout.list_item_waterfall_footprint, parent, false), cate)
            TYPE_VIDEO -> VideoCardViewHolder(parent, cate)
            else -> WaterFallViewHolder2(inflater.inflate(R.layout.list_item_waterfall_simple, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        lastBoundPosition = position
        when (holder) {
            is WaterFallTopicHolder -> holder.bind(item)
            is WaterFallImageViewHolder -> holder.bind(item, position)
            is WaterFallFootprintHolder -> holder.bind(item)
            // The video card opens the video screen itself.
            is VideoCardViewHolder -> {
                holder.bind(item)
                return
            }
            is WaterFallViewHolder2 -> holder.bind(item)
        }
        holder.itemView.setOnClickListener(ItemClickListener(item))
    }

    /**
     * Opens a cell: a topic its detail (merchant topics their own), a hashtag its garden, a page
     * card the path it names.
     */
    private class ItemClickListener(private val item: WaterFallData?) : View.OnClickListener {
        override fun onClick(v: View?) {
            val data = item?.data ?: return
            data.itemClicked = true
            when (item.assemEnum) {
                TYPE_HASHTAG -> ARouterAgent.build("/app/theme_detail").withInt("id", data.hashtagId ?: 0).navigation()
                TYPE_PAGE_CARD -> ARouterAgent.navigateByPathCode(data.path)
                else -> if (data.isMerchant == true) {
                    RouterManager.merchantTopicDetailPostcard(data.topicId).navigation()
                } else {
                    RouterManager.topicDetailPostcard(data.topicId).navigation()
                }
            }
        }
    }
}
