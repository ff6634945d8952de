package com.rendator.common.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.rendator.common.R;

public final class SmartRefreshAgent {

    /**
     * 设置全局默认的 Header 和 Footer
     */
    public static void setGobalHeaderAndFooter() {
        // These creators are static defaults shared by every SmartRefreshLayout. Call this before
        // the layouts that should use them are created.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new d() {
            @Override
            public g createRefreshHeader(Context context, j layout) {
                // Inflated with no parent, so the root's layout parameters from the XML are not
                // applied. The cast fails at runtime unless that root implements g.
                g header = (g) LayoutInflater.from(context).inflate(R.layout.common_include_refresh_header, null);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((new b() {
            @Override
            public f createRefreshFooter(Context context, j layout) {
                // The cast fails at runtime unless the root of this layout implements f.
                f footer = (f) LayoutInflater.from(context).inflate(R.layout.common_include_refresh_footer, null);
                return footer;
            }
        }));
    }

}
