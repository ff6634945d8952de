/*
 * Takes the task the callback marks as in progress and picks the package to check for it. It then
 * asks the callback to verify that task within a time budget.
 */
package com.ixtario.task.util;

/**
 * 检查应用是否在运行
 */
class TaskCheckRunnable implements Runnable {
    final TaskListAdapter callback;

    TaskCheckRunnable(TaskListAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.getTaskIsDoing() == null) return;
        final TaskItem task = callback.getTaskIsDoing();
        String packageName;
        // Type 1 tasks are checked against the fixed Constants.WECHAT_PACKAGE, and every other
        // type is checked against the task's own package name.
        if (task.getTasktype() == 1) {
            packageName = Constants.WECHAT_PACKAGE;
        } else {
            packageName = task.getPackageName();
        }

        long useTime = task.getUseTime() * 1000; //秒转毫秒
        // The budget adds 3000 ms to the required time, so a useTime of 30 seconds gives 30000 +
        // 3000 = 33000 ms.
        callback.checkIsDoingTask(packageName, task, useTime + 3000);
    }
}
