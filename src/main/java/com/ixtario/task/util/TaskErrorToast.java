/*
 * Runs on the main thread after a finish report fails. It passes the code and message to the
 * callback's onError as type 2, then shows a long toast carrying the numeric code.
 */
package com.ixtario.task.util;

import android.widget.Toast;

import com.ixtario.task.core.XPandTaskAgent;

class TaskErrorToast implements Runnable {
    final TaskReportRunnable reportTask;
    final int code;
    final String message;

    TaskErrorToast(TaskReportRunnable reportTask, int code, String message) {
        this.reportTask = reportTask;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        reportTask.callback.onError(2, code, message);
        // The toast uses the agent's application context rather than an activity.
        Toast.makeText(XPandTaskAgent.getAppContext(), "[code: " + code + "]任务失败！", Toast.LENGTH_LONG).show();
    }
}
