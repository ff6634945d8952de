/*
 * Builds RecyclerView item decorations. One gives every item the same four offsets. The other
 * halves the inner horizontal offsets so that the first and last items keep full outer margins.
 */
package com.rendator.common.utils.xutils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** RecyclerView 间距 ItemDecoration 的工具 */
public class SpaceItemDecorationUtil {

    /** 设置边距 */
    public static RecyclerView.ItemDecoration getSpaceItemDecoration(final int left, final int top, final int right,
                                                                     final int bottom) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
                outRect.bottom = bottom;
            }
        };
    }

    /** 设置GridLayout头部大的间距 */
    public static RecyclerView.ItemDecoration getHeadSpaceItemDecoration(final int left, final int top, final int right
            , final int bottom) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With left=right=20, the first item gets 20 and 10, middle items get 10 and 10,
                // and the last gets 10 and 20, so each inner gap is 20. Odd values truncate, so 15
                // halves to 7. A lone item takes this branch and keeps only half its right margin.
                // Top and bottom are never set here.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = left;
                    outRect.right = right / 2;
                } else if (parent.getAdapter()
                                 .getItemCount() == parent.getChildAdapterPosition(view) + 1) {
                    outRect.left = left / 2;
                    outRect.right = right;
                } else {
                    outRect.left = left / 2;
                    outRect.right = right / 2;
                }
            }
        };
    }
}
