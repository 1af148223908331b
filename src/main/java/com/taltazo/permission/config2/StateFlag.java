/*
 * Keeps one process-wide boolean in a single shared instance: it starts false, setEnabled sets it,
 * and reset clears it.
 */
package com.taltazo.permission.config2;

/**
 * Whether the half-auto guide was opened since the permission hub last opened.
 */
public class StateFlag {

    private static final StateFlag INSTANCE = new StateFlag();

    /**
     * volatile, so a write on one thread is seen by reads on other threads.
     */
    private volatile boolean enabled;

    public static StateFlag getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void reset() {
        enabled = false;
    }
}
