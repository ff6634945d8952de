/*
 * A RecyclerView adapter that wraps another adapter and passes counts, view types, holder creation
 * and observer registration to it. Each bind first reverts earlier changes on the holder's view,
 * binds through the wrapped adapter, and then applies the configured changes and click rules for
 * that position. At the first and last positions, every field of the adapter given through
 * setNewProxyAdapter is first copied into the wrapped adapter. With no wrapped adapter, the count
 * is 0 and no holders are created.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;
import com.ixtario.ad.util.Logger2;

public class RecyclerAdapterInterceptor extends RecyclerView.Adapter {

    private ObjectCopier objectCopier;

    // 字段
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Gives the changes and rules for every bind; while it is null, binds only revert and pass
     * through.
     */
    private RenderConfig absListBean;
    /**
     * Source of the field copy done at the edge positions in onBindViewHolder; it must be set
     * before those positions are bound.
     */
    private RecyclerView.Adapter newProxyAdapter;

    private RecyclerView recyclerView;

    public RecyclerAdapterInterceptor(RecyclerView.Adapter wrappedAdapter, RecyclerView recyclerView) {
        this.wrappedAdapter = wrappedAdapter;
        this.recyclerView = recyclerView;
        objectCopier = new ObjectCopier();
    }

    /**
     * Applies only changes whose parsed row equals the adapter position, as in the list version.
     */
    private void renderItems(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.itemView == null) {
            return;
        }

        if (absListBean == null) {
            return;
        }
        List<RenderItem> changes = absListBean.getChanges();


        if (changes == null) {
            return;
        }

        for (int i = 0; i < changes.size(); i++) {
            RenderItem change = changes.get(i);
            RowSortInfo rowSortInfo = RowSortInfo.fromViewPath(change);
            if (rowSortInfo.getRow() == position) {
                ViewRenderUtils.renderListView(viewHolder.itemView, change, rowSortInfo);
            }
        }
    }

    /**
     * Unlike the list version, clicks are bound with bindViewClick on the item view alone, with no
     * parent view group.
     */
    private void renderGroupItems(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.itemView == null) {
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
                ViewRenderUtils.bindViewClick(viewHolder.itemView, rule, rowSortInfo);
            }
        }
    }


    /**
     * The log line reads the superclass name, so the given adapter's class must have a superclass;
     * any adapter subclass does.
     */
    public void setNewProxyAdapter(RecyclerView.Adapter newProxyAdapter) {
        this.newProxyAdapter = newProxyAdapter;
        if (newProxyAdapter != null) {
            Logger2.logLongError("AdapterInterceptor", "setNewProxyAdapter -------- super class = " + newProxyAdapter.getClass().getSuperclass().getName());
        }
    }

    public void setAbsListBean(RenderConfig absListBean) {
        this.absListBean = absListBean;
        Logger2.logLongError("AdapterInterceptor", "setAbsListBean: ");
    }

    @Override
    public int getItemCount() {
        Logger2.logLongError("AdapterInterceptor", "getItemCount: ");
        if (wrappedAdapter != null) {
            return wrappedAdapter.getItemCount();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        Logger2.logLongError("AdapterInterceptor", "getItemViewType -------- "+ position);
        if (wrappedAdapter != null) {
            return wrappedAdapter.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        Logger2.logLongError("AdapterInterceptor", "Intercepted onBindViewHolder." + pos);
        try {
            AbsListAdapterInterceptor.revertItems(holder.itemView);

            if (wrappedAdapter != null) {
                Logger2.logLongError("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter");
                // With 10 items the copy runs when position 0 or 9 is bound and not for positions
                // 1 to 8. A null newProxyAdapter makes copyFields throw here; the catch logs it,
                // and the bind and render for that position are skipped.
                if (pos == 0 || pos == getItemCount() - 1) {
                    Logger2.logLongError("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter start");
                    objectCopier.copyFields(newProxyAdapter, wrappedAdapter);
                    Logger2.logLongError("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter end");
                }
                wrappedAdapter.onBindViewHolder(holder, pos);
            }

            renderItems(holder, pos);
            renderGroupItems(holder, pos);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.logLongError("AdapterInterceptor", "onCreateViewHolder: viewType = " + viewType);
        Log.e("AdapterInterceptor", "1111onCreateViewHolder: viewType = " + viewType);
        if (wrappedAdapter != null) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        // With no wrapped adapter this returns null, though getItemCount then reports 0.
        return null;
    }

    /**
     * Observers go to the wrapped adapter, so its change notifications reach the RecyclerView
     * directly.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        Logger2.logLongError("AdapterInterceptor", "registerAdapterDataObserver -------- " );
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        Logger2.logLongError("AdapterInterceptor", "unregisterAdapterDataObserver -------- " );
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}
