package com.ixtario.task.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the rows of a list, drawn in one colour.
 */
public class XItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final boolean between;
    private final boolean afterLast;
    private final int marginLeft, marginTop, marginRight, marginBottom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation  LinearLayoutManager.VERTICAL (lines under rows) or HORIZONTAL (lines right of them)
     * @param sizeDp       thickness of a line in dp
     * @param between      1 to draw lines between rows
     * @param afterLast    1 to draw a line after the last row too
     * @param color        colour of the lines
     * @param marginLeftDp space kept free at the line's start; the other three likewise, in dp
     */
    public XItemDecoration(Context context, int orientation, int sizeDp, int between, int afterLast, int color,
                           int marginLeftDp, int marginTopDp, int marginRightDp, int marginBottomDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        this.size = Math.max(1, Math.round(sizeDp * density));
        this.between = between == 1;
        this.afterLast = afterLast == 1;
        this.marginLeft = Math.round(marginLeftDp * density);
        this.marginTop = Math.round(marginTopDp * density);
        this.marginRight = Math.round(marginRightDp * density);
        this.marginBottom = Math.round(marginBottomDp * density);
        paint.setColor(color);
    }

    private boolean hasLine(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        boolean last = position == state.getItemCount() - 1;
        return last ? afterLast : between;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(parent, view, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(parent, child, state)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + marginTop;
                c.drawRect(parent.getPaddingLeft() + marginLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - marginRight, child.getBottom() + size - marginBottom, paint);
            } else {
                int left = child.getRight() + marginLeft;
                c.drawRect(left, parent.getPaddingTop() + marginTop,
                        child.getRight() + size - marginRight, parent.getHeight() - parent.getPaddingBottom() - marginBottom, paint);
            }
        }
    }
}
