/*
 * running is changed only by TaskScheduler in this package. It is volatile, so isRunning sees the
 * change from any thread.
 */
package com.privevia.assemble.scheduler;

/**
 * A job that TaskScheduler runs after a delay and then at a fixed period, on its timer thread,
 * until it is cancelled.
 */
public abstract class ScheduledTask {

    volatile boolean running;

    protected abstract void execute();

    public boolean isRunning() {
        return running;
    }
}
