/*
 * Guides the user through granting a set of app permissions on one device family. For each
 * permission, an open* method picks a system settings page by the inherited version value and
 * passes it to openPermissionPage. When that returns true, it posts a delayed launch of an overlay
 * activity whose extras carry the step texts and images. fromSetup decides whether the overlay is
 * skipped or progress is recorded up front. An accessibility service then feeds
 * onAccessibilityEvent, which reads the inherited currentPermission, searches the active window
 * for the app name and a label, and asks VivoPermissionChecker for the current state. It then
 * either points at the row once or records completion and presses back; the *GuideShown flags are
 * the state shared by the open* methods and those handlers.
 */
package com.taltazo.permission.vivo;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.taltazo.base.log.Logger;
import com.taltazo.base.thread.MainThread;
import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.OuterPermissionActivity;
import com.taltazo.permission.OuterPermissionActivityForVivoi3;
import com.taltazo.permission.OuterPermissionActivityForVivoi3_2_7;
import com.taltazo.permission.OuterTwoStepPermissionActivity;
import com.taltazo.permission.OuterTwoStepPermissionActivityForVIVOi3;
import com.taltazo.permission.OuterTwoStepPermissionActivityForVivoV4;
import com.taltazo.permission.PermissionAccessibilityGuide;
import com.taltazo.permission.PermissionGuideUtil;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.tutorial.GuideRegistry;
import com.taltazo.permission.huawei.AccessibilityNodeHelper;
import com.taltazo.permission.popup.ProgressHelper;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.settings.PermissionStorage;
import com.taltazo.permission.utils.system.SystemPropertyUtil;

import java.util.HashMap;
import java.util.List;

public class VivoGuideStrategy extends GuideStrategy {

    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Set the first time handleFloatingWindow points at the floating-window row. Only the 4.x
     * branch of openToastPermission clears it, so on the older branch the overlay can appear only
     * once per instance.
     */
    private boolean toastGuideShown = false;
    /**
     * Set by handleAutoBoot when it first shows its overlay. Nothing in this class clears it, so
     * the auto-start pointer appears at most once for the life of this object.
     */
    private boolean autoBootGuideShown = false;
    /**
     * Set by handleModifySystemSettings. openCallRingtone does not reset it, so a second visit to
     * the write-settings page shows no overlay.
     */
    private boolean modifySettingsGuideShown = false;
    /**
     * Cleared at the start of every openDialNoti call and set by handleDialNoti, so each new visit
     * to the listener settings can show the pointer again.
     */
    private boolean dialNotiGuideShown = false;
    /**
     * Set by handleLockScreenShow; nothing in this class clears it.
     */
    private boolean lockScreenGuideShown = false;
    /**
     * Cleared by openBackShow and set by handleBackgroundPopup, which shows a toast rather than
     * the overlay activity.
     */
    private boolean backPopupGuideShown = false;
    /**
     * Set by handleShortCut when it shows its overlay; nothing in this class clears it.
     */
    private boolean shortCutGuideShown = false;
    /**
     * Set by handleBackgroundProtectLock; nothing in this class clears it.
     */
    private boolean backgroundLockGuideShown = false;
    /**
     * Gates handleBackgroundProtectLock in onAccessibilityEvent. The delayed runnable in
     * openBackgroundProtectLock sets it to false for VERSION_4, VERSION_4_4 and VERSION_5_2_0, and
     * nothing in this class sets it back to true.
     */
    private boolean guideEnabled = true;
    String permissionLabel = AppConfig.getInstance().getAppName();
    /**
     * Version name of the installed package, read once when the object is built.
     */
    public String iqooSecurePackage = PackageUtil.getVersionName("com.iqoo.secure");
    /**
     * split takes a regular expression, so the dot must be escaped. For example, "3.2.7" becomes
     * {"3", "2", "7"}, while an unescaped "." would match every character and leave an empty
     * array.
     */
    public String[] iqooSecurePackageParts = iqooSecurePackage.split("\\.");
    /**
     * Handed to every openPermissionPage call. When true, most open* methods skip the overlay, and
     * openBackgroundProtectLock records the permission as done without waiting for the
     * accessibility handler.
     */
    private boolean fromSetup;
    private String osVersion;
    /**
     * Major Android release number. It is read only by the VERSION_4_4 rule in
     * getFilteredPermissions.
     */
    private int osMajorVersion;


    public VivoGuideStrategy(Context context,boolean fromSetup) {
        super(context);
        this.fromSetup = fromSetup;
        osVersion = Build.VERSION.RELEASE;
        // Keeps the text before the first dot. "8.1.0" gives substring(0, 1) = "8", so the value
        // is 8; "10" has no dot and gives 10. A release string whose leading part is not digits
        // makes Integer.valueOf throw NumberFormatException out of the constructor.
        osMajorVersion = Integer.valueOf(osVersion.contains(".") ? osVersion.substring(0, osVersion.indexOf(".")) : osVersion);

        // version and versionCode are inherited fields, logged here next to the parsed release
        // number.
        Logger.info("VivoGuideStrategy", "mIVersion : " + version + " , mVersion : " + versionCode + " , version : " + osMajorVersion);
    }

