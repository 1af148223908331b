/*
 * Entry screen for setting permissions: it lists permission rows from the active strategy and
 * requires the agreement checkbox before the main button does anything. The button then sends the
 * user to a guide activity, or closes the screen once everything is done. start decides whether to
 * open the screen at all, and onCreate builds the rows and stores the combined state on an IO
 * thread. Each onResume runs refreshPermissionState, which stores the state again, may close the
 * screen, attaches click handlers to rows with a visible reset control, and picks the title,
 * banner, reset hint and button label. The auto_setting_success preference, written on a
 * successful close, and the system dialing row both change which labels appear.
 */
package com.taltazo.permission.accessibilitypermission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taltazo.base.log.Logger;
import com.taltazo.base.util.TaskRunner;
import com.taltazo.base.util.ToastUtil;
import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.PermissionAccessibilityGuide;
import com.taltazo.permission.PermissionGuideHalfAutoActivity;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.PermissionStrategyFactory;
import com.taltazo.permission.WeviewActivity;
import com.taltazo.permission.accessibilitypermission.model.PermissionItem;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config2.StateFlag;
import com.taltazo.permission.factory.AccessibilityPermissionFactory;
import com.taltazo.permission.utils.LauncherIntents;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.settings.PermissionStorage;
import com.taltazo.permission.utils.system.SystemPropertyUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionAccessActivity extends TPBaseActivity {
    private TextView title;
    private LinearLayout permissionList;
    private ImageView bannerIcon;
    private TextView optimizeButton;
    /**
     * Set from key_is_need_back_to_home_page and read only by launchHomeIfNeeded.
     */
    private boolean returnToHome = false;
    private boolean isFirstLaunch;
    /**
     * Keeps the fallback half-auto guide from being started more than once per activity instance.
     */
    private boolean fallbackShown;
    private TextView resetText;
    private TextView openText;
    private View openLine;
    private LottieAnimationView handAnim;
    private CheckBox agreementCheck;
    /**
     * Static, so it is shared across instances. Once a user presses the button with the agreement
     * checked it becomes true for the rest of the process, and this class never sets it back to
     * false.
     */
    public static boolean agreed = false;
    /**
     * True until the first onResume finishes. While true, refreshPermissionState does not close
     * the screen even when every row is done, so a freshly opened screen stays visible.
     */
    private boolean isFromView = true;

    /**
     * Always starts the screen, except when called from the show-detail activity named below while
     * AppConfig.isAutoStart is false. In that case it opens only on the first such call, recorded
     * by is_first_open; a second call from that activity finds the flag true and does nothing.
     */
    public static void start(Context context) {
        Logger.log("PermissionRoute", context.getClass().getName());
        String permissionHint = context.getClass().getName();
        boolean isMainProc = AppConfig.getInstance().isAutoStart();
        if (permissionHint
                .equals("com.taltazo.module_callershow.showdetail.ShowDetailActivity") && !isMainProc) {
            if (!SharedPrefUtil.getBooleanPref("is_first_open", false)) {
                SharedPrefUtil.putBooleanPref("is_first_open", true);

                context.startActivity(new Intent(context,
                        PermissionAccessActivity.class));
            }
        } else {

            context.startActivity(new Intent(context,
                    PermissionAccessActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // color the status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ResourceUtil.getColorRes(AppResources.Colors.permission_status_bar));
        }
        setContentView(AppResources.Layouts.activity_permission_process_hai);

        // whether return to app's homepage
        returnToHome = getIntent().getBooleanExtra("key_is_need_back_to_home_page", false);
        bindViews();
        if (!SharedPrefUtil.getBooleanPref("permission_first_show", false)) {
            SharedPrefUtil.putBooleanPref("permission_first_show", true);
        }
        // StateFlag is reset here. handleOptimize and onPause log success only while it reports
        // enabled.
        StateFlag.getInstance().reset();
        isFirstLaunch = true;
        // Cleared so the fallback guide in refreshPermissionState only fires after the
        // accessibility-opened flag is set true again.
        PermissionHelper.setAccessibilityOpened(false);
        Logger.log("PermissionRoute", "Main entry start");
        // Runs the full check on an IO thread right after the rows are built. This updates the
        // stored isAllPermissionDone value and the dialing preferences without waiting for
        // onResume.
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                isAllPermissionDone();
            }
        }, TaskRunner.ThreadType.IO);

    }

    private void bindViews() {
        title = findViewById(AppResources.Ids.title);
        permissionList = findViewById(AppResources.Ids.permission_list);
        bannerIcon = findViewById(AppResources.Ids.banner_icon);
        resetText = findViewById(AppResources.Ids.reset_text);
        openText = findViewById(AppResources.Ids.open_txt);
        openLine = findViewById(AppResources.Ids.open_line);
        handAnim = (LottieAnimationView) findViewById(AppResources.Ids.hand_anim);
        TextView back = findViewById(AppResources.Ids.funcbar_back);
        back.setVisibility(View.VISIBLE);
        back.setTypeface(com.taltazo.base.font.IconFont.typeface);
        // The text is a glyph drawn by the icon font set on the line above.
        back.setText("L");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("debug:onClick", "back");
                onBackPressed();
            }
        });
        Logger.log("PermissionRoute", "rom_version:" + getRomVersion());
        // Rows are built here, before the agreement checkbox and the main button are looked up.
        buildPermissionItems();
        agreementCheck = findViewById(AppResources.Ids.cb_agreement);
        // Checking the box opens the agreement page in a web view; unchecking does nothing.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(isChecked){
                     WeviewActivity.start(PermissionAccessActivity.this,"http://cms.example/index.php/Home/Index/page.html?id=30","权限设置协议");
                 }
            }
        });
        optimizeButton = findViewById(AppResources.Ids.optimizeBtn);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Until the agreement box is checked, a press only shows a toast. Afterwards the
            // static agreed flag is set and handleOptimize runs.
            if(!agreementCheck.isChecked()){
                ToastUtil.show(PermissionAccessActivity.this, "请勾选用户协议");
                return;
            }
                    agreed= true;
                    handleOptimize();
                    PermissionHelper.isUseNewStrategy();

            }
        });
    }

    /**
     * Branches on a fresh isAllPermissionDone check and on the label the last refresh put on the
     * button.
     */
    private void handleOptimize() {
        if (isAllPermissionDone()) {
            if (StateFlag.getInstance().isEnabled()) {
                Logger.log("PermissionRoute", "permission quit with success");
            }
            // The success label stores auto_setting_success as "one", which later refreshes read
            // to pick labels, and starts the launcher if requested. The reset label opens the
            // half-auto guide with list type 7. Any other label, such as permission_auto_reset,
            // falls through to finish alone.
            if (optimizeButton.getText().toString().trim().equals(
                    getResources().getString(AppResources.String.permission_auto_setting_success))) {
                SharedPrefUtil.putStringPref("auto_setting_success", "one");
                launchHomeIfNeeded();
            }
            if (optimizeButton.getText().toString().trim().equals(
                    getResources().getString(AppResources.String.permission_reset))) {
                Intent intent = new Intent(PermissionAccessActivity.this,
                        PermissionGuideHalfAutoActivity.class);
                intent.putExtra("permission_list_type", 7);
                intent.putExtra("start_main_screen_when_exit", true);
                startActivity(intent);
            }

            finish();
        } else {
            // Records that the set button was pressed while rows were unfinished. It then opens
            // the accessibility guide for the new strategy, or the half-auto guide with list type
            // 7 for the old one.
            SharedPrefUtil.putBooleanPref("permission_click_set", true);
            if (PermissionHelper.isUseNewStrategy()) {
                Intent intent = new Intent(PermissionAccessActivity.this, PermissionAccessibilityGuide.class);
                intent.putExtra("from", "callog");


                startActivity(intent);
            } else {
                Intent intent = new Intent(PermissionAccessActivity.this,
                        PermissionGuideHalfAutoActivity.class);
                intent.putExtra("permission_list_type", 7);
                intent.putExtra("start_main_screen_when_exit", true);
                startActivity(intent);
            }

        }
    }

    /**
     * Filled once in buildPermissionItems. Its order matches the rows added to permissionList.
     */
    private List<PermissionItem> items = new ArrayList<>();

    private void buildPermissionItems() {
        PermissionGuide guide = PermissionStrategyFactory.createStrategy(this, PermissionHelper.isUseNewStrategy());
        // AccessibilityPermissionFactory turns the strategy's permission keys into row models.
        items.addAll(AccessibilityPermissionFactory.createHandlers(guide.getPermissionList()));
        for (int i = 0; i < items.size(); i++) {
            PermissionItemView item = new PermissionItemView(this);
            permissionList.addView(item);
            item.setupModel(items.get(i));
            // Each row is tagged with the permission key at the same index, which
            // itemClickListener later passes to runAction. This relies on the factory returning
            // one model per key, in the same order.
            item.setTag(guide.getPermissionList().get(i));
        }

    }

    @Override
    public void onBackPressed() {
            // Back always leaves, with no confirmation dialog.
            super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs while isFromView and isFirstLaunch are still true. So the first resume
        // neither closes the screen nor takes the not-first-launch branch.
        refreshPermissionState();
        isFromView = false;
        isFirstLaunch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isMainProc = AppConfig.getInstance().isAutoStart();
        // Logs success when every row except the system dialing row is done, StateFlag is enabled
        // and isAutoStart is false.
        if(isAllDoneExceptDialing() && StateFlag.getInstance().isEnabled() && !isMainProc) {
            Logger.log("PermissionRoute","permission quit with success");
        }
    }

    /**
     * Combines isDone over all rows and persists it under isAllPermissionDone. It also clears
     * three dialing preferences whenever the system dialing row is present, the app is not the
     * default dialer and isHuaweiManager is false. It runs from the IO task, handleOptimize and
     * refreshPermissionState, so these side effects repeat on each call.
     */
    private boolean isAllPermissionDone() {
        boolean isDone = true;
        for (PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            if(      TextUtils.equals(item.getPermissionTitle(), getString(AppResources.String.system_dialing_permission))) {
                if(!PermissionGuide.isDefaultDialer()&&!RomChecker.isHuaweiManager()) {
                    SharedPrefUtil.putBooleanPref("setted_system_dialing_permission", false);
                    SharedPrefUtil.putBooleanPref("done_setted_system_dialing_permission", false);
                    SharedPrefUtil.putBooleanPref("done_setted_half_autosystem_dialing_permission", false);
                }
            }
            isDone = isDone && item.isDone();
            Log.e("permission_list","permission_list:" + item.getPermissionTitle()+","+item.isDone());

        }

        PermissionStorage.putBoolean(this, "isAllPermissionDone", isDone);
        Log.e("permission_list", "permission_list:done" + PermissionGuide.isDefaultDialer() );
        return isDone;
    }
    /**
     * Same combination, but skipping the row whose title matches the system dialing string. With
     * only that row, or no rows, the result is true.
     */
    private boolean isAllDoneExceptDialing() {
        boolean isDone = true;
        for(PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            if          (!TextUtils.equals(item.getPermissionTitle(),getString(AppResources.String.system_dialing_permission))) {
                isDone = isDone && item.isDone();
            }
        }
        return isDone;
    }
    /**
     * Attached to rows in refreshPermissionState. It reads the permission key stored as the row's
     * tag.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                    String tag = (String) v.getTag();

                    // runAction is called only when one of the ROM or model checks, or one of the
                    // package-presence checks, matches. On any other device the click does
                    // nothing.
                    if(RomChecker.isMiuiV6()||RomChecker.isMiuiV7()||RomChecker.isMiuiV5()||RomChecker.isMiuiV8()||RomChecker.isMiuiV9()||RomChecker.isModelNX569H()||RomChecker.isModelOE106()||RomChecker.isMiuiV10()||PackageUtil.isPackageAvailable("com.huawei.systemmanager")||PackageUtil.isAnyPackageAvailable(PackageUtil.oppoSafePackages)||PackageUtil.isAnyPackageAvailable(PackageUtil.colorSafePackages)||PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages)||PackageUtil.isPackageAvailable("com.meizu.safe")||PackageUtil.isPackageAvailable("com.iqoo.secure")||RomChecker.isSamsungN9009KitKat()||PackageUtil.isAnyPackageAvailable(PackageUtil.samsungPackages)){
                        PermissionStrategyFactory.createStrategy(PermissionAccessActivity.this).runAction(tag);

                    }


        }
    };


    /**
     * The first pass refreshes every row and stores the combined result under isAllPermissionDone.
     */
    private void refreshPermissionState() {
        boolean isDone = true;
        for (PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            item.refreshState();

            isDone = isDone && item.isDone();
        }
        PermissionStorage.putBoolean(this, "isAllPermissionDone", isDone);
        if(isDone){

            Logger.log("PermissionRoute","isAllPermissionDone:" + isDone);
            boolean isMainProc = AppConfig.getInstance().isAutoStart();
            Logger.log("PermissionRoute","isFromView:" + isFromView);
            // When all is done, isAutoStart is false and this is not the first resume, the
            // activity finishes. The rest of the method still runs and updates the views.
            if(!isMainProc && !isFromView) {
                PermissionAccessActivity.this.finish();
            }
        }
        // The second pass refreshes the rows again and attaches itemClickListener to each row
        // whose reset control is visible.
        for (PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            item.refreshState();
            boolean isReset = item.isResetVisible();
            Logger.log("PermissionRoute","isReset:" + isReset);
            if(isReset){
                item.setOnClickListener(itemClickListener);
            }
        }
        if (isDone) {

            Logger.log("PermissionRoute","isAllPermissionDone:" + isDone);
            // Finished layout: unlike the unfinished one, the opening hint is hidden. The title
            // uses the callback URL when set, otherwise the success title.
            openText.setVisibility(View.GONE);
            openLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(AppConfig.getInstance().getCallbackUrl())) {
                title.setText(AppResources.String.permission_auto_setting_success_title);
            } else {
                title.setText(AppConfig.getInstance().getCallbackUrl());
            }
            bannerIcon.setImageResource(AppResources.Drawables.permission_setting_success_hai);

            // With auto_setting_success unset, the success label appears only if a fresh
            // isAllPermissionDone check passes and the app is the default dialer or
            // isHuaweiManager is true. Otherwise the reset hint shows, with the new or old
            // strategy's reset label. For example, everything done but not the default dialer and
            // isHuaweiManager false gives the reset label.
            if (TextUtils.isEmpty(SharedPrefUtil.getStringPref("auto_setting_success", null))) {
               resetText.setVisibility(View.GONE);
                if(isAllPermissionDone()&&(  PermissionGuide.isDefaultDialer()||RomChecker.isHuaweiManager()  )){
                    optimizeButton.setText(AppResources.String.permission_auto_setting_success);
                }else{
                    if (PermissionHelper.isUseNewStrategy()) {
                        resetText.setVisibility(View.VISIBLE);
                        optimizeButton.setText(AppResources.String.permission_auto_reset);
                    } else {
                        resetText.setVisibility(View.VISIBLE);
                        optimizeButton.setText(AppResources.String.permission_reset);
                    }

                }

            } else {
                // With auto_setting_success set, the new strategy shows success only after a fresh
                // full check passes. The old strategy always shows the reset label.
                if (PermissionHelper.isUseNewStrategy()) {
                    if(isAllPermissionDone()){
                        resetText.setVisibility(View.GONE);
                        optimizeButton.setText(AppResources.String.permission_auto_setting_success);
                    }else{
                        resetText.setVisibility(View.VISIBLE);
                        optimizeButton.setText(AppResources.String.permission_auto_reset);
                    }

                } else {
                    resetText.setVisibility(View.VISIBLE);
                    optimizeButton.setText(AppResources.String.permission_reset);
                }

            }
            // One-time flags record the first completion for each strategy, plus an overall
            // first-finish flag.
            if (PermissionHelper.isUseNewStrategy()) {
                if (!SharedPrefUtil.getBooleanPref("permission_auto_first", false)) {
                    SharedPrefUtil.putBooleanPref("permission_auto_first", true);
                }
            } else {
                if (!SharedPrefUtil.getBooleanPref("permission_manual_first", false)) {
                    SharedPrefUtil.putBooleanPref("permission_manual_first", true);
                }
            }
            if (!SharedPrefUtil.getBooleanPref("permission_finish_first", false)) {
                SharedPrefUtil.putBooleanPref("permission_finish_first", true);
            }



        } else {
            // On the first resume, the new strategy shows the configured extra data in the reset
            // hint with the set label, or the reset label once a success was stored. The old
            // strategy hides the hint and shows its set label.
            if (isFirstLaunch) {
                if (PermissionHelper.isUseNewStrategy()) {
                    if (TextUtils.isEmpty(SharedPrefUtil.getStringPref("auto_setting_success", null))) {
                        resetText.setVisibility(View.VISIBLE);
                        resetText.setText(AppConfig.getInstance().getExtraData());
                        optimizeButton.setText(AppResources.String.permission_auto_set_permission);
                    } else {
                        resetText.setVisibility(View.VISIBLE);
                        optimizeButton.setText(AppResources.String.permission_auto_reset);
                    }
                } else {
                    resetText.setVisibility(View.GONE);
                    optimizeButton.setText(AppResources.String.set_permission);
                }
            } else {

                // On later resumes with rows unfinished, the new strategy acts only after
                // accessibility has been opened, and only once per instance. It shows the failed
                // label, clears the stored success if the full check still fails, and opens the
                // half-auto guide with no extras. Otherwise the button keeps its previous label.
                if (PermissionHelper.isUseNewStrategy() && !fallbackShown && PermissionHelper.isAccessibilityOpened()) {
                    resetText.setVisibility(View.GONE);
                    optimizeButton.setText(AppResources.String.permission_auto_setting_failed);
                    if(!isAllPermissionDone()){
                        SharedPrefUtil.putStringPref("auto_setting_success", null);
                    }
                    Intent intent = new Intent(AppContextHolder.getContext(), PermissionGuideHalfAutoActivity.class);
                    startActivity(intent);
                    fallbackShown = true;
                }
                            }
            // Unfinished layout: the opening hint is visible, with the step title and the fix
            // animation drawable in the banner.
            openText.setVisibility(View.VISIBLE);
            openLine.setVisibility(View.VISIBLE);
            title.setText(AppResources.String.permission_auto_home_step);
            bannerIcon.setImageResource(AppResources.Drawables.fix_animation);
        }


    }

    private void launchHomeIfNeeded() {
        // Starts the launcher intent only when the return-home extra was true.
        if (returnToHome) {
            Intent launchIntent = LauncherIntents.getLauncherIntent(this);
            startActivity(launchIntent);
        }
    }

    /**
     * Reads a manufacturer-specific system property for four manufacturers, compared
     * case-insensitively, and returns an empty string for any other. The result is used only for
     * the route log in bindViews.
     */
    private String getRomVersion() {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return SystemPropertyUtil.get("ro.vivo.os.version");
        } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return SystemPropertyUtil.get("ro.build.version.opporom");
        } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return SystemPropertyUtil.get("ro.miui.ui.version.name");
        } else if (android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            return SystemPropertyUtil.get("ro.build.version.emui");
        } else {
            return "";
        }
    }

}
