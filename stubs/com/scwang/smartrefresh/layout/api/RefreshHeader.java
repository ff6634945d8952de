// Stand-in for SmartRefreshLayout 1.x RefreshHeader (library not served here): a pull-to-refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
}
