// Stand-in for SmartRefreshLayout 1.x RefreshFooter (library not served here): a pull-up load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** @return whether the footer shows the no-more-data state itself */
    boolean setNoMoreData(boolean noMoreData);
}
