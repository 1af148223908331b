/*
 * A single static instance owns one timer thread. schedule marks the task running and keeps its
 * future keyed by the task. cancel marks the task stopped and cancels that future.
 */
package com.privevia.assemble.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs ScheduledTasks periodically on one daemon timer thread.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    /**
     * With one thread, tasks run one after another. A slow execute delays the others, and runs of
     * the same task never overlap.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskScheduler");
            // Daemon, so the timer thread alone does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * A concurrent map, so schedule and cancel can run on different threads without extra locking.
     */
    private final Map<ScheduledTask, ScheduledFuture<?>> futures = new ConcurrentHashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final ScheduledTask task, long delayMs, long periodMs) {
        task.running = true;
        // Fixed rate: with delay 1000 and period 5000, runs start near 1 s, 6 s and 11 s. A run
        // that overruns only delays the next start. If execute throws, the executor stops the
        // later runs of that task.
        futures.put(task, executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, delayMs, periodMs, TimeUnit.MILLISECONDS));
    }

    /**
     * Stops the task; null or a task that is not scheduled is ignored.
     */
    public void cancel(ScheduledTask task) {
        if (task == null) {
            return;
        }
        task.running = false;
        ScheduledFuture<?> future = futures.remove(task);
        if (future != null) {
            // false lets a run already in progress finish. Only later runs are dropped.
            future.cancel(false);
        }
    }
}
