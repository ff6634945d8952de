/*
 * Checks once whether the support-library RecyclerView class can be loaded and caches the answer
 * in a volatile three-state field, so later calls skip the Class.forName lookup. The first call
 * runs the lookup, stores AVAILABLE or UNSUPPORTED, then recurses to read it; a load failure is
 * logged and treated as unavailable.
 */
package com.fentenor;

import com.ixtario.ad.util.Logger2;

/**
 * 检测 RecyclerView 类是否可用的静态检测类，结果缓存在 state 中
 *
 * @hide
 */
public class RecyclerViewChecker {
    private static final int DEFAULT = 0;
    private static final int AVAILABLE = 1;
    private static final int UNSUPPORTED = 2;

    private static volatile int state = DEFAULT;

    public static boolean isRecyclerViewAvailable() {
        switch (state) {
            case AVAILABLE:
                return true;
            case UNSUPPORTED:
                return false;
            case DEFAULT:
                initState();
                return isRecyclerViewAvailable();
        }
        return false;
    }

    private static void initState() {
        state = checkRecyclerViewClass() ? AVAILABLE : UNSUPPORTED;
    }

    private static boolean checkRecyclerViewClass() {
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
            return true;
        } catch (Throwable ignored) {
            Logger2.logThrowable(ignored);
            return false;
        }
    }
}
