/*
 * Lazily created singleton that keeps the application context in AppContextHolder. initialize
 * stores the context and calls SharedPrefUtil.clearPrefs, and getContext reads the context back.
 */
package com.taltazo.permission.config;

import android.content.Context;

import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.utils.SharedPrefUtil;

public class PermissionConfig {

    private static PermissionConfig instance;

    private PermissionConfig() {
    }

    public static PermissionConfig getInstance() {
        if (instance == null) {
            synchronized (PermissionConfig.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new PermissionConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before getContext is used, since PermissionUtils takes its context from here.
     */
    public PermissionConfig initialize(Context context) {
        AppContextHolder.setContext(context);
        SharedPrefUtil.clearPrefs();
        return this;
    }

    public String describe(String permission) {
        // Returns the same text for every permission, and the argument is not used.
        return "show";
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public void release() {

    }

}
