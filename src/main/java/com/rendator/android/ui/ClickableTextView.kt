/*
 * A TextView that, together with LinkTouchMovementMethod, reports a touch as handled only when it
 * lands on a ClickableSpan. onTouchEvent clears the consumed flag and calls super, which passes
 * the event to the movement method. When the movement method finds a span under the touch, it sets
 * the flag and handles the click.
 */
package com.rendator.android.ui

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

class ClickableTextView : AppCompatTextView {

    private var consumeAll = true
    private var consumed = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cleared first because the movement method sets it during the super call.
        consumed = false
        val result = super.onTouchEvent(event)
        // consumeAll is always true here, so super's result is ignored and only a span hit counts.
        return if (consumeAll) consumed else result
    }

    class LinkTouchMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action
            // Other actions, such as move or cancel, go only to Touch for scrolling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return android.text.method.Touch.onTouchEvent(widget, buffer, event)
            }
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Maps view coordinates to layout coordinates: x 50 with padding 10 and no scroll
            // gives 40.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Only the first span found at the offset is used.
            val spans = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (spans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // DOWN highlights the span by selecting its range, and UP runs its onClick.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]))
                }
                if (widget is ClickableTextView) {
                    widget.consumed = true
                }
                return true
            } else {
                // With no span, the selection is cleared, Touch may scroll, and false is returned.
                Selection.removeSelection(buffer)
                android.text.method.Touch.onTouchEvent(widget, buffer, event)
                return false
            }
        }
    }
}
