/*
 * Runs in the background to report one finished task to the server and hand the outcome to the
 * main thread. On success it marks the task done and posts TaskFinishedTask. On failure it stores
 * code + 10000 in the callback's task status and, if showToast is set, posts TaskErrorToast.
 */
package com.ixtario.task.util;

import android.util.Pair;

class TaskReportRunnable implements Runnable {

    final TaskItem task;
    final TaskListAdapter callback;
    final boolean showToast;


    TaskReportRunnable(TaskListAdapter callback, TaskItem task, boolean showToast) {
        this.callback = callback;
        this.task = task;
        this.showToast = showToast;
    }

    @Override
    public void run() {

        final String token = callback.getToken();
        final Long sdkUId = callback.getSdkUId();
        // The task lock is held for the whole check-and-report, and finally releases it even on
        // the early return or an exception.
        callback.getTaskLock().lock();
        try {
            // Because this is checked under the lock, a second report of the same task finds
            // status 1 and returns without calling the server.
            if (task.getStatus() != 0f) return;
            Pair<Integer, String> result = TaskApi.finishTask(task.getTaskiid(), token, sdkUId);
            int code = result.first;
            String message = result.second;
            if (code == Constants.STATUS_OK) {
                task.setStatus(1);
                callback.getMainHandler().post(new TaskFinishedTask(this));
            } else {

                // 上报失败
                synchronized (callback) {
                    // The 10000 offset keeps failures apart from the success value 1, so a server
                    // code of 3 is stored as 10003.
                    callback.getTaskStatus().set(code + 10000);
                    TaskLogger.log("上报失败：", code);
                    if (showToast) {
                        // 显示提示
                        callback.getMainHandler().post(new TaskErrorToast(this, code, message));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, so the task keeps status 0 and can be reported again.
            TaskLogger.logError(e);
        } finally {
            callback.getTaskLock().unlock();
        }
    }

}
