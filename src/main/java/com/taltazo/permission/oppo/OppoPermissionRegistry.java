/*
 * Fills the caller's HashMap with guide steps keyed by drawable id. Thirty-two keys get an
 * OppoPlaceholderProvider built with that same id, which reports itself available and supplies no
 * view. Two keys get SwitchToastStyle and TrustStepStyle objects. The other eleven get a dedicated
 * provider whose getId returns the key it is stored under and whose createView inflates a layout
 * filled from AppConfig. registerEntries keeps no state and puts new provider objects on every
 * call.
 */
package com.taltazo.permission.oppo;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.tutorial.item.GuideItem;
import com.taltazo.permission.app.style.icon.SwitchToastStyle;
import com.taltazo.permission.app.style.icon.TrustStepStyle;

import java.util.HashMap;

public class OppoPermissionRegistry {

    /**
     * infoList must not be null. HashMap.put replaces any entry already stored under one of these
     * keys and leaves other keys untouched. A second call swaps in new provider objects, so views
     * cached by the earlier providers can no longer be reached through the map.
     */
    public static void registerEntries(HashMap<Integer, GuideItem> infoList) {
        // Each placeholder is built with its own key, so a lookup by id and the returned item's
        // getId agree. Changing only one of the two constants on such a line breaks that match.
        infoList.put(AppResources.Drawables.permission_oppo_v3_readcalllog_contact_step_1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v3_readcalllog_contact_step_1));
        infoList.put(AppResources.Drawables.permission_oppo_toast_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_toast_step1));
        infoList.put(AppResources.Drawables.permission_oppo_toast_step2, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_toast_step2));
        infoList.put(AppResources.Drawables.oppo_toast_permission_01, new OppoPlaceholderProvider(AppResources.Drawables.oppo_toast_permission_01));
        infoList.put(AppResources.Drawables.oppo_toast_permission_02, new OppoPlaceholderProvider(AppResources.Drawables.oppo_toast_permission_02));
        infoList.put(AppResources.Drawables.oppo_read_call_log_permission_01, new OppoPlaceholderProvider(AppResources.Drawables.oppo_read_call_log_permission_01));
        infoList.put(AppResources.Drawables.oppo_read_call_log_permission_02, new OppoPlaceholderProvider(AppResources.Drawables.oppo_read_call_log_permission_02));
        infoList.put(AppResources.Drawables.oppo_read_call_log_permission_03, new OppoPlaceholderProvider(AppResources.Drawables.oppo_read_call_log_permission_03));
        infoList.put(AppResources.Drawables.oppo_trust_permission_01, new OppoPlaceholderProvider(AppResources.Drawables.oppo_trust_permission_01));
        infoList.put(AppResources.Drawables.oppo_trust_permission_03, new OppoPlaceholderProvider(AppResources.Drawables.oppo_trust_permission_03));
        infoList.put(AppResources.Drawables.permission_oppo_1107_step_1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_1107_step_1));
        infoList.put(AppResources.Drawables.permission_oppo_1107_step_3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_1107_step_3));
        infoList.put(AppResources.Drawables.permission_oppo_background_frozen_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_background_frozen_step1));
        infoList.put(AppResources.Drawables.permission_oppo_background_frozen_step3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_background_frozen_step3));
        infoList.put(AppResources.Drawables.permission_oppo_background_frozen_v4_step3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_background_frozen_v4_step3));
        infoList.put(AppResources.Drawables.permission_oppo_background_frozen_v5_step3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_background_frozen_v5_step3));
        infoList.put(AppResources.Drawables.permission_oppo_coloros_auto_v4_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_coloros_auto_v4_step1));
        infoList.put(AppResources.Drawables.permission_oppo_coloros_open_notification_step2, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_coloros_open_notification_step2));
        infoList.put(AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step1));
        infoList.put(AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step2, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_coloros_open_notification_v4_step2));
        infoList.put(AppResources.Drawables.permission_oppo_coloros_toast_step2, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_coloros_toast_step2));
        infoList.put(AppResources.Drawables.permission_oppo_toast_v4_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_toast_v4_step1));
        infoList.put(AppResources.Drawables.permission_oppo_v3_background_frozen_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v3_background_frozen_step1));
        infoList.put(AppResources.Drawables.permission_oppo_v3_readcalllog_contact_step_3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v3_readcalllog_contact_step_3));
        infoList.put(AppResources.Drawables.permission_oppo_v3_readcalllog_step_2, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v3_readcalllog_step_2));
        infoList.put(AppResources.Drawables.permission_oppo_v8_background_frozen_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v8_background_frozen_step1));
        infoList.put(AppResources.Drawables.permission_oppo_v8_background_frozen_step3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_v8_background_frozen_step3));
        infoList.put(AppResources.Drawables.permission_zhinenghaodian, new OppoPlaceholderProvider(AppResources.Drawables.permission_zhinenghaodian));
        infoList.put(AppResources.Drawables.permission_zidingyihaodian, new OppoPlaceholderProvider(AppResources.Drawables.permission_zidingyihaodian));
        infoList.put(AppResources.Drawables.permission_yunxuhoutaiyunxing, new OppoPlaceholderProvider(AppResources.Drawables.permission_yunxuhoutaiyunxing));
        // This object is created without arguments, so unlike the placeholders, its id is not
        // passed in here.
        infoList.put(AppResources.Drawables.permission_oppo_toast_step3, new SwitchToastStyle());
        infoList.put(AppResources.Drawables.permission_oppo_trust_step1, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_trust_step1));
        // Trust step 2 gets a TrustStepStyle, while steps 1 and 3 on either side stay
        // placeholders.
        infoList.put(AppResources.Drawables.permission_oppo_trust_step2, new TrustStepStyle());
        infoList.put(AppResources.Drawables.permission_oppo_trust_step3, new OppoPlaceholderProvider(AppResources.Drawables.permission_oppo_trust_step3));
        // From here on, each key gets a dedicated provider whose getId returns exactly this key
        // and whose isAvailable returns false, the opposite of the placeholders above.
        infoList.put(AppResources.Drawables.oppo_autoboot_permission, new OppoAutobootProvider());
        infoList.put(AppResources.Drawables.oppo_background_protection_permission, new OppoBackgroundProtectionProvider());
        infoList.put(AppResources.Drawables.oppo_coloros_permission_mask_autoboot, new OppoColorosAutobootProvider());
        infoList.put(AppResources.Drawables.oppo_permission_mask_autoboot, new OppoMaskAutobootProvider());
        infoList.put(AppResources.Drawables.oppo_permission_mask_background, new OppoMaskBackgroundProvider());
        // Toast steps 01 and 02 are placeholders above; only step 03 has a custom view.
        infoList.put(AppResources.Drawables.oppo_toast_permission_03, new OppoToastStepThreeProvider());
        // Likewise, trust step 02 has a custom view while 01 and 03 are placeholders.
        infoList.put(AppResources.Drawables.oppo_trust_permission_02, new OppoTrustStepTwoProvider());
        infoList.put(AppResources.Drawables.oppo_v20_permission_mask_autoboot, new OppoV20MaskAutobootProvider());
        infoList.put(AppResources.Drawables.oppo_v20_permission_mask_background, new OppoV20MaskBackgroundProvider());
        // In the 1107 sequence, steps 1 and 3 are placeholders and step 2 is this provider.
        // Together with OppoAutobootProvider, it is one of two providers here that build a new
        // view on each createView call.
        infoList.put(AppResources.Drawables.permission_oppo_1107_step_2, new Oppo1107StepProvider());
        // Open-notification step1 gets a custom view, while step2 and the v4 steps are registered
        // as placeholders above.
        infoList.put(AppResources.Drawables.permission_oppo_coloros_open_notification_step1, new OppoColorosOpenNotificationProvider());
    }
}
