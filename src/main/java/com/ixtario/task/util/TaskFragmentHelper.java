/*
 * Carries the UI logic of a task-list fragment, which forwards its lifecycle calls here.
 * onCreateView picks one of two layouts from the fragment's item limit, and onViewCreated finds
 * the list and refresh views, builds the adapter through initTaskView and schedules the first
 * refresh. The adapter's callbacks feed results back into the refresh layout, the footer and the
 * fragment, while start, pause, resume and stop pass through to the adapter's injector. A limit
 * above zero gives an embedded list without nested scrolling; zero or less gives a pull-to-refresh
 * list that loads the next page when scrolled to its end.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtario.task.core.TaskAdapter;
import com.ixtario.task.core.TaskFragment;
import com.ixtario.task.core.TaskListView;
import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.ui.ColorFullToast;

public class TaskFragmentHelper {

    /**
     * For a positive limit this is a detached instance created in onViewCreated, so its spinner
     * and enabled state are not shown on screen.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created once in initTaskView and null until then, which is why the lifecycle methods check
     * it before use.
     */
    private TaskAdapter adapter;
    private TaskFragment taskFragment;
    private TaskListView taskListView;
    /**
     * Bound to the thread that constructs the helper, and refresh posts its delayed work here.
     */
    private Handler handler = new Handler();

    public TaskFragmentHelper(TaskFragment fragment) {
        this.taskFragment = fragment;
    }

    private void checkInit() {
    }

    public Context getContext() {
        return taskFragment.getContext();
    }

    public Object getEnterTransition() {
        return null;
    }

    public void initTaskView() {
        // Without a context no decoration or adapter is built, so the list stays empty.
        if (getContext() == null) return;
        XItemDecoration itemDecoration = new XItemDecoration(getContext(),
                1, 1, 1, 0, Color.parseColor("#dadada"),
                0, 0, 0, 0);
        taskListView.addItemDecoration(itemDecoration);

        // The adapter and the scroll listener are created only when the view has no adapter yet.
        if (taskListView.getAdapter() == null) {
            final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // The anonymous TaskListAdapter links back to this helper, and its callbacks reach the
            // fragment, the refresh layout and the outer TaskAdapter held in adapter. The boolean
            // argument passed after it is true only for a list with no positive limit.
            adapter = new TaskAdapter(new TaskListAdapter(taskFragment.getImageLoader()) {
                @Override
                public int getBaseTypeIdentify() {
                    return 0;
                }

                @Override
                public Context getContext() {
                    return TaskFragmentHelper.this.getContext();
                }

                @Override
                public int getLimit() {
                    // The limit is read from the fragment on each call and never cached.
                    return taskFragment.getItemsLimit();
                }

                @Override
                public void onError(int errorType, int errorCode, String errorMessage) {
                    TaskLogger.log("onError:", errorType, errorCode, errorMessage);
                    // Code 6 is checked before the type, so it always clears the stored login and
                    // notifies the fragment. Other codes reach the fragment only for types 0 and 2
                    // and are otherwise just logged. For example, IdentityCheckTask's (2, 6) goes
                    // to onLoginExpired.
                    if (errorCode == 6) {
                        XPandTaskAgent.clearLoginHistory();
                        taskFragment.onLoginExpired();
                    } else if (errorType == 0 || errorType == 2) {
                        taskFragment.onError(errorType, errorCode, errorMessage);
                    }
                }

                @Override
                void showSucceedToast(TaskItem task) {
                    // The fragment's own handling takes precedence, and the toast is shown only
                    // when onTaskFinished returns false.
                    if (!taskFragment.onTaskFinished(task.getTaskiid(), task.getTaskname(), task.getAward())) {
                        ColorFullToast.showToast(getContext(), "恭喜完成" + task.getTaskname() + "任务: +" + task.getAward(), false, 0, 0);
                    }
                }

                @Override
                public void onRefreshed(boolean more) {
                    TaskLogger.log("onRefreshed:", more);
                    // The spinner stops whether or not more items exist.
                    swipeRefreshLayout.setRefreshing(false);
                    if (more) {
                        // When the list end is already visible after a refresh, no scroll will
                        // come to trigger the next page, so loading starts here. Pull-to-refresh
                        // is turned off until onMoreLoaded.
                        if (adapter.isEnableFooter() && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && adapter.getItemCount() > 0) {
                            swipeRefreshLayout.setEnabled(false);
                            adapter.loadingMore();
                        }
                    } else {
                        adapter.noMore();
                    }
                    // The footer row is not a task, so it is left out of the count: with a footer
                    // and 11 rows the fragment is told 10.
                    taskFragment.onRefreshed(adapter.isEnableFooter() ? adapter.getItemCount() - 1 : adapter.getItemCount());
                }

                @Override
                public void onMoreLoaded() {
                    // Turns pull-to-refresh back on after onRefreshed or the scroll listener
                    // disabled it before loadingMore.
                    swipeRefreshLayout.setEnabled(true);
                }

                @Override
                public void updateTaskStatus(TaskItem tasksItem) {
                    adapter.notifyUpdate(tasksItem);
                }

            }, taskFragment.getItemsLimit() <= 0) {

                // This two-argument onError belongs to the outer TaskAdapter and is separate from
                // the three-argument one above. Every code except 6 is only logged.
                @Override
                public void onError(int errorCode, String errorMessage) {
                    TaskLogger.log("onError:", errorCode, errorMessage);
                    // A code of 6 is handled the same way as an expired identity above.
                    if (errorCode == 6) {
                        XPandTaskAgent.clearLoginHistory();
                        taskFragment.onLoginExpired();
                    }
                }
            };
            // A limited list is embedded with nested scrolling off, so the enclosing scrolling
            // parent moves it as a whole.
            if (taskFragment.getItemsLimit() > 0) {
                taskListView.setNestedScrollingEnabled(false);
            }
            taskListView.setAdapter(adapter);
            taskListView.setLayoutManager(manager);
            taskListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The next page loads when the last row becomes visible, but not during a
                    // refresh or an earlier load, so a run of scroll events starts at most one
                    // load. In an empty list both sides compare as -1, and only the count check
                    // stops a load there.
                    if (adapter.isEnableFooter() && !swipeRefreshLayout.isRefreshing() && !adapter.isLoading() && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && adapter.getItemCount() > 0) {
                        swipeRefreshLayout.setEnabled(false);
                        adapter.loadingMore();
                    }
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int limit = taskFragment.getItemsLimit();
        // The agent's shared application context is set the first time this runs, for later
        // XPandTaskAgent.getAppContext calls.
        if (XPandTaskAgent.appContext == null) {
            XPandTaskAgent.appContext = getContext().getApplicationContext();
        }
        // While the limited layout id is still 0, the host package name is handed to the agent,
        // and the id is read again below.
        if (getContext() != null && XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0) {
            XPandTaskAgent.setResPackageName(getContext().getPackageName());
        }
        // If the id is still 0, no view is created and the fragment receives null.
        if (XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0) {
            TaskLogger.log("缺少资源文件");
            return null;
        }
        TaskLogger.log("onCreateView with limit:", limit);

        // A positive limit inflates the limited layout, and anything else inflates the full list
        // layout.
        if (limit > 0) {
            if (XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0) {
                Toast.makeText(getContext(), "加载任务列表页面组件失败！", Toast.LENGTH_LONG).show();
            }
            return inflater.inflate(XPandTaskAgent.getXpand_fg_tasks_with_limit(), container, false);
        }
        if (XPandTaskAgent.getXpand_fg_tasks() == 0) {
            Toast.makeText(getContext(), "加载任务列表页面组件失败！", Toast.LENGTH_LONG).show();
        }
        return inflater.inflate(XPandTaskAgent.getXpand_fg_tasks(), container, false);
    }

    public void onDestroyView() {
    }

    public void onPause() {
        if (adapter != null) {
            // Pause, start and stop are passed unchanged to the adapter's injector once the
            // adapter exists.
            adapter.getInjector().onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
        if (adapter != null) {
            // A limited list that was paused is refreshed on return. The paused state is read
            // before onResume is passed on, and a list without a limit keeps its contents.
            if (adapter.getInjector().getLimit() > 0 && adapter.getInjector().isPaused()) {
                refresh();
            }
            adapter.getInjector().onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
        if (adapter != null) {
            adapter.getInjector().onStart();
        }
    }

    public void onStop() {
        if (adapter != null) {
            adapter.getInjector().onStop();
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without the list view, no refresh layout, adapter or refresh is set up, and adapter
        // stays null for the lifecycle methods.
        taskListView = (TaskListView) view.findViewById(XPandTaskAgent.getXpand_tasks());
        if (taskListView == null) {
            Toast.makeText(getContext(), "加载任务列表组件失败！", Toast.LENGTH_LONG).show();
            return;
        }
        final Context context = getContext();
        if (context == null) return;
        // Only a list without a positive limit uses the layout's pull-to-refresh view. A limited
        // list gets a detached one so the shared code can call it without checks.
        swipeRefreshLayout = (taskFragment.getItemsLimit() <= 0) ? (SwipeRefreshLayout) view.findViewById(XPandTaskAgent.getXpand_task_refresh()) : new SwipeRefreshLayout(context);
        // A pull reloads at once, unlike refresh, which waits 300 ms.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        });

        // initTaskView must run first so the adapter exists when the delayed refresh fires.
        initTaskView();
        refresh();
        if (XPandTaskAgent.isDebug()) checkInit();
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    /**
     * 刷新任务
     */
    public void refresh() {
        TaskLogger.log("Start refresh task ...");
        // 刷新列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.refresh();
            }
        }, 300);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public Boolean shouldShowRequestPermissionRationale(String permission) {
        return null;
    }

}
