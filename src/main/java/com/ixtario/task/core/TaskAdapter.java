/*
 * A RecyclerView adapter whose task rows are typed, created and bound by a TaskListAdapter
 * injector, with an optional footer row after the last task that shows load-more state. refresh
 * and loadingMore call the injector's fetch on a new background thread, then post to a Handler so
 * the task list is replaced or appended and the view is notified on the main thread. The result
 * code picks one of three Runnables for a full update, an empty result or a partial update. Each
 * Runnable then reports to the injector, and some also switch the footer to its no-more state.
 * Subclasses supply onError.
 */
package com.ixtario.task.core;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtario.task.util.TaskListAdapter;
import com.ixtario.task.util.TaskLogger;
import com.ixtario.task.util.TaskItem;
import com.ixtario.task.util.TaskListResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on the UI thread for every posted list change and notification to run there.
     */
    private Handler handler = new Handler();

    /**
     * Changed only inside postUpdate's posted runnable: replaced on refresh, appended on load
     * more.
     */
    private List<TaskItem> normalTasks = new ArrayList<>();
    /**
     * Created once and returned for every footer request, so isLoading and noMore always act on
     * that same instance.
     */
    private FooterHolder footerHolder;
    private boolean enableFooter = true;
    private TaskListAdapter injector;

    public TaskAdapter(TaskListAdapter injector, boolean enableFooter) {
        this.injector = injector;
        this.enableFooter = enableFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last task is the footer and has type 0. Injector types must
        // therefore be nonzero, or onCreateViewHolder would build a footer for a task row.
        if (position == normalTasks.size()) return 0;
        return injector.getType(normalTasks.get(position));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer position has no task to bind.
        if (normalTasks.size() <= position) return;

        if (holder instanceof NodesTaskHolder) {

        }

        // Assumes every non-footer holder the injector creates is a NormalTaskHolder.
        injector.bindViewHolder((NormalTaskHolder) holder, normalTasks.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return injector.createViewHolder(parent, viewType);
        } else {
            if (footerHolder == null) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(XPandTaskAgent.getXpand_item_footer(), parent, false);

                footerHolder = new FooterHolder(itemView);
            }

            return footerHolder;
        }
    }

    @Override
    public int getItemCount() {
        // The footer counts only when enabled and the list is non-empty: 5 tasks give 6 items, 0
        // tasks give 0.
        return enableFooter && normalTasks.size() != 0 ? normalTasks.size() + 1 : normalTasks.size();
    }


    private void loadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Pair<Integer, TaskListResponse> result = injector.loadMore();
                if (result == null) {
                    handler.post(new NullUpdateRunnable(true));
                    return;
                }

                // Code 0 appends the data and does a full update, code 1 posts no data, and any
                // other code appends the data and does a partial update.
                switch (result.first) {
                    case 0:
                        postUpdate(result.second.getData(), false, new UIUpdateRunnable(false));
                        break;

                    case 1:
                        handler.post(new NullUpdateRunnable(false));
                        break;

                    default:
                        postUpdate(result.second.getData(), false, new PartUIUpdateRunnable(false));
                        break;
                }

                // After the update has been posted, a nonzero response code is also passed to
                // onError on the handler thread, with an empty reason.
                final int code = result.second.getCode();
                if (code != 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(code, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The list is changed inside the posted runnable, just before update.run, so notifications see
     * the new data on the same thread. With replace, the given list object itself becomes the
     * adapter's list.
     */
    private void postUpdate(final List<TaskItem> data, final boolean replace, final Runnable update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (replace) normalTasks = data; else normalTasks.addAll(data);
                update.run();
            }
        });
    }

    /**
     * Notifies the whole list, reports a refresh as unsuccessful or a load as finished, and then
     * always marks the footer as no more.
     */
    public class PartUIUpdateRunnable implements Runnable {
        boolean isRefresh;

        public PartUIUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            notifyDataSetChanged();

            if (isRefresh) {
                injector.onRefreshed(false);
            } else {
                injector.onMoreLoaded();
            }

            noMore();
        }
    }

    /**
     * Sends no notification because the list did not change. A refresh reports failure and leaves
     * the footer alone; a load reports completion and marks the footer as no more.
     */
    public class NullUpdateRunnable implements Runnable {
        boolean isRefresh;

        public NullUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            if (isRefresh) {
                injector.onRefreshed(false);
            } else {
                injector.onMoreLoaded();
                noMore();
            }
        }
    }

    /**
     * A refresh reports success and leaves the footer alone; a load marks the footer as no more
     * before reporting completion.
     */
    public class UIUpdateRunnable implements Runnable {
        boolean isRefresh;

        public UIUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            notifyDataSetChanged();

            if (isRefresh) {
                injector.onRefreshed(true);
            } else {
                noMore();
                injector.onMoreLoaded();
            }
        }
    }


    public abstract void onError(int code, String reason);


    public boolean isEnableFooter() {
        return enableFooter;
    }

    /**
     * True only between loadingMore and the next noMore; false before any footer has been created.
     */
    public boolean isLoading() {
        return footerHolder != null && footerHolder.getState() == FooterHolder.STATE_LOADING;
    }

    /**
     * The footer shows loading before the background fetch starts.
     */
    public void loadingMore() {
        if (footerHolder != null) {
            footerHolder.loading();
        }
        loadMore();
    }

    public void noMore() {
        if (footerHolder != null) {
            footerHolder.noMore();
        }
    }

    /**
     * Finds the item with equals, refreshes only that row, and does nothing if the item is absent.
     */
    public void notifyUpdate(TaskItem currentItem) {
        int i = normalTasks.indexOf(currentItem);

        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    /**
     * Starts in STATE_NORMAL; loading and noMore are its only state changes, and both touch views,
     * so they must run on the UI thread.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_NO_MORE = 2;

        ProgressBar progressBar;
        TextView textView;
        private int mState = STATE_NORMAL;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(XPandTaskAgent.getXpand_load_more_loading());
            textView = itemView.findViewById(XPandTaskAgent.getXpand_load_more_status());
        }

        public int getState() {
            return mState;
        }

        public void loading() {
            synchronized (this) {
                mState = STATE_LOADING;
            }

            textView.setVisibility(View.VISIBLE);
            // Fixed status text shown while a load is in progress.
            textView.setText("加载中请稍后");

            progressBar.setVisibility(View.VISIBLE);
        }

        public void noMore() {
            synchronized (this) {
                mState = STATE_NO_MORE;
            }

            textView.setVisibility(View.VISIBLE);
            // Fixed status text for the end of the list; the spinner is removed from layout.
            textView.setText("已经到底了");

            progressBar.setVisibility(View.GONE);
        }

    }

    public TaskListAdapter getInjector() {
        return injector;
    }

    /**
     * Replaces the whole list. The result code picks the Runnable as in loadMore, but with
     * isRefresh true, so the outcome goes to the injector's onRefreshed.
     */
    public void refresh() {
        TaskLogger.log("Start refresh ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Pair<Integer, TaskListResponse> result = injector.refresh();
                switch (result.first) {
                    case 0:
                        postUpdate(result.second.getData(), true, new UIUpdateRunnable(true));
                        break;

                    case 1:
                        handler.post(new NullUpdateRunnable(true));
                        break;

                    default:
                        postUpdate(result.second.getData(), true, new PartUIUpdateRunnable(true));
                        break;
                }
            }
        }).start();
    }
}
