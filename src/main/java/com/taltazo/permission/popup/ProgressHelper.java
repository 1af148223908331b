package com.taltazo.permission.popup;

import com.taltazo.permission.utils.settings.RxBus;

/**
 * Progress of the automatic setup: a strategy posts a finish event once it has set a permission,
 * and the setup screen waits for it before it goes on with the next key.
 */
public class ProgressHelper {

    /**
     * Posted on RxBus when the permission of {@link #key} has been set.
     */
    public static class FinishEvent {
        public final String key;

        public FinishEvent(String key) {
            this.key = key;
        }
    }

    public static void postFinishEvent(String key) {
        RxBus.getInstance().post(new FinishEvent(key));
    }
}
