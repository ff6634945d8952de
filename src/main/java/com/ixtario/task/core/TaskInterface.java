package com.ixtario.task.core;

import android.content.Context;

import com.ixtario.task.util.TaskItem;

/**
 * What the task list (TaskListAdapter) asks of the screen that shows it.
 */
public interface TaskInterface {

    /**
     * First view type of the list; task rows take this plus 1 or 2.
     */
    int getBaseTypeIdentify();

    Context getContext();

    /**
     * Number of tasks to show, 0 or less for a paged list.
     */
    int getLimit();

    /**
     * @param errorType 0 refresh, 1 load more, 2 task report
     */
    void onError(int errorType, int errorCode, String errorMessage);

    /**
     * The first page arrived; more is true when further pages may exist.
     */
    void onRefreshed(boolean more);

    void onMoreLoaded();

    /**
     * A task's status changed and its row must be drawn again.
     */
    void updateTaskStatus(TaskItem task);
}
