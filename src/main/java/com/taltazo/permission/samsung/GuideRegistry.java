/*
 * Fills a caller-supplied map that links each Samsung guide drawable id to the GuideItem that
 * displays it, so a lookup by id yields the item. Most ids get a generic OppoPlaceholderProvider
 * built with that same id. The rest get a dedicated guide class whose getId returns the key it is
 * stored under and whose createView caches its view. No state is kept here; everything lands in
 * the map passed in.
 */
package com.taltazo.permission.samsung;

import com.taltazo.permission.AppResources.Drawables;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.oppo.OppoPlaceholderProvider;

import java.util.HashMap;

/**
 * Has no instance state; its one static method only writes into the map it is given.
 */
public class GuideRegistry {
    // Maps each Samsung guide drawable id to the item that shows it.
    public static void registerGuides(HashMap<Integer, GuideItem> map) {
        // The map must not be null, or this first put throws. HashMap.put replaces any value
        // already under a key, so calling this twice swaps in fresh item objects.
        map.put(Drawables.permission_samsung_v4_app_detail_step_1, new OppoPlaceholderProvider(Drawables.permission_samsung_v4_app_detail_step_1));
        map.put(Drawables.permission_samsung_v4_readcalllog_step_3, new OppoPlaceholderProvider(Drawables.permission_samsung_v4_readcalllog_step_3));
        map.put(Drawables.permission_samsung_v4_readcontact_step_3, new OppoPlaceholderProvider(Drawables.permission_samsung_v4_readcontact_step_3));
        map.put(Drawables.permission_samsung_v6_app_detail_step_1, new OppoPlaceholderProvider(Drawables.permission_samsung_v6_app_detail_step_1));
        map.put(Drawables.permission_samsung_v6_readcalllog_step_2, new OppoPlaceholderProvider(Drawables.permission_samsung_v6_readcalllog_step_2));
        map.put(Drawables.permission_samsung_v6_readcontact_step_2, new OppoPlaceholderProvider(Drawables.permission_samsung_v6_readcontact_step_2));
        map.put(Drawables.permission_samsung_v7_readcalllog_step_2, new OppoPlaceholderProvider(Drawables.permission_samsung_v7_readcalllog_step_2));
        map.put(Drawables.permission_samsung_v7_readcontact_step_2, new OppoPlaceholderProvider(Drawables.permission_samsung_v7_readcontact_step_2));
        // Each placeholder is built with exactly the id it is keyed under, e.g. samsung5_boot_two
        // maps to a provider constructed with samsung5_boot_two; keep key and argument equal when
        // adding lines.
        map.put(Drawables.samsung5_boot_two, new OppoPlaceholderProvider(Drawables.samsung5_boot_two));
        map.put(Drawables.samsung5_notice_two, new OppoPlaceholderProvider(Drawables.samsung5_notice_two));
        map.put(Drawables.samsung5_toast_one, new OppoPlaceholderProvider(Drawables.samsung5_toast_one));
        map.put(Drawables.samsung5_toast_three, new OppoPlaceholderProvider(Drawables.samsung5_toast_three));
        map.put(Drawables.samsung6_boot_one, new OppoPlaceholderProvider(Drawables.samsung6_boot_one));
        map.put(Drawables.samsung6_boot_two, new OppoPlaceholderProvider(Drawables.samsung6_boot_two));
        map.put(Drawables.samsung6_noice_one, new OppoPlaceholderProvider(Drawables.samsung6_noice_one));
        map.put(Drawables.samsung6_noice_two, new OppoPlaceholderProvider(Drawables.samsung6_noice_two));
        map.put(Drawables.samsung6_power_one, new OppoPlaceholderProvider(Drawables.samsung6_power_one));
        map.put(Drawables.samsung7_boot_one, new OppoPlaceholderProvider(Drawables.samsung7_boot_one));
        map.put(Drawables.samsung7_boot_two, new OppoPlaceholderProvider(Drawables.samsung7_boot_two));
        map.put(Drawables.samsung7_toast_two, new OppoPlaceholderProvider(Drawables.samsung7_toast_two));
        map.put(Drawables.samsung_note4_boot_one, new OppoPlaceholderProvider(Drawables.samsung_note4_boot_one));
        map.put(Drawables.samsung_note4_boot_two, new OppoPlaceholderProvider(Drawables.samsung_note4_boot_two));
        // The 22 placeholder entries end here; each of the remaining seven ids has its own guide
        // class whose getId returns this same key (SamsungBootThreeGuide answers
        // samsung7_boot_three).
        map.put(Drawables.permission_samsung_v4_app_detail_step_2, new SamsungV4AppDetailStep2Guide());
        map.put(Drawables.samsung5_toast_two, new Samsung5ToastTwoGuide());
        map.put(Drawables.samsung6_boot_three, new Samsung6BootThreeGuide());
        map.put(Drawables.samsung6_power_three, new Samsung6PowerThreeGuide());
        map.put(Drawables.samsung7_boot_three, new SamsungBootThreeGuide());
        map.put(Drawables.samsung_background_permission, new SamsungBackgroundPermissionGuide());
        map.put(Drawables.samsung_note4_boot_three, new SamsungNote4BootThreeGuide());
    }
}
