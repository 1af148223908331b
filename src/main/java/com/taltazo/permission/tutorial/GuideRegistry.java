/*
 * Builds and serves a lookup table, shared across the process, from drawable resource ids to
 * GuideItem objects, which guide screens such as SamsungGuide fetch by id to render each step. The
 * singleton is created lazily by getInstance, and its constructor fills the whole map at once
 * through initViews, so the first caller pays for every registration. Entries come from three
 * sources: guide classes created directly, id lists turned into items by factories, and external
 * mapping and registry classes that receive the map itself. After construction this class only
 * reads the map, through getView, which throws for any id that was not registered.
 */
package com.taltazo.permission.tutorial;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.app.style.icon.PointIconStyle;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.meizu.MeizuStepMapping;
import com.taltazo.permission.miui.mapping.MiuiIconMapping;
import com.taltazo.permission.oppo.OppoPermissionRegistry;
import com.taltazo.permission.app.style.resource.AppStyle;
import com.taltazo.permission.app.style.resource.StyleResourceMap;
import com.taltazo.permission.guide.fixed.FixedGuideFactory;
import com.taltazo.permission.guide.tutorial.ShortcutStep3Guide;
import com.taltazo.permission.guide.tutorial.VivoAutobootPermissionV12Guide;
import com.taltazo.permission.guide.tutorial.VivoAutobootStep3Guide;
import com.taltazo.permission.guide.tutorial.VivoCpuGuide;
import com.taltazo.permission.guide.tutorial.VivoIconOpenBlueGuide;
import com.taltazo.permission.guide.tutorial.VivoNotiV40Guide;
import com.taltazo.permission.guide.tutorial.VivoNotiV40SecondGuide;
import com.taltazo.permission.guide.tutorial.VivoToastPermission2Guide;
import com.taltazo.permission.guide.tutorial.VivoTrustPermission3Guide;
import com.taltazo.permission.guide.tutorial.VivoTrustPermission4Guide;
import com.taltazo.permission.guide.tutorial.VivoTrustPermissionV13Guide;
import com.taltazo.permission.guide.tutorial.VivoTrustVivo20Guide;
import com.taltazo.permission.guide.tutorial.VivoV1ReadCallLogContactStep3Guide;
import com.taltazo.permission.guide.tutorial.VivoV2ReadCallLogContactStep3Guide;
import com.taltazo.permission.guide.tutorial.VivoV3ReadCallLogContactStep3Guide;
import com.taltazo.permission.guide.tutorial.VivoWhiteListGuide;
import com.taltazo.permission.guide.tutorial.VivoWhiteListPermissionV13Guide;
import com.taltazo.permission.vendor.generic.VendorGuideFactory;
import com.taltazo.permission.vendor.zte.DefaultTutorialGuide;
import com.taltazo.permission.vendor.zte.ZteAutobootV6Guide;
import com.taltazo.permission.vendor.zte.ZteAutobootV7Guide;
import com.taltazo.permission.vendor.zte.ZteBackgroundGuide;
import com.taltazo.permission.vendor.zte.ZteTrustV6Guide;
import com.taltazo.permission.vendor.zte.ZteWhitelistGuide;

import java.util.HashMap;
import java.util.Map;

public class GuideRegistry {

    /**
     * Keyed by drawable id. HashMap.put replaces the value on a duplicate key, so for an id
     * registered twice the registration made later in initViews wins.
     */
    private HashMap<Integer, GuideItem> views;

    private GuideRegistry() {
        initViews();
    }

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * registry. Without it, another thread could see a non-null instance whose map is not yet
     * filled.
     */
    private static volatile GuideRegistry instance;

