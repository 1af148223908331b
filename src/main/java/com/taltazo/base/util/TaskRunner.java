package com.taltazo.base.util;

import com.taltazo.base.thread.MainThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on the thread kind asked for.
 */
public final class TaskRunner {

    public enum ThreadType {
        /** the main (UI) thread */
        UI,
        /** a background thread for disk or network work */
        IO
    }

    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void run(Runnable task, ThreadType type) {
        if (type == ThreadType.IO) {
            IO_EXECUTOR.execute(task);
        } else {
            MainThread.post(task);
        }
    }
}