    /**
     * Shows the call-log and contact steps for VERSION_1, VERSION_2, VERSION_3 and VERSION_3_2.
     * For any other version only super.showGuide runs. openReadCallLog and openReadContact fall
     * back to it, and onVersionSelected calls it with force set to true.
     */
    @Override
    protected void showGuide(boolean force) {
        super.showGuide(force);
        try {
            // VERSION_1 and VERSION_2 open MainGuideActivity by explicit class name. VERSION_3 and
            // VERSION_3_2 use MainActivity and a different overlay class.
            if (version == VivoVersion.VERSION_1) {
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.MainGuideActivity");

                // ready is final so the posted runnable can read it. The overlay is built either
                // way, but it is launched only when openPermissionPage returned true; fromSetup is
                // passed on but not checked here.
                final boolean ready = openPermissionPage(i, "background_protect_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                // Three text rows but four images. guide_img_row_1_2 is a second image under the
                // first text row.
                guide.putExtra("guide_text_row_1",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_1));

                guide.putExtra("guide_text_row_2", ResourceUtils.getFormattedString(AppResources.String.permission_vivo_readcalllog_contact_step_2));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_3));

                // Only the first three images differ between the VERSION_1, VERSION_2 and
                // VERSION_3 branches. The text rows and the step-4 image for row 3 are the same in
                // all three.
                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_2_0_step_1));
                guide.putExtra("guide_img_row_1_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v1_readcalllog_contact_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v_1_readcalllog_contact_step_3));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_readcalllog_contact_step_4));

                // Posting with a delay puts the overlay launch after the settings page request.
                // This branch and VERSION_2 wait 300 ms, and the VERSION_3 branch waits 800 ms.
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else if (version == VivoVersion.VERSION_2) {
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.MainGuideActivity");

                final boolean ready = openPermissionPage(i, "background_protect_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                guide.putExtra("guide_text_row_1",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_1));

                guide.putExtra("guide_text_row_2", ResourceUtils.getFormattedString(AppResources.String.permission_vivo_readcalllog_contact_step_2));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_3));

                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v2_readcalllog_contact_step_1));
                guide.putExtra("guide_img_row_1_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v2_readcalllog_contact_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v_2_readcalllog_contact_step_3));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_readcalllog_contact_step_4));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else if (version == VivoVersion.VERSION_3 || version == VivoVersion.VERSION_3_2) {
                // Both VERSION_3 and VERSION_3_2 land here and get the same page and overlay.
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.MainActivity");

                final boolean ready = openPermissionPage(i, "background_protect_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivityForVIVOi3.class);

                guide.putExtra("guide_text_row_1",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_1));

                guide.putExtra("guide_text_row_2", ResourceUtils.getFormattedString(AppResources.String.permission_vivo_readcalllog_contact_step_2));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_readcalllog_contact_step_3));

                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v3_readcalllog_contact_step_1));
                guide.putExtra("guide_img_row_1_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v3_readcalllog_contact_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v_3_readcalllog_contact_step_3));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_readcalllog_contact_step_4));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 800);
            }
        } catch (ActivityNotFoundException e) {
            Logger.printException(e);
        }
    }


    /**
     * Opens the power or background page for the lock permission. Two explicit-component routes
     * exist, and only the second shows an overlay. Versions without a case (such as VERSION_3) do
     * nothing beyond the super call.
     */
    @Override
    protected void openBackgroundProtectLock() {
        super.openBackgroundProtectLock();
        try {
            Intent i;
            final Intent guide;
            switch (version) {
                // VERSION_1, VERSION_2 and VERSION_3_2 share the ExcessivePowerManagerActivity
                // target with the 4.1 group below, with identical steps.
                case VERSION_1:
                case VERSION_2:
                case VERSION_3_2:
                    i = new Intent();
                    i.setClassName("com.vivo.abe",
                            "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");

                    // In setup the permission is marked done before the page is even requested, so
                    // it counts as finished whatever openPermissionPage returns.
                    if (fromSetup) {
                        SharedPrefUtil.putBooleanPref("done_setted_background_protect_permission_lock", true);
                        PermissionHelper.markHalfAutoDone("background_protect_permission_lock");
                    }
                    openPermissionPage(i, "background_protect_permission_lock", fromSetup);
                    break;

                // Same steps as the case group above, kept as a separate block for VERSION_4_1_8,
                // VERSION_4_1 and VERSION_4_2.
                case VERSION_4_1_8:
                case VERSION_4_1:
                case VERSION_4_2:
                    i = new Intent();
                    i.setClassName("com.vivo.abe",
                            "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");

                    if (fromSetup) {
                        SharedPrefUtil.putBooleanPref("done_setted_background_protect_permission_lock", true);
                        PermissionHelper.markHalfAutoDone("background_protect_permission_lock");
                    }
                    openPermissionPage(i, "background_protect_permission_lock", fromSetup);
                    break;

                // VERSION_4, VERSION_4_4 and VERSION_5_2_0 use the power-saving manager page. This
                // is the only branch here that builds an overlay.
                case VERSION_4:
                case VERSION_4_4:
                case VERSION_5_2_0:

                    i = new Intent();
                    i.setClassName("com.iqoo.powersaving",
                            "com.iqoo.powersaving.PowerSavingManagerActivity");

                    // Here the page is requested first and the setup marks are written afterwards,
                    // the reverse of the two branches above.
                    final boolean ready = openPermissionPage(i, "background_protect_permission_lock", fromSetup);

                    if (fromSetup) {
                        SharedPrefUtil.putBooleanPref("done_setted_background_protect_permission_lock", true);
                        PermissionHelper.markHalfAutoDone("background_protect_permission_lock");
                    }

                    // Only rows 2 and 3 are filled; row 1 has no text or image extras.
                    guide = new Intent(
                            context,
                            OuterTwoStepPermissionActivityForVivoV4.class);

                    guide.putExtra("guide_text_row_2",
                            context.getString(AppResources.String.permission_back_use_cpu_vivo_4_4_step_1));

                    guide.putExtra("guide_text_row_3", ResourceUtils.getFormattedString(AppResources.String.permission_back_use_cpu_vivo_4_4_step_2));

                    guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_1));
                    guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_back_use_cpu_vivo_4_4_step_2));

                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the ready check, so the accessibility handler for
                            // this permission stops even when the overlay is not launched.
                            guideEnabled = false;
                            // setFlags replaces any flags on the intent with NEW_TASK alone.
                            guide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (ready) {
                                context.startActivity(guide);
                            }
                        }
                    }, 40);
                    break;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Opens the auto-start page. VERSION_1/2 and VERSION_3/3_2 use a three-row overlay; the 4.x
     * and 5.2.0 group uses a one-row overlay, with a separate path for some models; VERSION_4_1
     * uses its own component and a longer delay.
     */
    @Override
    protected void openAutoBoot() {
        super.openAutoBoot();
        try {
            switch (version) {
                case VERSION_1:
                case VERSION_2: {
                    Intent i = new Intent();
                    i.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.MainGuideActivity");

                    boolean ready1 = openPermissionPage(i, "autoboot_permission", fromSetup);

                    // The overlay is built and posted only outside setup and only when the page
                    // request succeeded. The runnable itself does no further check.
                    if (!fromSetup && ready1) {
                        final Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_vivo_2_0_autoboot_step1_text));

                        guide.putExtra("guide_text_row_2",
                                context.getString(AppResources.String.permission_vivo_2_0_autoboot_step2_text));

                        guide.putExtra("guide_text_row_3",
                                ResourceUtils
                                        .getFormattedString(AppResources.String.meizu_security_v3_background_permission_step3_text));

                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_2_0_step_1));
                        guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_2_0_step_2));
                        guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_2_0_step_3));

                        // Gesture hints appear on rows 1 and 3. The margins are dimension resource
                        // ids passed as ints for the overlay to resolve.
                        guide.putExtra("guide_gesture_row_1", true);
                        guide.putExtra("guide_gesture_row_3", true);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_2_0_gesture_margin_left_step1);

                        guide.putExtra("guide_gesture_maring_left_row_3", AppResources.Dimens.permission_oppo_trust_gesture_maring_left_step3);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide);
                            }
                        }, 300);
                    }
                    break;
                }
                // Same text as the VERSION_1/2 block, but with the MainActivity target, the i3
                // overlay class and different images for rows 1 and 2.
                case VERSION_3_2:
                case VERSION_3: {
                    Intent i = new Intent();
                    i.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.MainActivity");

                    boolean ready2 = openPermissionPage(i, "autoboot_permission", fromSetup);

                    if (!fromSetup && ready2) {
                        final Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivityForVIVOi3.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_vivo_2_0_autoboot_step1_text));

                        guide.putExtra("guide_text_row_2",
                                context.getString(AppResources.String.permission_vivo_2_0_autoboot_step2_text));

                        guide.putExtra("guide_text_row_3",
                                ResourceUtils
                                        .getFormattedString(AppResources.String.meizu_security_v3_background_permission_step3_text));

                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_i_software_3_0_step_1));
                        guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_3_0_step_2));
                        guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_2_0_step_3));

                        guide.putExtra("guide_gesture_row_1", true);
                        guide.putExtra("guide_gesture_row_3", true);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_2_0_gesture_margin_left_step1);

                        guide.putExtra("guide_gesture_maring_left_row_3", AppResources.Dimens.permission_oppo_trust_gesture_maring_left_step3);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide);
                            }
                        }, 300);
                    }
                    break;
                }
                // VERSION_4_1 is not in this group; it has its own case below with a different
                // component.
                case VERSION_4_1_8:
                case VERSION_4_2:
                case VERSION_4:
                case VERSION_4_4:
                case VERSION_5_2_0: {

                    Intent i;
                    // Start at false so the value is defined on both model branches before the
                    // shared overlay code reads it.
                    boolean ready = false;
                    // For example, a model containing "Y85A" also contains "Y85" but fails the
                    // first test. It takes the SoftPermissionDetailActivity path unless it matches
                    // the second test.
                    if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L")) {
                        i = new Intent();
                        i.setClassName("com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.PurviewTabActivity");
                        i.putExtra("packagename",context.getPackageName());
                        // tabId is passed as the string "1", not an int.
                        i.putExtra("tabId","1");
                        ready = openPermissionPage(i, "autoboot_permission", fromSetup);
                    }else {
                        i = new Intent();
                        i.setClassName("com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                        i.setAction("secure.intent.action.softPermissionDetail");
                        i.putExtra("packagename", context.getPackageName());

                        ready = openPermissionPage(i, "autoboot_permission", fromSetup);
                    }

                    Logger.infoFormat("VivoGuideStrategy","actionAutoBootPermission model=[%s]",Build.MODEL);

                    // This model path ignores fromSetup. It marks the permission half-auto done
                    // whatever ready is, posts a two-image overlay only when ready, and breaks
                    // before the general overlay. onAccessibilityEvent only posts a finish event
                    // for the same models.
                    if (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) {
                        final Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_autoboot_vivo_4_0));

                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_y85));
                        guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_2_0_step_3));

                        guide.putExtra("guide_gesture_row_1", false);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);

                        PermissionHelper.markHalfAutoDone("autoboot_permission");
                        if (ready) {
                            MainThread.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(guide);
                                }
                            }, 40);
                        }
                        break;
                    }

                    // Every other model in the group, including the second model test above, gets
                    // a one-row overlay only outside setup.
                    if (!fromSetup) {
                        final Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_autoboot_vivo_4_0));

                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_4_0));

                        guide.putExtra("guide_gesture_row_1", false);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);

                        if (ready) {
                            MainThread.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(guide);
                                }
                            }, 40);
                        }
                    }
                break;
                }
                // VERSION_4_1 reaches SoftPermissionDetailActivity through a different package.
                case VERSION_4_1: {

                    Intent i = new Intent();
                    i.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                    i.setAction("secure.intent.action.softPermissionDetail");
                    i.putExtra("packagename", context.getPackageName());


                    final boolean ready = openPermissionPage(i, "autoboot_permission", fromSetup);

                     if (!fromSetup) {
                        final Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_autoboot_vivo_4_0));

                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_autoboot_vivo_4_0));

                        guide.putExtra("guide_gesture_row_1", false);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);

                         // Unlike the group above, ready is tested inside the runnable after a 500
                         // ms delay, not before posting.
                         MainThread.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 if (ready) {
                                     context.startActivity(guide);
                                 }
                             }
                         }, 500);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * VERSION_4, VERSION_4_1 and VERSION_4_1_8 each get a dedicated page and overlay. Every other
     * version falls through to showGuide(true), which does its own work only for versions 1 to
     * 3_2.
     */
    @Override
    protected void openReadCallLog() {
        super.openReadCallLog();
        try {
            // VERSION_4 opens PurviewTabActivity with no package extra and a three-row overlay.
            if (version == VivoVersion.VERSION_4) {
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.safeguard.PurviewTabActivity");

                final boolean ready = openPermissionPage(i, "read_calllog_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                guide.putExtra("guide_text_row_1",
                        ResourceUtils
                                .getFormattedString(AppResources.String.permission_vivo_v4_readcalllog_contact_step_1));
                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_readcalllog_step_3));

                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v_4_readcalllog_contact_step_1));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else if (version == VivoVersion.VERSION_4_1) {
                // The order of putExtra and setClassName does not matter; the intent is only read
                // when it is passed on.
                Intent i = new Intent();
                i.putExtra("packagename", context.getPackageName());
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                i.setAction("secure.intent.action.softPermissionDetail");

                final boolean ready = openPermissionPage(i, "read_calllog_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                // Rows 2 and 3 only; row 1 stays empty in this overlay.
                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_1));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else if (version == VivoVersion.VERSION_4_1_8) {
                // Same texts and images as VERSION_4_1, but the component lives in the
                // permission-manager package.
                Intent i = new Intent();
                i.putExtra("packagename", context.getPackageName());
                i.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                i.setAction("secure.intent.action.softPermissionDetail");

                final boolean ready = openPermissionPage(i, "read_calllog_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_1));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else
                showGuide(true);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Mirrors openReadCallLog with the same version split and fallback. VERSION_4 and VERSION_4_1
     * swap in contact-specific images and texts, while VERSION_4_1_8 reuses the call-log texts and
     * images.
     */
    @Override
    protected void openReadContact() {
        super.openReadContact();
        try {
            if (version == VivoVersion.VERSION_4) {
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.safeguard.PurviewTabActivity");

                final boolean ready = openPermissionPage(i, "read_contact_permission", fromSetup);

                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                guide.putExtra("guide_text_row_1",
                        ResourceUtils
                                .getFormattedString(AppResources.String.permission_vivo_v4_readcalllog_contact_step_1));
                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_readcalllog_step_3));

                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v_4_readcalllog_contact_step_1));
                // Only the row-2 image differs from the VERSION_4 branch of openReadCallLog.
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcontact_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ready)
                            context.startActivity(guide);
                    }
                }, 300);
            } else if (version == VivoVersion.VERSION_4_1) {
                Intent i = new Intent();
                i.setClassName("com.iqoo.secure",
                        "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                i.putExtra("packagename", context.getPackageName());
                i.setAction("secure.intent.action.softPermissionDetail");

                final boolean ready = openPermissionPage(i, "read_contact_permission", fromSetup);
                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcontact_step_1));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcontact_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcontact_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

               MainThread.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (ready)
                           context.startActivity(guide);
                   }
               }, 300);
            } else if (version == VivoVersion.VERSION_4_1_8) {
                Intent i = new Intent();
                i.putExtra("packagename", context.getPackageName());
                i.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                i.setAction("secure.intent.action.softPermissionDetail");

                final boolean ready = openPermissionPage(i, "read_contact_permission", fromSetup);
                final Intent guide = new Intent(context,
                        OuterTwoStepPermissionActivity.class);

                // This branch shows the call-log step texts and images even though the permission
                // key is read_contact_permission.
                guide.putExtra("guide_text_row_2",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_1));
                guide.putExtra("guide_text_row_3",
                        context.getString(AppResources.String.permission_vivo_v4_1_readcalllog_step_2));
                guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_step_2));
                guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_v4_readcalllog_contact_step_3));

               MainThread.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (ready)
                           context.startActivity(guide);
                   }
               }, 300);
            } else
                showGuide(true);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Choices 1, 2 and 3 all re-run showGuide(true) after the super call; no other choice is
     * accepted.
     */
    @Override
    protected void onVersionSelected(int which) {
        super.onVersionSelected(which);
        switch (which) {
            case 3:
            case 1:
            case 2:
                showGuide(true);
                break;
            default:
                // Any other value throws after super.onVersionSelected has already run.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Opens notification settings for VERSION_3_2 and the 4.x/5.2.0 group. Other versions only run
     * the super call.
     */
    @Override
    protected void openNotification() {
        super.openNotification();
        try {
            Intent i;
            switch (version) {
                case VERSION_3_2:
                    i = new Intent();
                    // NEW_TASK together with CLEAR_TASK starts the status-bar settings in a fresh
                    // task, clearing any existing task for that activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.setClassName("com.android.systemui", "com.android.systemui.vivo.common.notification.StatusbarSettingActivity");
                    final boolean ready = openPermissionPage(i, "allow_noti_permission", fromSetup);

                    final Intent guide = new Intent(context, OuterTwoStepPermissionActivityForVivoV4.class);
                    guide.putExtra("guide_text_row_1", ResourceUtils.getFormattedString(AppResources.String.permission_notification_vivo_3_2_step1));
                    guide.putExtra("guide_text_row_2", context.getString(AppResources.String.permission_notificatioin_vivo_4_1_step_2));
                    // Two images go under row 2 (guide_img_row_2 and guide_img_row_2_2), and row 1
                    // uses a generic icon image.
                    guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_icon_with_point));
                    guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_notification_v4_1_step_2));
                    guide.putExtra("guide_img_row_2_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_notification_v4_1_step_3));
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ready)
                                context.startActivity(guide);
                        }
                    }, 40);
                    break;
                case VERSION_4_1_8:
                case VERSION_4_1:
                case VERSION_4_2:
                case VERSION_4:
                case VERSION_4_4:
                case VERSION_5_2_0:
                    // These versions use the standard app-details settings action instead of an
                    // explicit component.
                    i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The data URI names this app. For a package com.example.app it becomes
                    // "package:com.example.app".
                    i.setData(Uri.parse("package:" + context.getPackageName()));
                    final boolean ready2 = openPermissionPage(i, "allow_noti_permission", fromSetup);

                    final Intent guide2 = new Intent(context, OuterTwoStepPermissionActivityForVivoV4.class);
                    guide2.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_notificatioin_vivo_4_1_step_1));
                    guide2.putExtra("guide_text_row_2", context.getString(AppResources.String.permission_notificatioin_vivo_4_1_step_2));
                    guide2.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_notification_v4_1_step_1));
                    guide2.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_notification_v4_1_step_2));
                    guide2.putExtra("guide_img_row_2_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_vivo_notification_v4_1_step_3));
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Flags are set inside the runnable, and addFlags keeps the NEW_TASK
                            // set just before it. The overlay starts with both NEW_TASK and
                            // CLEAR_TASK.
                            guide2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guide2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (ready2)
                                context.startActivity(guide2);
                        }
                    }, 40);
                    break;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    protected void openWhiteList() {
        super.openWhiteList();
        try {
            final Intent guide;
            // The white list page is chosen by the detected version
            switch (version) {
                case VERSION_1:
                case VERSION_2:
                    // All three branches open the same AddWhiteListActivity. They differ only in
                    // the overlay class, the image, the second hint text and whether the launch is
                    // delayed.
                    Intent i = new Intent();
                    i.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");

                    final boolean ready1 = openPermissionPage(i, "white_list", fromSetup);

                    guide = new Intent(context,
                            OuterPermissionActivity.class);
                    // This overlay is configured with a layout id for a view stub, one picture and
                    // two hint strings, not the row-based extras used elsewhere.
                    guide.putExtra("viewstub_id",
                            AppResources.Layouts.general_permission_guide_mask);
                    guide.putExtra("guidepic_id",
                            GuideRegistry.getInstance().getView(AppResources.Drawables.permission_trust_vivo_2_0));
                    guide.putExtra("guide_hintone",
                            ResourceUtils.getFormattedString(AppResources.String.miui_permission_guide_template_one));
                    guide.putExtra("guide_hinttwo",
                            ResourceUtils
                                    .getFormattedString(AppResources.String.permission_trust_vivo_2_0));

                    // VERSION_1 and VERSION_2 start the overlay at once, without postDelayed.
                    if (ready1)
                        context.startActivity(guide);
                    break;
                case VERSION_3_2:
                    Intent i1 = new Intent();
                    i1.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");

                    final boolean ready = openPermissionPage(i1, "white_list", fromSetup);

                    // VERSION_3_2 and VERSION_3 differ only in the overlay activity class.
                    guide = new Intent(context,
                            OuterPermissionActivityForVivoi3_2_7.class);
                    guide.putExtra("viewstub_id",
                            AppResources.Layouts.general_permission_guide_mask);
                    guide.putExtra("guidepic_id",
                            GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_permission_icon_open_blue));
                    guide.putExtra("guide_hintone",
                            ResourceUtils.getFormattedString(AppResources.String.miui_permission_guide_template_one));
                    guide.putExtra("guide_hinttwo",
                            context.getString(AppResources.String.permission_trust_vivo_3_0));

                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ready) {
                                context.startActivity(guide);
                            }
                        }
                    }, 300);
                    break;
                case VERSION_3:
                    Intent i2 = new Intent();
                    i2.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");

                    final boolean ready2 = openPermissionPage(i2, "white_list", fromSetup);

                    guide = new Intent(context,
                            OuterPermissionActivityForVivoi3.class);
                    guide.putExtra("viewstub_id",
                            AppResources.Layouts.general_permission_guide_mask);
                    guide.putExtra("guidepic_id",
                            GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_permission_icon_open_blue));
                    guide.putExtra("guide_hintone",
                            ResourceUtils.getFormattedString(AppResources.String.miui_permission_guide_template_one));
                    guide.putExtra("guide_hinttwo",
                            context.getString(AppResources.String.permission_trust_vivo_3_0));

                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ready2) {
                                context.startActivity(guide);
                            }
                        }
                    }, 300);
                    break;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Opens the floating-window page. The 3.x branch shows a three-row overlay. The 4.x/5.2.0
     * branch also resets toastGuideShown so handleFloatingWindow can point at the row again.
     */
    @Override
    protected void openToastPermission() {
        super.openToastPermission();
        try {
            if (version == VivoVersion.VERSION_3 || version == VivoVersion.VERSION_3_2) {
                Intent intent = new Intent();
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
                final boolean ready = openPermissionPage(intent, "toast_permission", fromSetup);


                // Overlay only outside setup and only after a successful page request; the
                // runnable does not check again.
                if (!fromSetup && ready) {

                    Intent guide = new Intent(context, OuterTwoStepPermissionActivityForVIVOi3.class);

                    guide.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_vivo_2_0_autoboot_step1_text));
                    guide.putExtra("guide_text_row_2", context.getString(AppResources.String.permission_vivo_3_0_toast_step2_text));
                    guide.putExtra("guide_text_row_3", ResourceUtils.getFormattedString(AppResources.String.meizu_security_v3_background_permission_step3_text));

                    guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_i_software_3_0_step_1));
                    guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_toast_vivo_3_0_step_2));
                    guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_permission_icon_open_blue));

                    guide.putExtra("guide_gesture_row_1", true);
                    guide.putExtra("guide_gesture_row_3", true);
                    guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_2_0_gesture_margin_left_step1);
                    guide.putExtra("guide_gesture_maring_left_row_3", AppResources.Dimens.permission_oppo_trust_gesture_maring_left_step3);

                    guide.putExtra("guide_from_accessibility",true);

                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(guide);
                        }
                    }, 300);
                }
            } else if (version == VivoVersion.VERSION_4_1_8 || version == VivoVersion.VERSION_4_1 || version == VivoVersion.VERSION_4_2 || version == VivoVersion.VERSION_4 || version == VivoVersion.VERSION_4_4 || version == VivoVersion.VERSION_5_2_0) {
                Intent intent = new Intent();

                // Cleared before the page opens so the accessibility pass on this visit may show
                // its pointer once more.
                toastGuideShown = false;
                // VERSION_4_1 uses the soft-permission detail activity in a different package; all
                // other versions in this branch use the permission-manager one.
                if(version == VivoVersion.VERSION_4_1) {
                    intent.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                }else {
                    intent.setClassName("com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                }

                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());

                final boolean ready = openPermissionPage(intent, "toast_permission", fromSetup);

                // Returning here skips the overlay in setup, or when the page could not be opened;
                // the accessibility handler still runs off currentPermission.
                if (fromSetup || !ready)
                    return;


                final Intent guide = new Intent(context, OuterTwoStepPermissionActivity.class);
                guide.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_toast_vivo_4_0));
                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_toast_vivo_4_0));
                guide.putExtra("guide_gesture_row_1", false);
                guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                guide.putExtra("guide_from_accessibility",true);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(guide);
                    }
                }, (version == VivoVersion.VERSION_4_1 ? 500 : 40));

            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Opens the notification-listener settings the same way for every version. The page is picked
     * by a settings action string, not an explicit component.
     */
    @Override
    protected void openDialNoti() {
        super.openDialNoti();
        try {
            Logger.verbose("qu", "dial_noti   action_insert");
            final Intent intent;
            // Reset before the page opens so handleDialNoti can show its pointer again on this
            // visit.
            dialNotiGuideShown = false;
            intent = new Intent();
            intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

            boolean ready = openPermissionPage(intent, "dial_noti_permission", fromSetup);

            // Overlay only outside setup and only when the page request succeeded.
            if (!fromSetup && ready) {
                final Intent guide = new Intent(context, OuterTwoStepPermissionActivity.class);
                guide.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_noti_vivo_4_0));
                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_noti_vivo_4_0));
                guide.putExtra("guide_gesture_row_1", false);
                guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                guide.putExtra("guide_from_accessibility",true);

                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(guide);
                    }
                }, 40);

            }
        } catch (Exception e) {
            // Failures here are printed to the standard error stream rather than through Logger,
            // and are not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Removes the permissions that do not apply to the detected version, model or release from the
     * inherited list, edits that same list and returns it. List.remove on a missing entry is a
     * no-op, so repeated removals across rules are harmless.
     */
    @Override
    public List<String> getFilteredPermissions() {
        List<String> permissions = super.getFilteredPermissions();

        // These four are removed for every version.
        permissions.remove("background_protect_permission");
        permissions.remove("background_frozen_permission");
        permissions.remove("call_phone_permission");
        permissions.remove("don_not_optimize_power");


        // VERSION_1 and VERSION_2 have no floating-window step.
        if (version == VivoVersion.VERSION_1 || version == VivoVersion.VERSION_2) {
            permissions.remove("toast_permission");
        }

        // For VERSION_2 or VERSION_5_2_0, the lock permission goes. The background popup step also
        // goes when the model contains the given string.
        if (version == VivoVersion.VERSION_2 || version == VivoVersion.VERSION_5_2_0) {
            permissions.remove("background_protect_permission_lock");
            if (Build.MODEL.contains("vivo Y53L")) {
                permissions.remove("back_show_permission");
            }
        }

        // The shortcut permission is kept only for VERSION_3_2, VERSION_4, VERSION_4_1,
        // VERSION_4_4, VERSION_4_1_8 and VERSION_5_2_0.
        if (version != VivoVersion.VERSION_3_2 && version != VivoVersion.VERSION_4 && version != VivoVersion.VERSION_4_1 && version != VivoVersion.VERSION_4_4 && version != VivoVersion.VERSION_4_1_8 && version != VivoVersion.VERSION_5_2_0) {
            permissions.remove("install_short_cut");
        }

        // The two oldest versions also lose the lock-screen, ringtone, notification and lock
        // permissions.
        if (version == VivoVersion.VERSION_2 || version == VivoVersion.VERSION_1) {
            permissions.remove("show_in_lockscreen_permission");
            permissions.remove("call_ringtone_permission");
            permissions.remove("allow_noti_permission");
            permissions.remove("background_protect_permission_lock");
        }

        if (version == VivoVersion.VERSION_4_1) {
            permissions.remove("show_in_lockscreen_permission");
        }

        // The lock-screen step is dropped for VERSION_3_2 only on models containing "Y51A".
        if (version == VivoVersion.VERSION_3_2 && Build.MODEL.contains("Y51A")) {
            permissions.remove("show_in_lockscreen_permission");
        }

        if (version == VivoVersion.VERSION_3_2 || version == VivoVersion.VERSION_2 || version == VivoVersion.VERSION_1 || version == VivoVersion.VERSION_4_1) {
            permissions.remove("back_show_permission");
        }

        // For VERSION_4_4, back_show_permission stays only if the model matches neither string and
        // osMajorVersion is at least 7. For example, release 6.0 on any other model removes it
        // through the first test, and an "X20A" model removes it through the second.
        if (version == VivoVersion.VERSION_4_4) {
            if(!Build.MODEL.contains("X20A") && !Build.MODEL.contains("X9s") &&
                    (osMajorVersion < 7)){
                permissions.remove("back_show_permission");
            }
            if(Build.MODEL.contains("X20A") || Build.MODEL.contains("X9s")){
                permissions.remove("back_show_permission");
            }
        }

        // system_dialing_permission is offered only when isVivoRomSupported returns true.
        if(!isVivoRomSupported()){
            permissions.remove("system_dialing_permission");
        }

        return permissions;

    }

    /**
     * Returns true for the matching manufacturer on API 26 or higher. On API 24 or 25 it is true
     * only when the ro.vivo.os.version property starts with "3." and reads as at least 31 once the
     * dots are removed. Any other manufacturer, or an API below 24, returns false.
     */
    public static boolean isVivoRomSupported() {
        if(Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return true;
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                String s = "";
                s = SystemPropertyUtil.get("ro.vivo.os.version");

                Logger.infoFormat("ycsss","romVersion: %s", s);

                // Dots are stripped before parsing: "3.1" becomes 31 (true), "3.0" becomes 30
                // (false), and "3.10" becomes 310 (true). An empty property fails the isEmpty
                // test.
                if (!TextUtils.isEmpty(s) && s.startsWith("3.")) {
                    s = s.replace(".", "");
                    // A value that still is not a number after stripping, such as "3.x", throws
                    // inside the try. The exception is swallowed, so the result falls through to
                    // false.
                    try {
                        if (Integer.parseInt(s) >= 31) {//3.1开始支持
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return false;
    }

    @Override
    protected String getTitle() {
        // The title resource is formatted with a fixed brand argument.
        return context.getString(AppResources.String.permission_guide_title, "VIVO");
    }

    @Override
    protected boolean isSupported() {
        // Every detected version except VERSION_X_1 is supported.
        return version != VivoVersion.VERSION_X_1;
    }

    /**
     * Called for each event from the packages set in configAccessibility. It reads the active
     * window and dispatches on the inherited currentPermission to one handler, and at most one
     * handler runs per event. With no current permission, it presses back unless the fixed status
     * label is on screen.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService service) {
        Logger.verbose("VivoGuideStrategy","eventType = " + Integer.toHexString(event.getEventType()));
        Logger.debug("VivoGuideStrategy","pkgname = " + event.getPackageName());
        Logger.debug("VivoGuideStrategy","clsname = " + event.getClassName());
        Logger.debug("VivoGuideStrategy","currentPermission = " + currentPermission);

        // The dump uses the service directly, so it runs even when the root node turns out to be
        // null below.
        PermissionGuideUtil.dumpRootNode(service);

        AccessibilityNodeInfo rootNode = service.getRootInActiveWindow();
        if(rootNode == null) {
            return;
        }
        // An empty currentPermission means no permission is being guided. The service then backs
        // out of any watched page that does not show the fixed status text.
        if(TextUtils.isEmpty(currentPermission)){
            List<AccessibilityNodeInfo> tempList = rootNode.findAccessibilityNodeInfosByText("修复中");
            if(tempList == null || tempList.size() == 0){
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            }
        }

        // The toast branch asks for the active window's root again and returns if it is now null,
        // instead of reusing rootNode.
        if(ResourceUtils.isEqual(currentPermission,"toast_permission")){
            AccessibilityNodeInfo rootNode1 = service.getRootInActiveWindow();
            if(rootNode1 == null) {
                return;
            }
            handleFloatingWindow(rootNode1, service);
        } else if(ResourceUtils.isEqual(currentPermission,"dial_noti_permission")){
            handleDialNoti(rootNode, service);
        } else if(ResourceUtils.isEqual(currentPermission,"autoboot_permission")){
            // Uses the same model test as openAutoBoot: these models only post the finish event
            // and never reach handleAutoBoot.
            if((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A"))){
                ProgressHelper.postFinishEvent("autoboot_permission");
            } else {
                handleAutoBoot(rootNode, service);
            }
        } else if(ResourceUtils.isEqual(currentPermission,"call_ringtone_permission")){
            handleModifySystemSettings(rootNode, service);
        } else if(ResourceUtils.isEqual(currentPermission,"show_in_lockscreen_permission")){
            handleLockScreenShow(rootNode, service);
        } else if(ResourceUtils.isEqual(currentPermission,"back_show_permission")){
            handleBackgroundPopup(rootNode, service);
        } else if(ResourceUtils.isEqual(currentPermission,"install_short_cut")){
            handleShortCut(rootNode, service);
        } else if(ResourceUtils.isEqual(currentPermission,"background_protect_permission_lock") && guideEnabled){
            handleBackgroundProtectLock(rootNode, service);
        }
    }

    /**
     * Records the permission as finished and leaves the page. For example, toast_permission writes
     * the pref key "done_setted_toast_permission", posts its finish event, marks it half-auto done
     * and then performs a global back.
     */
    private void markDoneAndGoBack(AccessibilityService service, String currentPermission) {
        Logger.info("VivoPermissionDebug", "performGlobalBack");
        SharedPrefUtil.putBooleanPref("done_setted_" + currentPermission, true);
        ProgressHelper.postFinishEvent(currentPermission);

        PermissionHelper.markHalfAutoDone(currentPermission);
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * Starts VivoGuildActivity at the parent row of the matched label, not at the label itself.
     * For example, parent bounds (0, 400, 1080, 560) give height 160, x 540 and y 480.
     */
    private void showGuideAt(AccessibilityNodeInfo guideNode) {
        Rect guideNodeBounds = new Rect();
        guideNode.getParent().getBoundsInScreen(guideNodeBounds);
        Intent intent = new Intent(context, VivoGuildActivity.class);
        intent.putExtra("height", guideNodeBounds.height());
        intent.putExtra("x", guideNodeBounds.centerX());
        intent.putExtra("y", guideNodeBounds.centerY());
        context.startActivity(intent);
    }

    //悬浮窗
    private void handleFloatingWindow(AccessibilityNodeInfo rootNodeInfo, AccessibilityService service) {
        // Checks first that the app name is in the window, so the first floating-window label
        // found is assumed to belong to this app's page.
        if(!containsText(rootNodeInfo, AppConfig.getInstance().getAppName())){
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNodeInfo.findAccessibilityNodeInfosByText("悬浮窗");
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        // Only the first match is used when the label appears more than once.
        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);
        // Not enabled: the pointer is shown once per toastGuideShown reset. Enabled: the
        // permission is recorded and the page is left at once.
        if(!VivoPermissionChecker.isFloatWindowEnabled(context)) {
            Logger.info("VivoPermissionDebug", "open:false ");
            if(!toastGuideShown){
                Logger.info("VivoPermissionDebug", "showguide");
                showGuideAt(guideNode);
                toastGuideShown = true;
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Unlike the other handlers, this one does not check for the app name; any window with the
     * write-settings label is treated as the target page.
     */
    private void handleModifySystemSettings(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText("允许修改系统设置");
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);
        if(!VivoPermissionChecker.isWriteSettingsEnabled(context)) {
            if(!modifySettingsGuideShown) {
                showGuideAt(guideNode);
                modifySettingsGuideShown = true;
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Unlike handleFloatingWindow, the first check calls size() on the search result directly
     * instead of going through containsText.
     */
    private void handleAutoBoot(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(rootNode.findAccessibilityNodeInfosByText(AppConfig.getInstance().getAppName()).size() > 0) {
            Logger.info("VivoPermissionDebug", "currentPermission " + currentPermission);
            List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText("自启动");
            if (nodeInfoList == null || nodeInfoList.size() <= 0) {
                return;
            }
            Logger.debug("VivoGuideStrategy", "Find 自启动");

            AccessibilityNodeInfo guideNode = nodeInfoList.get(0);
            // When not yet enabled, the first detection both shows the pointer and reports
            // progress. It writes PermissionStorage key "done_setted_half_auto" plus the
            // permission, for example "done_setted_half_autoautoboot_permission", and posts the
            // finish event before the user toggles anything.
            if(!VivoPermissionChecker.isAutoBootEnabled(context)) {
                if(!autoBootGuideShown) {
                    showGuideAt(guideNode);
                    autoBootGuideShown = true;
                    PermissionStorage.putBoolean(AppContextHolder.getContext(),
                            "done_setted_half_auto" + currentPermission, true);
                    ProgressHelper.postFinishEvent("autoboot_permission");
                }
                // This log line runs on every event while the permission is off, not only when the
                // pointer is shown.
                Logger.info("VivoPermissionDebug", "in strategy, notify view change");
            } else {
                markDoneAndGoBack(service, currentPermission);
            }
        }
    }

    /**
     * The app-name search serves both as the page check and as the row to point at, because the
     * listener settings list apps by name.
     */
    private void handleDialNoti(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(!containsText(rootNode, AppConfig.getInstance().getAppName())){
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText(AppConfig.getInstance().getAppName());

        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);
        if(!VivoPermissionChecker.isDialNotiEnabled(context)) {
            if(!dialNotiGuideShown) {
                showGuideAt(guideNode);
                dialNotiGuideShown = true;
                // As in handleAutoBoot, the done pref and the finish event are written as soon as
                // the pointer is shown, while the checker still reports the permission as off.
                SharedPrefUtil.putBooleanPref("done_setted_dial_noti_permission",true);
                ProgressHelper.postFinishEvent("dial_noti_permission");
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Same pattern as handleFloatingWindow, with the lock-screen label and the lock-screen state
     * check.
     */
    private void handleLockScreenShow(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(!containsText(rootNode, AppConfig.getInstance().getAppName())){
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText("锁屏显示");
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);
        if(!VivoPermissionChecker.isLockScreenShowEnabled(context)) {
            if (!lockScreenGuideShown) {
                showGuideAt(guideNode);
                lockScreenGuideShown = true;
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Same search pattern, but it shows a full-width toast instead of starting VivoGuildActivity.
     */
    private void handleBackgroundPopup(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(!containsText(rootNode, AppConfig.getInstance().getAppName())){
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText("后台弹出");
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);

        if(!VivoPermissionChecker.isBackShowEnabled(context)) {
            if(!backPopupGuideShown) {
                Rect guideNodeBounds = new Rect();
                guideNode.getParent().getBoundsInScreen(guideNodeBounds);
                // The toast's y offset sits one row height above the row's centre, minus 4 more
                // pixels. For example, parent bounds with centerY 480 and height 160 give y = 480
                // - 160 - 4 = 316.
                showToastAt(guideNodeBounds.centerY() - guideNodeBounds.height() - 4);
                backPopupGuideShown = true;
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Same pattern as handleLockScreenShow. It also posts the shortcut finish event when the
     * pointer first appears.
     */
    private void handleShortCut(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(!containsText(rootNode, AppConfig.getInstance().getAppName())){
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText("桌面快捷方式");
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);

        if(!VivoPermissionChecker.isShortCutEnabled(context)) {
            if(!shortCutGuideShown) {
                 showGuideAt(guideNode);
                shortCutGuideShown = true;
                ProgressHelper.postFinishEvent("install_short_cut");
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * Finds this app's row on the power page. If the name is not yet visible, it hands the root to
     * AccessibilityNodeHelper.clickScrollable, and a later event retries the search.
     */
    private void handleBackgroundProtectLock(AccessibilityNodeInfo rootNode, AccessibilityService service) {
        if(!containsText(rootNode, AppConfig.getInstance().getAppName())){
            AccessibilityNodeHelper.clickScrollable(rootNode);
            return;
        }

        List<AccessibilityNodeInfo> nodeInfoList = rootNode.findAccessibilityNodeInfosByText(AppConfig.getInstance().getAppName());
        if(nodeInfoList == null || nodeInfoList.size() <= 0){
            AccessibilityNodeHelper.clickScrollable(rootNode);
            return;
        }

        Logger.info("VivoPermissionDebug","currentPermission " + currentPermission );

        AccessibilityNodeInfo guideNode = nodeInfoList.get(0);

        // The state comes from the row's own widgets, not from VivoPermissionChecker. Any checked
        // child of the matched node's parent counts as enabled.
        if(!hasCheckedChild(guideNode.getParent())) {
            if(!backgroundLockGuideShown) {
                showGuideAt(guideNode);
                backgroundLockGuideShown = true;
                Logger.info("VivoPermissionDebug", "in strategy, notify view change in toast");
            }
        } else {
            markDoneAndGoBack(service, currentPermission);
        }
    }

    /**
     * findAccessibilityNodeInfosByText matches by case-insensitive containment, so any node whose
     * text includes the given string counts. A null root gives false.
     */
    private boolean containsText(AccessibilityNodeInfo rootNode, String text) {
        if(rootNode == null) {
            return false;
        }

        List<AccessibilityNodeInfo> nodeInfoList = null;
        nodeInfoList = rootNode.findAccessibilityNodeInfosByText(text);
        if(nodeInfoList != null && nodeInfoList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first direct child that reports isChecked. Deeper descendants are not
     * searched, and a null node or a node with no children gives false.
     */
    private boolean hasCheckedChild(AccessibilityNodeInfo nodeInfo) {
        if(nodeInfo == null)
            return false;

        int count = nodeInfo.getChildCount();
        for(int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = nodeInfo.getChild(i);
            Logger.verbose("VivoPermissionDebug", "onAccessibilityEvent isEnable= " + child.getText() + ",cls=" + child.getClassName());
            if(child.isChecked()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void configAccessibility(AccessibilityService service) {
        // A fresh AccessibilityServiceInfo replaces whatever configuration the service had, so
        // every field the service needs must be set here.
        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
        // Events are delivered only from these packages, which cover every page the open* methods
        // target. Windows from any other app never reach onAccessibilityEvent.
        serviceInfo.packageNames = new String[]{"com.vivo.abe", "com.iqoo.secure", "com.vivo.abe", "com.vivo.permissionmanager","com.android.packageinstaller","com.android.settings"};
        Logger.debug("VivoGuideStrategy","configAccessibility service = " + service);
        // -1 sets every bit, which asks for all event types (the same value as
        // AccessibilityEvent.TYPES_ALL_MASK).
        serviceInfo.eventTypes = -1;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // Events of the same type are delivered at most once per 100 ms.
        serviceInfo.notificationTimeout = 100;
        // Lets the service read view resource ids on the nodes it receives.
        serviceInfo.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        service.setServiceInfo(serviceInfo);
        // After configuring the service it starts the PermissionAccessibilityGuide activity.
        // NEW_TASK lets startActivity work even when that context is not an Activity.
        Intent intent = new Intent(PermissionConfig.getInstance().getContext(), (PermissionAccessibilityGuide.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PermissionConfig.getInstance().getContext().startActivity(intent);
    }

    /**
     * Opens the standard write-settings page for this package on every version. The overlay is
     * posted only outside setup and when the page request succeeded.
     */
    @Override
    protected void openCallRingtone() {
        super.openCallRingtone();
        try {
            // The data URI scopes the page to this app, for example "package:com.example.app".
            Intent page = new Intent(
                        "android.settings.action.MANAGE_WRITE_SETTINGS");
                page.setData(Uri.parse("package:" + context.getPackageName()));

            final boolean ready = openPermissionPage(page, "call_ringtone_permission", fromSetup);

                if (!fromSetup && ready) {
                    Intent guide = new Intent(context, OuterTwoStepPermissionActivity.class);
                    guide.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_call_vivo_4_0));
                    guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_system_vivo_4_0));
                    guide.putExtra("guide_gesture_row_1", false);
                    guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                    guide.putExtra("guide_from_accessibility",true);
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(guide);
                        }
                    }, 40);
                }
        } catch (Exception e) {
            Logger.debug("VivoGuideStrategy","actionCallRingtonePermission Exception:" + e.toString());
        }
    }


    /**
     * VERSION_3_2 gets a four-row overlay on the MainActivity target. VERSION_4_1 and every other
     * version get a one-row overlay, each on its own detail component.
     */
    @Override
    protected void openShowInLockScreen() {
        super.openShowInLockScreen();
        try {
            switch (version) {
                case VERSION_3_2:
                    Intent page = new Intent();
                    page.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.MainActivity");

                    final boolean ready = openPermissionPage(page, "show_in_lockscreen_permission", fromSetup);

                    if (!fromSetup && ready) {
                        Intent guide = new Intent(
                                context,
                                OuterTwoStepPermissionActivityForVIVOi3.class);
                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_vivo_2_0_autoboot_step1_text));
                        guide.putExtra("guide_text_row_2",
                                context.getString(AppResources.String.permission_vivo_3_2_lock_step2_text));
                        guide.putExtra("guide_text_row_3",
                                context.getString(AppResources.String.permission_vivo_3_2_lock_step3_text));
                        // This is the only overlay in this class that fills a fourth text and
                        // image row.
                        guide.putExtra("guide_text_row_4",
                                ResourceUtils
                                        .getFormattedString(AppResources.String.permission_vivo_3_2_lock_step4_text));
                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_i_software_3_0_step_1));
                        guide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_lock_vivo_3_2_step_2));
                        guide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_lock_3_2_step_3));
                        guide.putExtra("guide_img_row_4", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_permission_icon_open_blue));
                        // Only row 1 gets a gesture flag here, although a row-3 margin is also
                        // passed.
                        guide.putExtra("guide_gesture_row_1", true);
                        guide.putExtra("guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_2_0_gesture_margin_left_step1);
                        guide.putExtra("guide_gesture_maring_left_row_3",
                                AppResources.Dimens.permission_oppo_trust_gesture_maring_left_step3);
                        guide.putExtra("guide_from_accessibility",true);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide);
                            }
                        }, 300);
                    }
                    break;

                // VERSION_4_1 uses the soft-permission detail activity in a different package from
                // the default branch.
                case VERSION_4_1:

                    Intent i = new Intent();
                    i.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                    i.setAction("secure.intent.action.softPermissionDetail");
                    i.putExtra("packagename", context.getPackageName());

                    final boolean ready2 = openPermissionPage(i, "show_in_lockscreen_permission", fromSetup);

                    if (!fromSetup && ready2) {
                        final Intent guide2 = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide2.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_lock_vivo_4_0));

                        guide2.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_lock_vivo_4_0));

                        guide2.putExtra("guide_gesture_row_1", false);

                        guide2.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                        guide2.putExtra("guide_from_accessibility", true);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide2);
                            }
                        }, 40);
                    }
                    break;

                // Every version without a case, including the oldest ones, lands here and targets
                // the permission-manager component.
                default:

                    Intent managerPage = new Intent();
                        managerPage
                                .setClassName(
                                        "com.vivo.permissionmanager",
                                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                        managerPage
                                .setAction("secure.intent.action.softPermissionDetail");
                        managerPage.putExtra("packagename",
                                context.getPackageName());

                    final boolean ready1 = openPermissionPage(managerPage, "show_in_lockscreen_permission", fromSetup);

                    if (!fromSetup && ready1) {
                        final Intent guide1 = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide1.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.permission_lock_vivo_4_0));

                        guide1.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_lock_vivo_4_0));

                        guide1.putExtra("guide_gesture_row_1", false);

                        guide1.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                        guide1.putExtra("guide_from_accessibility", true);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide1);
                            }
                        }, 40);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.debug("VivoGuideStrategy","actionShowInLockScreenPermission Exception:" + e.toString());
        }
    }

    /**
     * Uses the same permission-manager detail page for every version. It resets
     * backPopupGuideShown so handleBackgroundPopup can show its toast again on this visit.
     */
    @Override
    protected void openBackShow() {
        super.openBackShow();
        try {
            Intent page = new Intent();
            page.setClassName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            page.setAction("secure.intent.action.softPermissionDetail");
            page.putExtra("packagename", context.getPackageName());

            backPopupGuideShown = false;
            final boolean ready = openPermissionPage(page, "back_show_permission", fromSetup);

            // Overlay only outside setup and when the page request succeeded.
            if (!fromSetup && ready) {
                final Intent guide = new Intent(context, OuterTwoStepPermissionActivity.class);
                guide.putExtra("guide_text_row_1", context.getString(AppResources.String.permission_background_vivo_4_0));
                guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_background_vivo_4_0));
                guide.putExtra("guide_gesture_row_1", false);
                guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                guide.putExtra("guide_from_accessibility",true);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(guide);
                    }
                }, 40);
            }
        } catch (Exception e) {
            Logger.debug("VivoGuideStrategy","actionBackShowPermission Exception:" + e.toString());
        }
    }

    /**
     * VERSION_3_2 uses MainActivity with a three-row overlay. VERSION_4_1_8 and VERSION_4_1 use
     * one detail component, and VERSION_4, VERSION_4_4 and VERSION_5_2_0 another. Other versions
     * do nothing beyond the super call.
     */
    @Override
    protected void openInstallShortCut() {
        super.openInstallShortCut();
        try {
            final Intent mainPage;
            switch (version) {
                case VERSION_3_2:

                    mainPage = new Intent();
                    mainPage.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.MainActivity");

                    final boolean ready7 = openPermissionPage(mainPage, "install_short_cut", fromSetup);

                    // For VERSION_3_2 the overlay is built and launched whenever ready7 is true,
                    // whether or not fromSetup is set.
                    Intent mainGuide = new Intent(
                            context,
                            OuterTwoStepPermissionActivityForVIVOi3.class);
                    mainGuide.putExtra("guide_text_row_1",
                            context.getString(AppResources.String.permission_vivo_2_0_autoboot_step1_text));
                    mainGuide.putExtra("guide_text_row_2",
                            context.getString(AppResources.String.permission_vivo_short_cut_step2_text));
                    mainGuide.putExtra("guide_text_row_3",
                            ResourceUtils
                                    .getFormattedString(AppResources.String.meizu_security_v3_background_permission_step3_text));

                    mainGuide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.vivo_i_software_3_0_step_1));
                    mainGuide.putExtra("guide_img_row_2", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_short_cut_3_step2));
                    mainGuide.putExtra("guide_img_row_3", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_short_cut_3_step_3));

                    mainGuide.putExtra("guide_gesture_row_1", true);
                    mainGuide.putExtra("guide_gesture_row_3", true);
                    mainGuide.putExtra("guide_gesture_maring_left_row_1",
                            AppResources.Dimens.permission_autoboot_vivo_2_0_gesture_margin_left_step1);
                    mainGuide.putExtra("guide_gesture_maring_left_row_3",
                            AppResources.Dimens.permission_oppo_trust_gesture_maring_left_step3);
                    mainGuide.putExtra("guide_from_accessibility",true);
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ready7)
                                context.startActivity(mainGuide);
                        }
                    }, 300);
                    break;

                // VERSION_4_1_8 shares this component with VERSION_4_1 here, unlike
                // openReadCallLog, where it uses the permission-manager package.
                case VERSION_4_1_8:
                case VERSION_4_1:
                    Intent page = new Intent();
                    page.setClassName("com.iqoo.secure",
                            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity");
                    page.setAction("secure.intent.action.softPermissionDetail");
                    page.putExtra("packagename", context.getPackageName());

                    final boolean ready = openPermissionPage(page, "install_short_cut", fromSetup);

                    if (!fromSetup) {
                        Intent guide = new Intent(context,
                                OuterTwoStepPermissionActivity.class);

                        guide.putExtra("guide_text_row_1",
                                context.getString(AppResources.String.vivo_short_cut_permission_text));


                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_back_protect_icon_vivo_01));

                        guide.putExtra("guide_gesture_row_1", false);

                        guide.putExtra(
                                "guide_gesture_maring_left_row_1",
                                AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                        guide.putExtra("guide_from_accessibility", true);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // ready is tested after the 500 ms delay, inside the runnable.
                                if(ready) {
                                    context.startActivity(guide);
                                }
                            }
                        }, 500);
                    }
                    break;

                // Same one-row overlay as the case above, but on the permission-manager component,
                // with a 40 ms delay and the ready check done before posting.
                case VERSION_4:
                case VERSION_4_4:
                case VERSION_5_2_0:
                    Intent managerPage = new Intent();
                        managerPage
                                .setClassName(
                                        "com.vivo.permissionmanager",
                                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                        managerPage
                                .setAction("secure.intent.action.softPermissionDetail");
                    managerPage.putExtra("packagename",
                                context.getPackageName());

                    final boolean ready8 = openPermissionPage(managerPage, "install_short_cut", fromSetup);

                    if (!fromSetup && ready8) {
                        Intent guide = new Intent(context, OuterTwoStepPermissionActivity.class);
                        guide.putExtra("guide_text_row_1", context.getString(AppResources.String.vivo_short_cut_permission_text));
                        guide.putExtra("guide_img_row_1", GuideRegistry.getInstance().getView(AppResources.Drawables.permission_back_protect_icon_vivo_01));
                        guide.putExtra("guide_gesture_row_1", false);
                        guide.putExtra("guide_gesture_maring_left_row_1", AppResources.Dimens.permission_autoboot_vivo_4_0_gesture_margin_left_step1);
                        guide.putExtra("guide_from_accessibility",true);
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(guide);
                            }
                        }, 40);
                    }
                    break;

                default:
                    break;

            }

        } catch (Exception e) {
            Logger.debug("VivoGuideStrategy", "actionInstallShortCut Exception:" + e.toString());
        }
    }

    /**
     * On resume, it consumes the static agreement flag set by PermissionAccessActivity. It applies
     * system dialing and stores the done pref, then clears the flag so a later resume does not
     * apply it again.
     */
    @Override
    protected void onResumeCheck() {
        super.onResumeCheck();
        if(PermissionAccessActivity.agreed){
            applySystemDialing(context);
            SharedPrefUtil.putBooleanPref("done_setted_system_dialing_permission",true);
            PermissionAccessActivity.agreed = false;
        }
    }

    /**
     * Shows a short custom toast from the view_toast_layout view, stretched across the screen
     * width at y pixels below the top. The layout is inflated with no parent, so only its own root
     * layout params apply.
     */
    private void showToastAt(int y) {
        View view = LayoutInflater.from(context).inflate(AppResources.Layouts.view_toast_layout, null);
        // Built on the application context rather than on the context field.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, y);
        toast.show();
    }
}
