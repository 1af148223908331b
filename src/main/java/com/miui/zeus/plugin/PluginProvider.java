/*
 * Contract for building a Plugin from update parameters; creation may throw.
 */
package com.miui.zeus.plugin;

public interface PluginProvider {

    Plugin createPlugin(PluginUpdateParams params) throws Exception;

}
