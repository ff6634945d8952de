/*
 * A RecyclerView that keeps an optional empty view in step with its adapter. It registers an
 * AdapterDataObserver on whichever adapter is set and recomputes the empty view's visibility after
 * resets, inserts and removals. It also recomputes when the adapter or the empty view itself
 * changes.
 */
package com.rendator.android.modules.order.list

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

/**
 * A RecyclerView that shows its empty view while the adapter holds no items and hides it
 * otherwise, following every change the adapter reports.
 */
class EmptyRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var emptyView: View? = null

    /**
     * Change and move ranges keep the item count the same, so these three callbacks cover every
     * count change.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // this.adapter still returns the old adapter here, so it is unregistered before being
        // replaced and stops driving the empty view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        // Registering an observer does not fire it, so the state is synced at once.
        updateEmptyView()
    }

    /**
     * This may be called before or after setAdapter. A null view just stops the updates.
     */
    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // With no adapter, the list counts as empty, and the view is shown.
        emptyView?.visibility = if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE
    }
}
