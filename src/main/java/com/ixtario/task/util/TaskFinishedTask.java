/*
 * Runs on the main thread after a finish report succeeds. It updates the task's row, sets the
 * shared task status to 1 and shows the success toast when the report asked for one.
 */
package com.ixtario.task.util;

// 任务完成
class TaskFinishedTask implements Runnable {
    final TaskReportRunnable reportTask;

    TaskFinishedTask(TaskReportRunnable reportTask) {
        this.reportTask = reportTask;
    }

    @Override
    public void run() {
        reportTask.callback.updateTaskStatus(reportTask.task);
        // This holds the same monitor as the failure path in TaskReportRunnable, which writes the
        // same status under it.
        synchronized (reportTask.callback) {
            reportTask.callback.getTaskStatus().set(1);
            if (reportTask.showToast) {
                // 显示完成任务提示
                reportTask.callback.showSucceedToast(reportTask.task);
            }
        }
    }
}
