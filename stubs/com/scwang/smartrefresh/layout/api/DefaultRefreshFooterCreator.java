// Stand-in for SmartRefreshLayout 1.x DefaultRefreshFooterCreator (library not served here): makes the footer of layouts that declare none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
