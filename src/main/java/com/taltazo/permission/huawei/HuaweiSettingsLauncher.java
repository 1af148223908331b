/*
 * Reuses the huawei.guide HuaweiPermissionGuide unchanged and adds isSupported, which compares
 * romLevel with 9; levelOf returns 9 for any version of 800 or higher.
 */
package com.taltazo.permission.huawei;

import android.content.Context;

import com.taltazo.permission.huawei.guide.HuaweiPermissionGuide;

/**
 * The Huawei guide for EMUI versions without a guide of their own: the settings pages of the
 * newest guide (huawei.guide), with its accessibility handler.
 */
public class HuaweiSettingsLauncher extends HuaweiPermissionGuide {

    public HuaweiSettingsLauncher(Context context) {
        super(context);
    }

    /** Whether the accessibility service can set this phone's pages: EMUI 8 and later. */
    public boolean isSupported() {
        return romLevel >= 9;
    }
}
