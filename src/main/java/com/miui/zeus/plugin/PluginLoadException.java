/*
 * Checked exception that carries only a message, with no cause.
 */
package com.miui.zeus.plugin;

/**
 * Thrown when neither the asset nor the downloaded plugin could be loaded.
 */
public class PluginLoadException extends Exception {

    public PluginLoadException(String message) {
        super(message);
    }

}
