package com.rendator.common.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.rendator.common.R;

public final class SmartRefreshAgent {

    /**
     * 设置全局默认的 Header 和 Footer
     */
    public static void setGobalHeaderAndFooter() {
        // These creators are static defaults shared by every SmartRefreshLayout. Call this before
        // the layouts that should use them are created.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Inflated with no parent, so the root's layout parameters from the XML are not
                // applied. The cast fails at runtime unless that root implements RefreshHeader.
                return (RefreshHeader) LayoutInflater.from(context).inflate(R.layout.common_include_refresh_header, null);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The cast fails at runtime unless the root of this layout implements RefreshFooter.
                return (RefreshFooter) LayoutInflater.from(context).inflate(R.layout.common_include_refresh_footer, null);
            }
        }));
    }

}
