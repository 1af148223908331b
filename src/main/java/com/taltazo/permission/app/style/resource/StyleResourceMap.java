/*
 * Builds a lookup from drawable ids to layout ids. A value of 0 means the drawable has no layout,
 * the same marker AppStyle treats as "no view". Any other value names the layout to inflate for
 * that drawable. Each call creates and returns a new map, so callers can change their copy without
 * affecting others.
 */
package com.taltazo.permission.app.style.resource;

import com.taltazo.permission.AppResources;

import java.util.HashMap;
import java.util.Map;

public class StyleResourceMap {

    public static Map<Integer, Integer> buildResourceMap() {

        // A HashMap keeps one value per key, so if two drawable constants shared a value, the
        // later put would silently replace the earlier entry.
        Map<Integer, Integer> r = new HashMap<>();

        // Drawables mapped to 0 have no layout, so a lookup returns 0 for them, the same as a get
        // on an absent key would if unboxed with a default.
        r.put(AppResources.Drawables.huawei_permission_5_0_step_2, 0);
        r.put(AppResources.Drawables.huawei_app_permission_arrow, 0);
        r.put(AppResources.Drawables.huawei_app_permission_tab_v1, 0);
        r.put(AppResources.Drawables.huawei_app_permission_tab_v2, 0);
        r.put(AppResources.Drawables.huawei_auto_start_swipe_al10, 0);

        r.put(AppResources.Drawables.huawei_guide_switch_v1, 0);
        r.put(AppResources.Drawables.huawei_guide_switch_v2, 0);
        r.put(AppResources.Drawables.huawei_permission_5_0_autoboot_step_3, 0);
        r.put(AppResources.Drawables.huawei_permission_5_0_trust_application_step_3, 0);
        r.put(AppResources.Drawables.huawei_permission_5_step_1, 0);
        r.put(AppResources.Drawables.huawei_permission_5_step_3, 0);
        r.put(AppResources.Drawables.huawei_permission_9_doze_step_1, 0);
        r.put(AppResources.Drawables.huawei_permission_9_toast_step_2, 0);
        r.put(AppResources.Drawables.huawei_permission_doze_step_1, 0);

        r.put(AppResources.Drawables.huawei_permissoin_guide_arrow, 0);
        r.put(AppResources.Drawables.huawei_toast_permission_icon, 0);
        r.put(AppResources.Drawables.huawei_toast_permission_setting, 0);
        r.put(AppResources.Drawables.huawei_toast_permission_tab, 0);

        // From here on, each drawable is paired with a nonzero layout id that holds the widgets to
        // draw for that drawable.
        r.put(AppResources.Drawables.huawei_permission_5_0_step_1, AppResources.Layouts.view_huawei_trustapp_v5_step1);
        r.put(AppResources.Drawables.huawei_permission_9_doze_step_2, AppResources.Layouts.view_huawei_v9_step2);

        // Each key here must stay unique across the whole method, or its layout would overwrite or
        // be overwritten by another entry.
        r.put(AppResources.Drawables.huawei_permission_5_step_2, AppResources.Layouts.view_huawei_v5_step2);
        r.put(AppResources.Drawables.huawei_auto_start_guide_v8, AppResources.Layouts.view_huawei_v8_autoboot);
        r.put(AppResources.Drawables.huawei_background_permission_item, AppResources.Layouts.view_huawei_background_permission_item);
        r.put(AppResources.Drawables.huawei_background_permission_item_v7, AppResources.Layouts.view_huawei_background_permission_item_v7);
        r.put(AppResources.Drawables.huawei_permission_9_doze_step_3, AppResources.Layouts.view_huawei_permission_9_doze_3);
        r.put(AppResources.Drawables.huawei_permission_doze_step_2, AppResources.Layouts.view_huawei_permission_doze_step_2);
        r.put(AppResources.Drawables.huawei_permission_doze_step_3, AppResources.Layouts.view_huawei_permission_doze_step_3);
        r.put(AppResources.Drawables.huawei_permission_autoreboot_next_y85, AppResources.Layouts.view_huawei_autoboot);

        // The map is mutable and not shared, so repeated calls cost a full rebuild each time.
        return r;
    }

}
