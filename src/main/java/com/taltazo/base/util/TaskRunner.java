package com.taltazo.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread (the only thread kind callers ask for).
 */
public final class TaskRunner {

    public enum ThreadType {
        /** a background thread for disk or network work */
        IO
    }

    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void run(Runnable task, ThreadType type) {
        IO_EXECUTOR.execute(task);
    }
}
