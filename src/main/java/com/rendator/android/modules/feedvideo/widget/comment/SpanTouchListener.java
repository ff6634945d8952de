/*
 * Decides what a touch means when the finger lifts, timing the press from its down event to choose
 * between a long click, the ClickableSpan under the finger, and a plain click.
 */
package com.rendator.android.modules.feedvideo.widget.comment;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Dispatches touches on a TextView to its ClickableSpans, or to the click / long-click listeners.
 */

public class SpanTouchListener implements View.OnTouchListener {

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Time of the latest ACTION_DOWN, -1 until the first one arrives.
     */
    private long lastDownTime = -1;

    public SpanTouchListener(View.OnClickListener clickListener, View.OnLongClickListener longClickListener){
        super();
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The cast assumes this listener is attached only to TextViews.
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();

        if(action == MotionEvent.ACTION_DOWN){
            lastDownTime = System.currentTimeMillis();
        }else if(action == MotionEvent.ACTION_UP){

            // A press held for at least the system long-press timeout becomes a long click on
            // release. For example, with a 500 ms timeout, a 600 ms hold fires onLongClick and
            // skips the span check. Without a long-click listener, a long hold goes on to the span
            // or click path.
            if(System.currentTimeMillis()-lastDownTime>= ViewConfiguration.getLongPressTimeout()&& longClickListener != null){
                longClickListener.onLongClick(v);
                return true;
            }

            if (text instanceof Spanned) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates to text layout coordinates by
                // removing padding and adding the scroll offset, so the line and character offset
                // match the drawn text.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The zero-width range at off returns the spans that cover that character; only
                // the first one found is clicked.
                ClickableSpan[] link = ((Spanned) text).getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    link[0].onClick(widget);
                } else if (clickListener != null) {
                    clickListener.onClick(v);
                }
                return true;
            }else if(clickListener != null){
                clickListener.onClick(v);
            }
        }

        // Consumes every event, including moves and cancels, so the view's own touch handling
        // never runs.
        return true;
    }


}
