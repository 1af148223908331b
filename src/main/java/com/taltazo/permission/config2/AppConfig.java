/*
 * Holds the host app's settings in one process-wide instance. The setters store a value and return
 * the same object, so calls can be chained, and the getters read the values back. Enabled
 * permission types are kept in a LinkedHashSet, so adding a type twice keeps one entry at its
 * first position. The disabled list is worked out again on every call as every PermissionType that
 * is not enabled.
 */
package com.taltazo.permission.config2;

import com.taltazo.permission.utils.PermissionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What the host app tells the permission library about itself: its name, its icon and the
 * permission types it needs. The setters return this, so they can be chained. Values the app does
 * not set stay null or false, and the screens then fall back to their own resources.
 */
public class AppConfig {

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private String appName;
    private int appIcon;
    private String appPackage;
    /**
     * Insertion-ordered and free of duplicates; both list getters return new lists, so callers
     * cannot change this set through them.
     */
    private final Set<PermissionType> enabledPermissions = new LinkedHashSet<>();
    private boolean debugMode;
    private boolean forceRestart;
    private boolean autoStart;
    private boolean showNotification;
    private String callbackUrl;
    private String extraData;
    private String serviceName;
    private String launchActivity;
    private String settingsActivity;
    private String channel;
    private String appKey;
    private String appSecret;
    private String apiHost;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public AppConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * @param appIcon drawable resource of the app's icon, shown in the guide pictures
     */
    public AppConfig setSdkVersion(int appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public AppConfig setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public AppConfig addPermissions(PermissionType... types) {
        // Duplicates are dropped: addPermissions(A, B) followed by addPermissions(B, C) leaves [A,
        // B, C].
        enabledPermissions.addAll(Arrays.asList(types));
        return this;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * @return the app icon drawable given to setSdkVersion
     */
    public int getSdkVersion() {
        return appIcon;
    }

    /**
     * Returns the same field as getSdkVersion.
     */
    public int getAppIcon() {
        return appIcon;
    }

    /**
     * @return the enabled types in the order they were added
     */
    public List<PermissionType> getEnabledPermissions() {
        // A new list on every call, so changing it does not change the config.
        return new ArrayList<>(enabledPermissions);
    }

    public List<PermissionType> getDisabledPermissions() {
        // Starts from every constant in declaration order and removes the enabled ones; with
        // values [A, B, C] and enabled [B] the result is [A, C].
        List<PermissionType> disabled = new ArrayList<>(Arrays.asList(PermissionType.values()));
        disabled.removeAll(enabledPermissions);
        return disabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isForceRestart() {
        return forceRestart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getLaunchActivity() {
        return launchActivity;
    }

    public String getSettingsActivity() {
        return settingsActivity;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApiHost() {
        return apiHost;
    }
}
