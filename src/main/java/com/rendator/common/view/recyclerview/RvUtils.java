/*
 * Helpers that give a RecyclerView a linear or grid layout manager, then shared tuning: no item
 * animations, fixed size, a 50-view cache and a high-quality drawing cache. Overloads taking an
 * XRecyclerView tune its inner RecyclerView and return the wrapper for chaining; the linear forms
 * without an orientation use vertical.
 */
package com.rendator.common.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RvUtils {
    private RvUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static XRecyclerView wrapLinearRecyclerView(XRecyclerView rv) {
        wrapLinearRecyclerView(rv.getRecyclerView(), LinearLayoutManager.VERTICAL);
        return rv;
    }

    public static RecyclerView wrapLinearRecyclerView(RecyclerView rv) {
        wrapLinearRecyclerView(rv, LinearLayoutManager.VERTICAL);
        return rv;
    }

    public static XRecyclerView wrapLinearRecyclerView(XRecyclerView rv, int orientaton) {
        wrapLinearRecyclerView(rv.getRecyclerView(), orientaton);
        return rv;
    }

    public static RecyclerView wrapLinearRecyclerView(RecyclerView rv, int orientaton) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(rv.getContext());
        // Only the linear setup asks the manager to recycle its children when the view detaches;
        // the grid setup leaves the default.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(orientaton);
        rv.setLayoutManager(layoutManager);
        wrapRecyclerView(rv);
        return rv;
    }

    public static XRecyclerView wrapGridRecyclerView(XRecyclerView rv, int spanCount) {
        wrapGridRecyclerView(rv.getRecyclerView(), spanCount);
        return rv;
    }

    public static RecyclerView wrapGridRecyclerView(RecyclerView rv, int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(rv.getContext(), spanCount);
        rv.setLayoutManager(layoutManager);
        wrapRecyclerView(rv);
        return rv;
    }

    private static RecyclerView wrapRecyclerView(RecyclerView rv) {
        // With no animator, inserts, removals and changes apply at once without animation.
        rv.setItemAnimator(null);
        // Assumes adapter changes never resize the RecyclerView itself, so a view sized by its
        // items would not grow or shrink.
        rv.setHasFixedSize(true);
        rv.getRecycledViewPool();
        rv.setItemViewCacheSize(50);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return rv;
    }
}
