/*
 * The adapter owns one list of rows. replaceData swaps in a copy of a page, and addData appends
 * later pages. The hasMore flag decides whether a trailing footer row is counted. The view type
 * comes from the position: positions past the data are the footer, and the rest are picked by
 * whether a pageCode was given. Both row holders get the same listener, pageCode, text width,
 * gardenId, fragment manager and disposables.
 */
package com.rendator.android.modules.garden.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.SimpleViewHolder
import com.rendator.android.modules.garden.adapter.holder.ThemeItemViewHolder
import com.rendator.android.modules.garden.adapter.holder.ThemeViewHolder
import com.rendator.android.modules.garden.adapter.holder.TopicHolder
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.common.basic.util.Utils
import io.reactivex.disposables.CompositeDisposable

/**
 * Feed rows of a garden (ThemeItem). Inside one garden (a pageCode is given) a row shows its
 * author (TopicHolder); in feeds across gardens it shows the garden it belongs to
 * (ThemeViewHolder). Once the list has no more pages, a footer row says so.
 */
class GardenAdapter(
        private val context: Context,
        private val optListener: ThemeItemViewHolder.OptionClickListener?,
        private val isSameCity: Boolean,
        private val pageCode: String? = null,
        private val gardenId: String? = null,
        private val fragmentManager: FragmentManager? = null,
        private val disposables: CompositeDisposable? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_TOPIC = 0
        private const val TYPE_THEME = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Only the adapter sets this. It starts empty, and the shown code never sets it to null.
     */
    var items: MutableList<ThemeItem>? = ArrayList()
        private set

    /**
     * While this is true, no footer row is counted. setHasMore(false) adds the footer once the
     * list has rows.
     */
    private var hasMore = true

    /**
     * Computed once, at the first holder creation. It is the window width less
     * Utils.dip2px(context, 40f). It falls back to 0 when the context is not an Activity.
     */
    private val textWidth: Int by lazy {
        (context as? Activity)?.let { Utils.getWindowWidth(it) - Utils.dip2px(context, 40f) } ?: 0
    }

    /**
     * When no listener is given, a do-nothing one is used, so holders always receive a non-null
     * listener.
     */
    private val listener = optListener ?: object : ThemeItemViewHolder.OptionClickListener {
        override fun onOptionClick(item: ThemeItem, holder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * Other name for replaceData.
     */
    fun setList(list: List<ThemeItem>?) = replaceData(list)

    fun replaceData(list: List<ThemeItem>?) {
        // The given list is copied into a new ArrayList, so later changes to the caller's list
        // don't reach the adapter. A null list gives an empty adapter.
        items = ArrayList<ThemeItem>().apply { list?.let { addAll(it) } }
        notifyDataSetChanged()
    }

    /**
     * addList and appendData both just call addData.
     */
    fun addList(list: List<ThemeItem>?) = addData(list)

    fun appendData(list: List<ThemeItem>?) = addData(list)

    fun addData(list: List<ThemeItem>?) {
        // A null or empty page returns before notifying, so nothing redraws.
        if (list == null || list.isEmpty()) return
        if (items == null) items = ArrayList()
        items?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Flipping this adds or drops the footer row, so the whole list is refreshed.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    /**
     * Moves the row at position to the top (a pinned item).
     */
    fun moveToTop(position: Int) {
        val list = items ?: return
        // Position 0 is already on top, and out-of-range positions are ignored.
        if (position <= 0 || position >= list.size) return
        // removeAt returns the row, and add puts it at index 0, so the rows above it shift down
        // one. For example, [a, b, c] with position 2 becomes [c, a, b].
        list.add(0, list.removeAt(position))
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        val list = items ?: return
        if (position < 0 || position >= list.size) return
        // Example: one row left and hasMore false. The count was 2 (row plus footer) and is now 0,
        // so two rows are reported removed from position 0.
        list.removeAt(position)
        // the footer row goes with the last row
        notifyItemRangeRemoved(position, if (list.isEmpty() && !hasMore) 2 else 1)
    }

    private fun dataCount() = items?.size ?: 0

    /**
     * The footer row is added only when there are no more pages and at least one data row. So 10
     * rows with hasMore false give 11, and an empty list gives 0.
     */
    override fun getItemCount(): Int = dataCount() + if (!hasMore && dataCount() > 0) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        // The footer check comes first, so it wins over the pageCode test.
        position >= dataCount() -> TYPE_FOOTER
        pageCode != null -> TYPE_TOPIC
        else -> TYPE_THEME
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_FOOTER -> SimpleViewHolder(inflater.inflate(R.layout.list_item_no_more, parent, false))
            // Both holders fall back to "" for a missing pageCode and "0" for a missing gardenId.
            TYPE_TOPIC -> TopicHolder(inflater.inflate(R.layout.list_item_theme, parent, false), listener,
                    pageCode ?: "", textWidth, gardenId ?: "0", false, fragmentManager, disposables)
            else -> ThemeViewHolder(inflater.inflate(R.layout.list_item_theme, parent, false), listener,
                    pageCode ?: "", textWidth, gardenId ?: "0", false, fragmentManager, disposables)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position has no item, so binding stops here. The safe cast also skips any
        // holder that isn't a ThemeItemViewHolder.
        val item = items?.getOrNull(position) ?: return
        (holder as? ThemeItemViewHolder)?.bindData(item, false)
    }
}
