/*
 * Runs in the background to probe a task-list request and detect an expired login. The callback's
 * limit decides which request is sent. If the reply map holds code 6 under "c", it is reported
 * through the callback's onError with type 2, and TaskFragmentHelper treats that as a login
 * expiry.
 */
package com.ixtario.task.util;

import android.util.Pair;

import com.ixtario.task.core.TaskError;

import java.util.Map;

// 身份检测任务
class LoginCheckTask implements Runnable {
    final TaskListAdapter callback;

    LoginCheckTask(TaskListAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Pair<TaskError, Map> logResult;
        // A limit of zero or less selects requestMoreTasks, and any positive limit selects
        // requestSimpleLogList.
        if (callback.getLimit() <= 0) {
            logResult = TaskApi.requestMoreTasks(callback.getToken(), callback.getSdkUId());
        } else {
            logResult = TaskApi.requestSimpleLogList(callback.getToken(), callback.getSdkUId());
        }

        if (logResult.second != null && logResult.second.containsKey("c")) {
            Object code = logResult.second.get("c");
            if (code != null) {
                int codeVal = Double.valueOf(code.toString()).intValue();
                if (codeVal == 6) { // 身份问题
                    callback.onError(2, codeVal, "身份过期");
                }
            }
        }
    }
}
