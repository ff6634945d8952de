package com.fentenor;

import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;

/**
 * Tabs of a TabHost seen from inside it.
 */
public class TabHelper {

    /**
     * The current tab of the TabHost that holds view, or defaultTab when none does.
     */
    public static int getCurrentTab(View view, int defaultTab) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof TabHost) {
                return ((TabHost) parent).getCurrentTab();
            }
            parent = parent.getParent();
        }
        return defaultTab;
    }
}
