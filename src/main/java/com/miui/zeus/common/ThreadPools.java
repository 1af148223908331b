/*
 * One shared pool of two daemon threads named zeus-pool, fed by an unbounded queue.
 */
package com.miui.zeus.common;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background executor for the plugin manager's network work.
 */
public final class ThreadPools {

    /**
     * Core and maximum size are both 2 and the queue has no bound, so the pool never grows past
     * two threads and never rejects a task; extra work waits in line.
     */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "zeus-pool");
            // Daemon threads do not keep the process's JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPools() {
    }

}
