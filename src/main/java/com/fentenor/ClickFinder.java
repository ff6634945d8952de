package com.fentenor;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

/**
 * Finds the view that takes a click for a stat's target view, and tracks item clicks of lists.
 */
public class ClickFinder {

    /**
     * The target or its nearest clickable ancestor. Inside listView's rows, a row without a
     * clickable view up to the list gives listView itself, whose item clicks then count. Without
     * any clickable view the target is returned.
     */
    public static View findClickView(View target, AdapterView listView) {
        if (target == null) {
            return null;
        }
        View view = target;
        while (view != null) {
            if (view == listView || view.isClickable()) {
                return view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return listView != null ? listView : target;
    }

    /**
     * Puts a TrackedItemClickListener on the list, wrapping the list's own item-click listener
     * (or the one already there), and binds the stat to its row.
     */
    public static TrackedItemClickListener wrapItemClickListener(AdapterView listView, StatPath path) {
        AdapterView.OnItemClickListener current = listView.getOnItemClickListener();
        TrackedItemClickListener listener;
        if (current instanceof TrackedItemClickListener) {
            listener = (TrackedItemClickListener) current;
        } else {
            listener = new TrackedItemClickListener();
            listener.setListener(current);
            listView.setOnItemClickListener(listener);
        }
        listener.bindTrackName(path);
        return listener;
    }
}
