/*
 * Adds spacing between RecyclerView items, and optionally paints it, for grid and linear layout
 * managers. getItemOffsets reserves the gap around each item and onDraw paints into that gap. Both
 * pick a grid or a linear helper from the layout manager's type, and any other manager gets
 * neither. In a grid, outer edges get a full mHeight gap and inner edges get half of it on each
 * side, so two neighbouring cells share one full gap. In a linear list each item gets one gap
 * after it, and setDrawLastItem can leave the last item without one.
 */
package com.rendator.common.view.recyclerview.adapter.base.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays null when the color is -1, and then onDraw paints nothing while the offsets still
     * leave the gaps.
     */
    private Paint mPaint;
    /**
     * The gap thickness in pixels, used for all four sides in grids and for the single trailing
     * side in lists.
     */
    private int mHeight;
    private boolean mDrawLastItem;
    /**
     * Insets that apply only to linear painting; in a horizontal list they inset the top and
     * bottom instead.
     */
    private int mMarginLeft;
    private int mMarginRight;
    /**
     * Set to true in the constructor; when false, grid outer edges get no offset and no painted
     * band.
     */
    private boolean mDrawBorder;

    /**
     * Passing -1 as the color means no Paint is created, so items are spaced but nothing is drawn.
     */
    public DividerDecoration(int height) {
        this(-1, height);
    }

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int marginLeft, int marginRight) {
        if (color != -1) {
            mPaint = new Paint();
            mPaint.setColor(color);
        }
        mHeight = height;
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
        mDrawLastItem = true;
        mDrawBorder = true;
    }

    /**
     * Only linear layouts read this flag, and it takes effect on the next layout and draw pass.
     */
    public void setDrawLastItem(boolean isDraw) {
        mDrawLastItem = isDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
        // grids would take the linear path.
        if (manager instanceof GridLayoutManager) {
            getGridItemOffsets(outRect, view, parent, state);
        } else if (manager instanceof LinearLayoutManager) {
            getLinearItemOffsets(outRect, view, parent, state);
        } else if (manager instanceof StaggeredGridLayoutManager) {

        }
    }

    /**
     * Row and column are derived from the adapter position, which holds only when every item takes
     * exactly one span.
     */
    private void getGridItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();

        int pos = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int spanCount = manager.getSpanCount();
        // This gives a 1-based row number: with spanCount 3, pos 4 gives (4+3)/3 = 2 and pos 6
        // gives 3.
        int curLine = (pos + 1 + spanCount - 1) / spanCount;
        // This rounds up: 7 items in 3 columns give (7+2)/3 = 3 rows, so pos 6 counts as the last
        // row.
        int totalLine = (itemCount + spanCount - 1) / spanCount;
        boolean isFirstRaw = pos < spanCount;
        boolean isLastRaw = curLine == totalLine;
        boolean isFirst = pos % spanCount == 0;//列头
        boolean isLast = (pos + 1) % spanCount == 0;//列尾
        boolean isDrawBorder = (isFirstRaw || isLastRaw || isLast || isFirst);

        // An outer edge gets the full gap and an inner edge gets half, so with mHeight 10 two
        // adjacent cells are 5+5 apart. An odd mHeight such as 5 gives 2+2.
        if (isDrawBorder && isFirstRaw) {
            if (mDrawBorder) {
                // When mDrawBorder is false, this side keeps whatever value outRect already held.
                outRect.top = mHeight;
            }
        } else {
            outRect.top = mHeight / 2;
        }

        if (isDrawBorder && isLastRaw) {
            if (mDrawBorder) {
                outRect.bottom = mHeight;
            }
        } else {
            outRect.bottom = mHeight / 2;
        }

        if (isDrawBorder && isFirst) {
            if (mDrawBorder) {
                outRect.left = mHeight;
            }
        } else {
            outRect.left = mHeight / 2;
        }

        if (isDrawBorder && isLast) {
            if (mDrawBorder) {
                outRect.right = mHeight;
            }
        } else {
            outRect.right = mHeight / 2;
        }
    }

    private void getLinearItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // rest is -1 only for the last adapter item; with count 5, pos 4 gives -1.
        int rest = pos - count;
        boolean isLast = rest == -1 && !mDrawLastItem;
        if (isLast) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A vertical list puts the gap below each item and a horizontal list puts it to the right.
        if (((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
            outRect.bottom = mHeight;
        } else {
            outRect.right = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no adapter there are no counts to use, and with no paint there is no color to draw.
        if (parent.getAdapter() == null || mPaint == null) {
            return;
        }

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            onGridDraw(c, parent, state);
        } else if (manager instanceof LinearLayoutManager) {
            onLinearDraw(c, parent, state);
        } else if (manager instanceof StaggeredGridLayoutManager) {

        }
    }

    public void onGridDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        int spanCount = manager.getSpanCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(childView);

            boolean isFirstRaw = pos < spanCount;
            // The last row is found from the row count, as in getGridItemOffsets.
            boolean isLastRaw = (pos + spanCount) / spanCount == (itemCount + spanCount - 1) / spanCount;
            boolean isFirst = pos % spanCount == 0;//列头
            boolean isLast = (pos + 1) % spanCount == 0;//列尾
            boolean isDrawBorder = isFirstRaw || isLastRaw || isLast || isFirst;

            // The top band spans the child's width plus one gap to its right, so it also fills the
            // corner beside the next cell.
            if (isDrawBorder && isFirstRaw) {
                if (mDrawBorder) {
                    c.drawRect(childView.getLeft(),
                        childView.getTop() - mHeight,
                        childView.getRight() + mHeight,
                        childView.getTop(), mPaint);
                }
            } else {
                c.drawRect(childView.getLeft(),
                    childView.getTop() - mHeight / 2,
                    childView.getRight() + mHeight / 2,
                    childView.getTop(), mPaint);
            }

            if (isDrawBorder && isLastRaw) {
                if (mDrawBorder) {
                    c.drawRect(childView.getLeft(),
                        childView.getBottom(),
                        childView.getRight() + mHeight,
                        childView.getBottom() + mHeight, mPaint);
                }
            } else {
                c.drawRect(childView.getLeft(),
                    childView.getBottom(),
                    childView.getRight() + mHeight / 2,
                    childView.getBottom() + mHeight / 2, mPaint);
            }

            // The left band runs from one gap above the child to one gap below it, which covers
            // the corners the horizontal bands leave.
            if (isDrawBorder && isFirst) {
                if (mDrawBorder) {
                    c.drawRect(childView.getLeft() - mHeight,
                        childView.getTop() - mHeight,
                        childView.getLeft(),
                        childView.getBottom() + mHeight, mPaint);
                }
            } else {
                c.drawRect(childView.getLeft() - mHeight / 2,
                    childView.getTop() - mHeight / 2,
                    childView.getLeft(),
                    childView.getBottom() + mHeight / 2, mPaint);
            }

            if (isDrawBorder && isLast) {
                if (mDrawBorder) {
                    c.drawRect(childView.getRight(),
                        childView.getTop() - mHeight,
                        childView.getRight() + mHeight,
                        childView.getBottom() + mHeight, mPaint);
                }
            } else {
                c.drawRect(childView.getRight(),
                    childView.getTop() - mHeight / 2,
                    childView.getRight() + mHeight / 2,
                    childView.getBottom() + mHeight / 2, mPaint);
            }
        }
    }

    public void onLinearDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int pos;
        boolean isDraw;
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            pos = parent.getChildAdapterPosition(childView);
            // pos is an adapter position, so it is compared with the adapter's item count.
            isDraw = pos < itemCount - 1 || (pos == itemCount - 1 && mDrawLastItem);
            // With itemCount 5, positions 0 to 3 always get a divider and position 4 gets one only
            // if mDrawLastItem is true.
            if (isDraw) {
                if (manager.getOrientation() == RecyclerView.VERTICAL) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    // The divider spans the list's content width minus the margins; with width
                    // 1080, no padding and margins of 16, it runs from 16 to 1064.
                    float left = parent.getPaddingLeft() + mMarginLeft;
                    float right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;
                    // The divider starts below the child's bottom margin, so it fills the gap that
                    // getLinearItemOffsets reserved after the item.
                    float top = childView.getBottom() + params.bottomMargin;
                    c.drawRect(left, top, right, top + mHeight, mPaint);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    // In horizontal lists the left and right margins are used as top and bottom
                    // insets of the vertical divider.
                    int top = parent.getPaddingTop() + mMarginLeft;
                    int bottom = parent.getHeight() - parent.getPaddingBottom() - mMarginRight;
                    int left = childView.getRight() + params.rightMargin;
                    c.drawRect(left, top, left + mHeight, bottom, mPaint);
                }
            }
        }
    }

    /**
     * Gives the span count for a grid and 1 for any other layout manager.
     */
    private int getLineCount(RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else {
            return 1;
        }
    }

}
