package com.fentenor;

import android.view.View;
import android.view.ViewGroup;
import com.ixtario.ad.util.Logger2;

/**
 * 检测 SwipeRefreshLayout 类是否可用的静态检测类，结果缓存在 state 中
 *
 * @hide
 */
public class SwipeRefreshChecker {

    private static final int DEFAULT = 0;
    private static final int AVAILABLE = 1;
    private static final int UNSUPPORTED = 2;

    /**
     * Volatile so the cached result is visible across threads. Concurrent first calls may both run
     * the lookup and store the same result.
     */
    private static volatile int state = DEFAULT;


    /**
     * 当 view 为 CircleImageView 时，返回父view中另外一个子view
     *
     * @return 返回另外一个可用的子view;
     */
    public static View findOtherChild(View parent, View view) {
        // In every case other than finding a sibling, view itself is returned.
        if (!isSwipeRefreshAvailable()) {
            return view;
        }

        if (!isCircleImageView(view)) {
            return view;
        }

        if (!(parent instanceof ViewGroup)) {
            return view;
        }

        ViewGroup group = (ViewGroup) parent;
        int count = group.getChildCount();
        View child = null;
        //查找其他的子view;
        for (int i = 0; i < count; i++) {
            // Returns the first child that is not view. If view is the only child, view is returned.
            child = group.getChildAt(i);
            if (child != view) {
                return child;
            }
        }
        return view;
    }

    public static boolean isSwipeRefreshAvailable() {
        switch (state) {
            case AVAILABLE:
                return true;
            case UNSUPPORTED:
                return false;
            case DEFAULT:
                initState();
                return isSwipeRefreshAvailable();
        }
        return false;
    }

    private static boolean isCircleImageView(View view) {
        if (view == null) {
            return false;
        }
        // Matches the exact class name, so subclasses are not treated as CircleImageView.
        return view.getClass().getName().equals("android.support.v4.widget.CircleImageView");
    }

    private static void initState() {
        state = checkSwipeRefreshClass() ? AVAILABLE : UNSUPPORTED;
    }

    private static boolean checkSwipeRefreshClass() {
        try {
            Class.forName("android.support.v4.widget.SwipeRefreshLayout");
            return true;
        } catch (Throwable ignored) {
            Logger2.logThrowable(ignored);
            return false;
        }
    }

}
