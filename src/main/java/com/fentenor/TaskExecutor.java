/*
 * One process-wide pool of five threads runs submitted tasks; the holder class creates it lazily
 * on the first getInstance. Tasks beyond five wait in the pool's unbounded queue.
 */
package com.fentenor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static class TaskExecutorHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.instance;
    }

    private ExecutorService executor;

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(5);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }


}
