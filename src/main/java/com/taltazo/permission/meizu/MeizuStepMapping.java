/*
 * Registers guide steps with a StyleRegistry. fillPlainStyles pairs each step drawable id with the
 * layout id that draws it. fillTrustStyles gives a second set of step drawables the fixed value -4
 * in place of a layout. Both methods only add to a SparseIntArray that the caller supplies. The
 * class has one shared instance, which getInstance creates on first use.
 */
package com.taltazo.permission.meizu;

import android.util.SparseIntArray;

import com.taltazo.permission.AppResources;
import com.taltazo.permission.app.style.toast.StyleRegistry;

public final class MeizuStepMapping extends StyleRegistry {

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MeizuStepMapping() { }

    @Override
    public void fillPlainStyles(SparseIntArray map) {
        map.put(AppResources.Drawables.meizu_v5_toast_step2, AppResources.Layouts.meizu_v5_toast_step2);
        map.put(AppResources.Drawables.meizu_security_v3_background_permission_step3, AppResources.Layouts.meizu_security_v3_background_permission_step3);
        map.put(AppResources.Drawables.meizu_v5_background_step1, AppResources.Layouts.meizu_v5_background_step1);
        // The pairing is made by explicit constant, not by name: this drawable ends in step2 but
        // its layout ends in step_2.
        map.put(AppResources.Drawables.meizu_v5_notification_step2, AppResources.Layouts.meizu_v5_notification_step_2);
        map.put(AppResources.Drawables.meizu5_background_power_permission, AppResources.Layouts.meizu5_background_power_permission);
        map.put(AppResources.Drawables.meizu5_toast_permission, AppResources.Layouts.meizu5_toast_permission);
        map.put(AppResources.Drawables.meizu4_toast_permission, AppResources.Layouts.meizu4_toast_permission);
        map.put(AppResources.Drawables.meizu5_autoboot_permission, AppResources.Layouts.meizu5_autoboot_permission);
        map.put(AppResources.Drawables.meizu4_autoboot_permission, AppResources.Layouts.meizu4_autoboot_permission);
    }

    @Override
    protected void fillTrustStyles(SparseIntArray map) {
        map.put(AppResources.Drawables.meizu_security_v4_show_view_on_lockscreen_step1, -4);
        map.put(AppResources.Drawables.meizu_security_v4_show_view_on_lockscreen_step2, -4);
        map.put(AppResources.Drawables.permission_meizu_v2_readcalllog_step_1, -4);
        map.put(AppResources.Drawables.permission_meizu_v4_readcalllog_step_1, -4);
        map.put(AppResources.Drawables.permission_meizu_v4_readcalllog_contact_step_2, -4);
        map.put(AppResources.Drawables.permission_meizu_v2_readcontact_step_1, -4);
        map.put(AppResources.Drawables.permission_meizu_v4_readcontact_step_1, -4);
        map.put(AppResources.Drawables.meizu_security_v4_background_step1, -4);
        map.put(AppResources.Drawables.meizu_security_v4_background_step2, -4);
        map.put(AppResources.Drawables.meizu_v5_toast_step1, -4);
        map.put(AppResources.Drawables.meizu_v5_toast_step3, -4);
        map.put(AppResources.Drawables.meizu_v5_background_step2, -4);
        map.put(AppResources.Drawables.meizu_security_v2_call_phone_step1, -4);
        map.put(AppResources.Drawables.meizu_security_v4_call_phone_step1, -4);
        map.put(AppResources.Drawables.meizu_security_v4_call_phone_step2, -4);
        map.put(AppResources.Drawables.meizu_v5_notification_step_1, -4);
    }

    /**
     * volatile lets a thread that reads this field outside the lock see a fully constructed
     * instance.
     */
    private static volatile MeizuStepMapping instance;

    // Lazily created singleton with double-checked locking.
    public static MeizuStepMapping getInstance() {
        if (instance == null) {
            synchronized (MeizuStepMapping.class) {
                // Checked again under the lock so that two threads that both saw null at the first
                // check create only one instance.
                if (instance == null) {
                    instance = new MeizuStepMapping();
                }
            }
        }
        return instance;
    }

}
