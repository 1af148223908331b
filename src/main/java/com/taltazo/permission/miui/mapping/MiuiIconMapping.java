/*
 * Fills SparseIntArrays handed in by the StyleRegistry base with drawable ids as keys. Three fill
 * methods map drawables to layouts (five entries, one and one), while fillTrustStyles maps 24
 * drawables to the value -4. One lazily created shared instance is exposed through getInstance;
 * this code does not show when the base calls the fill methods.
 */
package com.taltazo.permission.miui.mapping;

import android.util.SparseIntArray;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.app.style.toast.StyleRegistry;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an instance and
 * nothing can subclass it.
 */
public final class MiuiIconMapping extends StyleRegistry {
    /**
     * Volatile so threads reading it without the lock see a fully constructed registry.
     */
    private static volatile MiuiIconMapping instance;

    private MiuiIconMapping() {
    }

    /**
     * Public, unlike the other three protected fill methods. Two different drawables map to
     * view_miui_autoboot_switch_blue; SparseIntArray allows many keys per value but keeps one
     * value per key.
     */
    @Override
    public void fillPlainStyles(final SparseIntArray mapping) {
        mapping.put(AppResources.Drawables.permission_autoboot_switch_blue, AppResources.Layouts.view_miui_autoboot_switch_blue);
        // miui6_permission_autoboot is also put in fillTrustStyles with -4; if both methods fill
        // the same array, the put that runs later replaces the earlier value.
        mapping.put(AppResources.Drawables.miui6_permission_autoboot, AppResources.Layouts.view_miui_autoboot_switch_blue);
        mapping.put(AppResources.Drawables.permission_miui8_power_one, AppResources.Layouts.view_miui_power_one);
        // A meizu drawable key sits among the miui entries here, mapped to
        // view_miui_circle_check_box_blue.
        mapping.put(AppResources.Drawables.meizu_permission_background_step_3, AppResources.Layouts.view_miui_circle_check_box_blue);
        mapping.put(AppResources.Drawables.autoboot_miui6_01, AppResources.Layouts.autoboot_miui6_01);
    }

    @Override
    protected void fillSwitchStyles(final SparseIntArray mapping) {
        mapping.put(AppResources.Drawables.background_protection_miui_02, AppResources.Layouts.background_protection_miui_02);
    }

    @Override
    protected void fillToastStyles(final SparseIntArray mapping) {
        mapping.put(AppResources.Drawables.trust_miui6_01, AppResources.Layouts.trust_miui6_01);
    }

    @Override
    protected void fillTrustStyles(final SparseIntArray mapping) {
        mapping.put(AppResources.Drawables.permission_miui_v6_readcalllog_step_1, -4);
        mapping.put(AppResources.Drawables.permission_miui_v813_readcalllog_contact_step_1, -4);
        mapping.put(AppResources.Drawables.permission_miui_v6_readcalllog_step_2, -4);
        mapping.put(AppResources.Drawables.permission_miui8_power_two, -4);
        mapping.put(AppResources.Drawables.permission_miui_v6_readcontact_step_1, -4);
        mapping.put(AppResources.Drawables.permission_miui_vcommon_readcalllog_step_2, -4);
        mapping.put(AppResources.Drawables.miui6_permission_autoboot, -4);
        mapping.put(AppResources.Drawables.miui_8_permission_notification_01_2, -4);
        mapping.put(AppResources.Drawables.miui_8_permission_notification_02_2, -4);
        mapping.put(AppResources.Drawables.miui9_notification_step_1, -4);
        mapping.put(AppResources.Drawables.miui_8_permission_notification_02, -4);
        mapping.put(AppResources.Drawables.permission_miui_6_step_1, -4);
        mapping.put(AppResources.Drawables.miui6_permission_toast, -4);
        mapping.put(AppResources.Drawables.miui6_permission_call, -4);
        mapping.put(AppResources.Drawables.miui6_permission__v9_6_call, -4);
        mapping.put(AppResources.Drawables.miui_calllog_permission_guide_pic, -4);
        mapping.put(AppResources.Drawables.miui_contact_permission_guide_pic, -4);
        mapping.put(AppResources.Drawables.miui6_system_permission, -4);
        mapping.put(AppResources.Drawables.accessibility_guide_show_in_lockscreen, -4);
        mapping.put(AppResources.Drawables.background_protection_miui_01, -4);
        mapping.put(AppResources.Drawables.accessibility_guide_miui_shortcut, -4);
        mapping.put(AppResources.Drawables.permission_system_vivo_4_0, -4);
        mapping.put(AppResources.Drawables.miui6_permission_backshow, -4);
        mapping.put(AppResources.Drawables.permission_miui8_power_three, -4);
    }

    public static MiuiIconMapping getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MiuiIconMapping.class) {
                if (instance == null) {
                    instance = new MiuiIconMapping();
                }
            }
        }
        return instance;
    }
}
