/*
 * Base Runnable whose run calls doRun and logs any Exception under the given tag and message, so
 * the exception never reaches the thread.
 */
package com.miui.zeus.common.task;

import com.miui.zeus.log.Logger;

/**
 * A Runnable whose failure is logged under its tag instead of reaching the thread.
 */
public abstract class ZeusTask implements Runnable {

    private final String tag;
    private final String errMsg;

    public ZeusTask(String tag, String errMsg) {
        this.tag = tag;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        // run is final, so subclasses can't skip this guard. Only Exception is caught; an Error
        // still propagates.
        try {
            doRun();
        } catch (Exception e) {
            Logger.error(tag, errMsg, e);
        }
    }

    protected abstract void doRun() throws Exception;

}
