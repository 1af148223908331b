package com.taltazo.base.util;

import android.text.TextUtils;

import com.taltazo.permission.utils.system.SystemPropertyUtil;

/**
 * MIUI detection from the system property that MIUI sets ("V5" .. "V10").
 */
public final class BaseRomUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private BaseRomUtil() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersion());
    }

    /**
     * @return the MIUI version name, e.g. "V9", or "" when this is not MIUI
     */
    public static String getMiuiVersion() {
        return SystemPropertyUtil.get(KEY_MIUI_VERSION_NAME);
    }
}
