/*
 * Runs in the background to start the server log for one task and to watch the reply for an
 * expired identity. It sends the task id with the callback's token and SDK user id to
 * TaskApi.startTaskLog, reads the "c" code from the reply map, and reports code 6 as an error of
 * type 2.
 */
package com.ixtario.task.util;

import android.util.Pair;

import com.ixtario.task.core.TaskError;

import java.util.Map;

class IdentityCheckTask implements Runnable {
    final TaskListAdapter callback;
    final TaskItem task;

    IdentityCheckTask(TaskListAdapter callback, TaskItem task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public void run() {
        final Pair<TaskError, Map> logResult;
        logResult = TaskApi.startTaskLog(task.getTaskiid(), callback.getToken(), callback.getSdkUId());

        if (logResult.second != null && logResult.second.containsKey("c")) {
            Object code = logResult.second.get("c");
            if (code != null) {
                // Parsing through Double accepts both "6" and "6.0", and intValue truncates 6.0 to
                // 6. A value that is not numeric throws NumberFormatException here.
                int codeVal = Double.valueOf(code.toString()).intValue();
                if (codeVal == 6) { // 身份问题
                    callback.onError(2, codeVal, "身份过期");
                }
            }
        }
    }
}