    public static GuideRegistry getInstance() {
        // The outer check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from building two registries.
        if (null == instance) {
            synchronized (GuideRegistry.class) {
                if (null == instance) {
                    instance = new GuideRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Autoboxes resId for the lookup. A null result means the id was never put or was put with a
     * null value, which HashMap accepts, for example if a factory returned null. Both cases throw,
     * so callers never receive a null item.
     */
    public GuideItem getView(int resId) {
        GuideItem guideItem = views.get(resId);
        if (guideItem == null) {
            throw new RuntimeException("don't find the view");
        }
        return guideItem;
    }

    /**
     * Register guide views
     */
    private void initViews() {
        // A fresh map; initViews runs only from the private constructor, so once per registry.
        views = new HashMap<>();

        // The call order below is the override order: each later registrar replaces any earlier
        // entry with the same id. For example, an id added both here and by the Meizu mapping in
        // registerOtherViews would end up with the Meizu entry.
        registerBasicViews();
        registerMappedViews();
        registerFocusViews();
        registerVivoViews();

        registerExtraViews();
        registerZteViews();
        // Fully qualified because that class has the same simple name as this one. It receives the
        // live map, so whatever it puts there is visible to getView and replaces same-id entries
        // from the registrars above.
        com.taltazo.permission.samsung.GuideRegistry.registerGuides(views);
        registerOtherViews();
    }

    private void registerMappedViews() {
        // Each key becomes an AppStyle built from the key and its mapped value.
        Map<Integer, Integer> mappedViews = StyleResourceMap.buildResourceMap();
        for (Integer key : mappedViews.keySet()) {
            views.put(key, new AppStyle(key, mappedViews.get(key)));
        }
    }

    private void registerFocusViews() {
        // Receives the live map instead of returning entries, so its additions land directly in
        // views.
        OppoPermissionRegistry.registerEntries(views);
    }

    private void registerVivoViews() {
        //VIVO
        views.put(AppResources.Drawables.vivo_permission_icon_open_blue, new VivoIconOpenBlueGuide());
        //autoboot
        views.put(AppResources.Drawables.permission_autoboot_vivo_2_0_step_3,
                new VivoAutobootStep3Guide());
        //notification
        views.put(AppResources.Drawables.permission_noti_vivo_4_0,
                new VivoNotiV40Guide());
        //readCallLog
        views.put(AppResources.Drawables.permission_vivo_v_1_readcalllog_contact_step_3,
                new VivoV1ReadCallLogContactStep3Guide()
        );

        views.put(AppResources.Drawables.permission_vivo_v_2_readcalllog_contact_step_3,
                new VivoV2ReadCallLogContactStep3Guide());

        views.put(AppResources.Drawables.permission_vivo_v_3_readcalllog_contact_step_3,
                new VivoV3ReadCallLogContactStep3Guide());

        // trust
        views.put(AppResources.Drawables.permission_trust_vivo_2_0,
                new VivoTrustVivo20Guide());
        views.put(AppResources.Drawables.vivo_trust_permission_v1_3,
                new VivoTrustPermissionV13Guide());
        views.put(AppResources.Drawables.vivo_trust_permission_3,
                new VivoTrustPermission3Guide());

        //autoboot
        views.put(AppResources.Drawables.vivo_autoboot_permission_v1_2,
                new VivoAutobootPermissionV12Guide());

        // white list
        views.put(AppResources.Drawables.vivo_white_list_permission_v1_3,
                new VivoWhiteListPermissionV13Guide());

        views.put(AppResources.Drawables.vivo_white_list_permission_4,
                new VivoWhiteListGuide());

        // toast
        views.put(AppResources.Drawables.vivo_toast_permission_2,
                new VivoToastPermission2Guide());

        // trust
        views.put(AppResources.Drawables.vivo_trust_permission_4,
                new VivoTrustPermission4Guide());

        // short cut
        views.put(AppResources.Drawables.permission_short_cut_3_step_3,
                new ShortcutStep3Guide());

        // exceed cpu usage
        views.put(AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_2,
                new VivoCpuGuide());

        // These ids have no dedicated class; FixedGuideFactory turns each one into an item from
        // the id alone.
        int[] fixedIds = {
                AppResources.Drawables.vivo_i_software_3_0_step_1,
                AppResources.Drawables.permission_toast_vivo_3_0_step_2,

                AppResources.Drawables.permission_vivo_2_0_step_1,
                AppResources.Drawables.permission_autoboot_vivo_2_0_step_2,


                //boot
                AppResources.Drawables.permission_autoboot_vivo_3_0_step_2,
                AppResources.Drawables.permission_autoboot_vivo_4_0,

                //boot
                AppResources.Drawables.permission_autoboot_vivo_y85,

                //notification
                AppResources.Drawables.permission_vivo_notification_v4_1_step_2,
                AppResources.Drawables.permission_vivo_notification_v4_1_step_3,
                AppResources.Drawables.permission_vivo_notification_v4_1_step_1,

                AppResources.Drawables.permission_toast_vivo_4_0,

                //lock
                AppResources.Drawables.permission_lock_vivo_3_2_step_2,
                AppResources.Drawables.permission_lock_3_2_step_3,
                AppResources.Drawables.permission_lock_vivo_4_0,
                AppResources.Drawables.permission_background_vivo_4_0,

                //readCallLog
                AppResources.Drawables.permission_vivo_v1_readcalllog_contact_step_2,
                AppResources.Drawables.permission_vivo_readcalllog_contact_step_4,
                AppResources.Drawables.permission_vivo_v2_readcalllog_contact_step_1,
                AppResources.Drawables.permission_vivo_v2_readcalllog_contact_step_2,
                AppResources.Drawables.permission_vivo_v3_readcalllog_contact_step_2,
                AppResources.Drawables.permission_vivo_v4_readcalllog_step_2,
                AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3,

                // trust
                AppResources.Drawables.vivo_app_permission_v1,
                AppResources.Drawables.vivo_trust_permission_v1_1,
                AppResources.Drawables.vivo_trust_permission_v1_2,
                AppResources.Drawables.vivo_trust_permission_v1_4,
                AppResources.Drawables.vivo_app_permission,
                AppResources.Drawables.vivo_trust_permission_1,
                AppResources.Drawables.vivo_trust_permission_2,

                //autoboot
                AppResources.Drawables.vivo_autoboot_permission_v1_1,
                AppResources.Drawables.vivo_autoboot_permission_1,

                // white list
                AppResources.Drawables.vivo_white_list_permission_v1_1,
                AppResources.Drawables.vivo_white_list_permission_v1_2,
                AppResources.Drawables.vivo_white_list_permission_1,
                AppResources.Drawables.vivo_white_list_permission_2,
                AppResources.Drawables.vivo_white_list_permission_3,

                // toast
                AppResources.Drawables.vivo_toast_permission_1,

                AppResources.Drawables.permission_system_vivo_4_0,

                AppResources.Drawables.permission_vivo_v3_readcalllog_contact_step_1,
                AppResources.Drawables.permission_vivo_v4_readcontact_step_2,

                AppResources.Drawables.permission_short_cut_3_step2,
                AppResources.Drawables.permission_back_protect_icon_vivo_01,
                AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_1,
        };
        for (int id : fixedIds) {
            // The factory is called once per id, so each id gets its own item. Because this loop
            // runs after the direct puts above, it would replace any of those ids listed here.
            views.put(id, FixedGuideFactory.getInstance().create(id));
        }

    }


    private void registerExtraViews() {

        // getAllKeys supplies the ids and createStyle builds the item for each, so this block
        // registers the ids that mapping reports.
        int[] miuiIds = MiuiIconMapping.getInstance().getAllKeys();
        for (int id : miuiIds) {
            views.put(id, MiuiIconMapping.getInstance().createStyle(id));
        }

    }

    private void registerZteViews() {
        views.put(AppResources.Drawables.zte_trust_permission_v6_2,
                new ZteTrustV6Guide()
        );

        views.put(AppResources.Drawables.zte_autoboot_permission_v6,
                new ZteAutobootV6Guide()
        );
        views.put(AppResources.Drawables.zte_autoboot_permission_v7,
                new ZteAutobootV7Guide()
        );
        views.put(AppResources.Drawables.zte_whitelist_permission,
                new ZteWhitelistGuide()
        );

        views.put(AppResources.Drawables.zte_background_permission,
                new ZteBackgroundGuide()
        );

        // The first default tutorial step has its own class, while its second and third steps go
        // through VendorGuideFactory below.
        views.put(AppResources.Drawables.default_permission_tutorial_01,
                new DefaultTutorialGuide()
        );

        // The remaining ZTE and default-tutorial ids are built by VendorGuideFactory from the id
        // alone, the same way FixedGuideFactory handles the Vivo list.
        int[] extraIds = {
                //trust
                AppResources.Drawables.zte_trust_permission_v6_1,
                AppResources.Drawables.zte_trust_permission_v6_3,
                AppResources.Drawables.zte_trust_permission_v6_4,

                AppResources.Drawables.zte_trust_permission_v7_1,
                AppResources.Drawables.zte_trust_permission_v7_2,

                AppResources.Drawables.default_permission_tutorial_02,
                AppResources.Drawables.default_permission_tutorial_03,
        };
        for (int id : extraIds) {
            views.put(id, VendorGuideFactory.getInstance().create(id));
        }
    }

    /*
     * Register vendor-specific views
     * */
    private void registerOtherViews() {
        // Runs last in initViews, so these entries override any same id registered earlier,
        // including by the Samsung registry.
        int[] miIds = MeizuStepMapping.getInstance().getAllKeys();
        for (int id : miIds) {
            views.put(id, MeizuStepMapping.getInstance().createStyle(id));
        }
    }

    private void registerBasicViews() {
        // Registered first, so any later registrar that reuses one of these two ids replaces them.
        views.put(AppResources.Drawables.permission_vivo_v_4_readcalllog_contact_step_1,
                new VivoNotiV40SecondGuide());
        views.put(AppResources.Drawables.permission_icon_with_point,
                new PointIconStyle());
    }

}
