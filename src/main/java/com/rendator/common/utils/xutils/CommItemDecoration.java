/*
 * Reserves space under each list item except the last and paints a solid rectangle of one colour
 * in that space. getItemOffsets and onDraw use the same position test, so each line is drawn only
 * where a gap was reserved.
 */
package com.rendator.common.utils.xutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of one colour between the items of a vertical list.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDividerHeight;

    private CommItemDecoration(int color, int dividerHeight) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mDividerHeight = dividerHeight;
    }

    /**
     * Lines of the given colour and height (px) below every item but the last.
     */
    public static CommItemDecoration createVertical(Context context, int color, int dividerHeight) {
        // The context is not used. The height is in pixels.
        return new CommItemDecoration(color, dividerHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A view being removed has position -1 and gets no gap. With 5 items, positions 0 to 3 get
        // a bottom offset and position 4 gets none.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, where the reserved offset begins,
            // and spans the list's width inside its left and right padding.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
