/*
 * Holds the inputs of one plugin update request: the plugin's name, id, description, download URL
 * and MD5, the SDK and Java versions, and a force flag. Every field is fixed at construction
 * except the extra version, which is set afterwards through a chained setter and stays null until
 * then.
 */
package com.miui.zeus.plugin;

import com.miui.zeus.common.Version;

public final class PluginUpdateParams {

    private final String pluginName;
    private final Version sdkVersion;
    private final Version javaVersion;
    private final String pluginId;
    private final String pluginDesc;
    private final String pluginUrl;
    private Version extraVersion;
    private final String pluginMd5;
    private final boolean forceUpdate;

    public PluginUpdateParams(
            String pluginName,
            Version sdkVersion,
            Version javaVersion,
            String pluginId,
            String pluginDesc,
            String pluginUrl,
            String pluginMd5,
            boolean forceUpdate
    ) {
        this.pluginName = pluginName;
        this.sdkVersion = sdkVersion;
        this.javaVersion = javaVersion;
        this.pluginId = pluginId;
        this.pluginDesc = pluginDesc;
        this.pluginUrl = pluginUrl;
        this.pluginMd5 = pluginMd5;
        this.forceUpdate = forceUpdate;
    }

    public String getPluginName() {
        return pluginName;
    }

    public Version getSdkVersion() {
        return sdkVersion;
    }

    public Version getJavaVersion() {
        return javaVersion;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    /**
     * Returns this so it can be chained onto construction, e.g. new
     * PluginUpdateParams(...).setExtraVersion(v).
     */
    public PluginUpdateParams setExtraVersion(Version extraVersion) {
        this.extraVersion = extraVersion;
        return this;
    }

    public Version getExtraVersion() {
        return extraVersion;
    }

    public String getPluginMd5() {
        return pluginMd5;
    }

}
