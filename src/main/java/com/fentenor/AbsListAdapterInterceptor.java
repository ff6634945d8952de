/*
 * Wraps an existing ListAdapter so that each row view it produces is first cleared of earlier
 * changes and then has the configured changes and click bindings applied for its position. Every
 * data and observer call goes straight to the wrapped adapter; only getView adds work. In getView
 * the order is fixed: revert the recycled view, let the wrapped adapter fill it, render changes,
 * then bind group clicks. The RenderConfig given through setAbsListBean is shared by all later
 * getView calls, and a null config turns rendering off.
 */
package com.fentenor;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;
import com.ixtario.ad.util.Logger2;

/**
 * Wraps a ListAdapter and renders the configured changes on the views it returns.
 */

public class AbsListAdapterInterceptor implements ListAdapter {

    // 字段
    private android.widget.ListAdapter adapter;
    /**
     * Supplies the change list and rule list for every row; it stays null until setAbsListBean is
     * called, and until then rows pass through unchanged.
     */
    private RenderConfig absListBean;

    // Marks the empty placeholder view so it is never handed back to the wrapped adapter.
    private static final Object BLANK_VIEW_TAG = new Object();

    /**
     * Package-private, so instances are created from inside this package. A null adapter fails
     * here with NullPointerException at getClass().
     */
    AbsListAdapterInterceptor(ListAdapter adapter) {
        Logger2.logLongError("AbsListInterceptor", "AbsListAdapterInterceptor -------- init  adapter name = "
                + adapter.getClass().getName());
        this.adapter = adapter;
    }

    /**
     * Undoes earlier changes on a view before it is reused. The revert data is looked up by the
     * current activity and the view itself, so nothing happens while there is no current activity.
     * The result goes to a new ListViewRenderer even when it is null.
     */
    public static void revertItems(View view) {
        if (view == null) {
            return;
        }
        Activity activity = RenderManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        List revertList = AdhocManager.getInstance().getRevertManager().takeListRevertData(activity, view);
        if (revertList == null) {
            Logger2.logLongError("AbsListInterceptor", "revertItems -------- revert list is empty.");
        } else {
            Logger2.logLongError("AbsListInterceptor", "revertItems -------- revert list size = "
                    + revertList.size());
        }
        ListViewRenderer listViewRenderer = new ListViewRenderer();
        listViewRenderer.renderAll(revertList);
    }

    /**
     * Only changes whose parsed row equals the position are applied. For example, a change whose
     * path gives row 3 touches the view only when position 3 is bound, and positions 0 to 2 are
     * left alone.
     */
    private void renderItems(View view, int position) {
        if (view == null) {
            return;
        }

        if (absListBean == null) {
            return;
        }
        List<RenderItem> changes = absListBean.getChanges();

        if (changes == null || changes.isEmpty()) {
            return;
        }
        Logger2.logLongError("AbsListInterceptor", "renderItems -------- resettag start");
        Logger2.logLongError("AbsListInterceptor", "renderItems -------- resettag end");
        // Every change is parsed again for each call, so the cost grows with the number of changes
        // times the number of bound rows.
        for (int i = 0; i < changes.size(); i++) {
            RenderItem change = changes.get(i);
            RowSortInfo rowSortInfo = RowSortInfo.fromViewPath(change);
            if (rowSortInfo.getRow() == position) {
                ViewRenderUtils.renderListView(view, change, rowSortInfo);
            }
        }
    }

    /**
     * Works like renderItems but uses the config's rules, and passes the parent so click bindings
     * can be made relative to the list.
     */
    private void renderGroupItems(View view, int position, ViewGroup group) {
        if (view == null) {
            return;
        }

        if (absListBean == null) {
            return;
        }

        List<StatPath> rules = absListBean.getRules();
        if (rules == null) {
            return;
        }

        for (int i = 0; i < rules.size(); i++) {
            StatPath rule = rules.get(i);
            RowSortInfo rowSortInfo = RowSortInfo.fromViewPath(rule);
            if (rowSortInfo.getRow() == position) {
                ViewRenderUtils.bindViewClickInGroup(view, rule, rowSortInfo, group);
            }
        }

    }


    /**
     * Swapping the config takes effect at the next getView; rows already on screen keep their
     * current rendering until they are bound again.
     */
    public void setAbsListBean(RenderConfig absListBean) {
        this.absListBean = absListBean;
        if (absListBean != null) {
            if (absListBean.getChanges() != null) {
                Logger2.logLongError("AbsListInterceptor", "setAbsListBean -------- change size = "
                        + absListBean.getChanges().size());
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = null;
        try {
            Logger2.logLongError("AbsListInterceptor", "getView -------- " + position);
            Logger2.logLongError("AbsListInterceptor", "view count -------- " + getCount());
            // A placeholder made by the catch block below must not reach the wrapped adapter as a
            // recycled view, so it is dropped and the wrapped adapter builds a new one.
            if (convertView != null && convertView.getTag() == BLANK_VIEW_TAG) {
                convertView = null;
            }
            // Revert runs before the wrapped adapter binds, so changes left from the view's
            // earlier position are gone before this row's data is written.
            revertItems(convertView);
            view = adapter.getView(position, convertView, parent);
            renderItems(view, position);
            renderGroupItems(view, position, parent);
            return view;
        } catch (Throwable t) {
            Logger2.logLongError("AbsListInterceptor", "getView -------- error at " + position + ": "
                    + android.util.Log.getStackTraceString(t));
            // The wrapped adapter already returned a view and a later render step threw; that view
            // is returned as it is, possibly only partly rendered.
            if (view != null) {
                return view;
            }
            // A failure before the wrapped adapter returns a view yields an empty View from the
            // current activity instead of propagating into the list.
            view = new View(RenderManager.getInstance().getCurrentActivity()); // 出错时直接使用一个空view
            // The tag lets the check at the top of getView spot this placeholder when the list
            // hands it back for reuse.
            view.setTag(BLANK_VIEW_TAG);
            return view;
        }
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

}
