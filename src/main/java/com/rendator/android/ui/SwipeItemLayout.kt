package com.rendator.android.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * A list item whose first child is the content and whose other children form a menu laid out to
 * the content's right. Swiping the item left reveals the menu; SwipeItemTouchListener, added to
 * the RecyclerView, does the swiping.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /** The total width of the menu children, which is how far the item can open. */
    val menuWidth: Int
        get() {
            var width = 0
            for (i in 1 until childCount) {
                val child = getChildAt(i)
                if (child.visibility != View.GONE) width += child.measuredWidth
            }
            return width
        }

    val isOpen: Boolean
        get() = scrollX > 0

    fun open() = scrollTo(menuWidth, 0)

    fun close() = scrollTo(0, 0)

    /** Moves the item by dx, kept between closed and fully open. */
    fun dragBy(dx: Int) = scrollTo((scrollX + dx).coerceIn(0, menuWidth), 0)

    /** After a drag, snaps open when more than half the menu shows, else closed. */
    fun settle() = if (scrollX > menuWidth / 2) open() else close()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                width = child.measuredWidth
            } else {
                // Menu children take the content's height.
                val heightSpec = MeasureSpec.makeMeasureSpec(height.coerceAtLeast(getChildAt(0).measuredHeight), MeasureSpec.EXACTLY)
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec)
            }
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
            left += child.measuredWidth
        }
    }

    /**
     * Add to a RecyclerView whose items are SwipeItemLayouts. A horizontal drag on an item is
     * taken from the list and moves that item; touching the list while an item is open closes it.
     */
    class SwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {

        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var touched: SwipeItemLayout? = null
        private var openItem: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var dragging = false

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    lastX = e.x
                    dragging = false
                    touched = rv.findChildViewUnder(e.x, e.y) as? SwipeItemLayout
                    // A touch anywhere but on the open item closes it and is swallowed.
                    val open = openItem
                    if (open != null && open !== touched) {
                        open.close()
                        openItem = null
                        touched = null
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true
                        lastX = e.x
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val item = touched ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> if (dragging) {
                    item.dragBy((lastX - e.x).toInt())
                    lastX = e.x
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) item.settle()
                    openItem = if (item.isOpen) item else null
                    dragging = false
                    touched = null
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
