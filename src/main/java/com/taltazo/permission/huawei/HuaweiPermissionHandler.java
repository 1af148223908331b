/*
 * Base class of the per-feature Huawei page handlers. It keeps the context given when it is built,
 * and each subclass reacts to accessibility events using the service and the feature being set.
 */
package com.taltazo.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.taltazo.permission.PermissionFeature;

/**
 * Drives a Huawei settings page through the accessibility service for one permission feature.
 */
public abstract class HuaweiPermissionHandler {
    protected Context context;

    public HuaweiPermissionHandler(Context context) {
        this.context = context;
    }

    public abstract void handleEvent(AccessibilityEvent event, AccessibilityService service, PermissionFeature feature);
}
