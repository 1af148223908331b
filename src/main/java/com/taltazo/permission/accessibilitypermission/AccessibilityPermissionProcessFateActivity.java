/*
 * Shows a list of permission rows built from the active permission strategy, and keeps its header,
 * banner and main button in step with whether every row is done. onCreate builds the rows once.
 * Each onResume re-reads every row through refreshPermissionState, stores the combined result
 * under isAllPermissionDone, and switches the screen between its finished and unfinished layouts.
 * The main button either closes the screen when all rows are done, or starts one of two guide
 * activities chosen by PermissionHelper.isUseNewStrategy. Leaving with rows still unfinished goes
 * through a confirmation dialog, and the isFirstLaunch and guideShown flags carry state between
 * onCreate, onResume and the refresh.
 */
package com.taltazo.permission.accessibilitypermission;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.AppContextHolder;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.PermissionAccessibilityGuide;
import com.taltazo.permission.PermissionGuide;
import com.taltazo.permission.PermissionGuideHalfAutoActivity;
import com.taltazo.permission.PermissionStrategyFactory;
import com.taltazo.permission.accessibilitypermission.model.AutobootItem;
import com.taltazo.permission.accessibilitypermission.model.BackShowItem;
import com.taltazo.permission.accessibilitypermission.model.BackgroundProtectEnableItem;
import com.taltazo.permission.accessibilitypermission.model.CallNotiItem;
import com.taltazo.permission.accessibilitypermission.model.InstallShortcutItem;
import com.taltazo.permission.accessibilitypermission.model.LockscreenItem;
import com.taltazo.permission.accessibilitypermission.model.PermissionItem;
import com.taltazo.permission.accessibilitypermission.model.PowerOptimizationItem;
import com.taltazo.permission.accessibilitypermission.model.RingtoneItem;
import com.taltazo.permission.accessibilitypermission.model.VivoNotiItem;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config.PermissionConfig;
import com.taltazo.permission.utils.LauncherIntents;
import com.taltazo.permission.utils.ResourceUtils;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.settings.PermissionStorage;
import com.taltazo.permission.widget.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AccessibilityPermissionProcessFateActivity extends TPBaseActivity {
    /**
     * Permission models in the order the strategy listed them. The list is filled once in
     * buildPermissionItems and walked again on every check to find each row by the model's id.
     */
    private List<PermissionItem> items = new ArrayList<>();
    private TextView title;
    private LinearLayout permissionList;
    private ImageView bannerIcon;
    private TextView bannerTips;
    private View banner;
    private TextView optimizeButton;
    private TextView openText;
    private View openLine;
    /**
     * Set from the key_is_need_back_to_home_page intent extra. When true, closing after success
     * also starts the launcher intent.
     */
    private boolean needBackToHome = false;
    /**
     * True from onCreate until the end of the first onResume, so the first refresh shows the
     * initial set-permission label instead of the failed label.
     */
    private boolean isFirstLaunch;
    /**
     * Keeps the fallback half-auto guide from being started more than once per activity instance.
     */
    private boolean guideShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // color the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Drawing system bar backgrounds and clearing FLAG_TRANSLUCENT_STATUS are both needed
            // for setStatusBarColor to take effect. The block runs only on API 23 and above.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#291434"));
        }
        setContentView(AppResources.Layouts.activity_permission_process_hai);

        // whether return to app's homepage
        needBackToHome = getIntent().getBooleanExtra("key_is_need_back_to_home_page", false);
        // Must follow setContentView, because bindViews looks up views in that layout and also
        // builds the permission rows.
        bindViews();
        // Records that the permission screen has been shown at least once. The write happens only
        // the first time.
        if (!SharedPrefUtil.getBooleanPref("permission_first_show", false)) {
            SharedPrefUtil.putBooleanPref("permission_first_show", true);
        }

        isFirstLaunch = true;
        // Cleared here so the fallback guide in refreshPermissionState only fires after the
        // accessibility-opened flag is set true again.
        PermissionHelper.setAccessibilityOpened(false);

    }

    private void bindViews() {
        title = findViewById(AppResources.Ids.title);
        permissionList = findViewById(AppResources.Ids.permission_list);
        bannerIcon = findViewById(AppResources.Ids.banner_icon);
        banner = findViewById(AppResources.Ids.banner);
        bannerTips = findViewById(AppResources.Ids.banner_tips);
        openText = findViewById(AppResources.Ids.open_txt);
        openLine = findViewById(AppResources.Ids.open_line);
        TextView back = findViewById(AppResources.Ids.funcbar_back);
        back.setVisibility(View.VISIBLE);
        back.setTypeface(com.taltazo.base.font.IconFont.typeface);
        // The text is a glyph drawn by the icon font set on the line above.
        back.setText("L");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        optimizeButton = findViewById(AppResources.Ids.optimizeBtn);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every row is done the screen closes. The launcher intent is started only if
                // the return-home extra was set and the last refresh left the success label on the
                // button.
                if (isAllPermissionDone()) {
                    finish();
                    if (needBackToHome &&
                            optimizeButton.getText().toString().trim().equals(getResources().getString(AppResources.String.permission_auto_setting_success))) {
                        launchSettings();
                    }
                } else {
                    // With unfinished rows, the new strategy opens the accessibility guide. The
                    // old one opens the half-auto guide with list type 9 and asks it to start the
                    // main screen when it exits.
                    if (PermissionHelper.isUseNewStrategy()) {
                        Intent intent = new Intent(AccessibilityPermissionProcessFateActivity.this, PermissionAccessibilityGuide.class);
                        intent.putExtra("from","callog");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AccessibilityPermissionProcessFateActivity.this, PermissionGuideHalfAutoActivity.class);
                        intent.putExtra("permission_list_type", 9);
                        intent.putExtra("start_main_screen_when_exit", true);
                        startActivity(intent);
                    }

                }

            }
        });
        buildPermissionItems();
    }

    private void buildPermissionItems() {
        // The strategy's permission keys decide which rows appear and in which order, and keys
        // without a case are skipped. For example, ["autoboot_permission", "unknown",
        // "install_short_cut"] yields an AutobootItem row followed by an InstallShortcutItem row.
        PermissionGuide guide = PermissionStrategyFactory.createStrategy(this, PermissionHelper.isUseNewStrategy());
        List<String> perms = guide.getPermissionList();
        for (String perm : perms) {
            switch (perm) {
                case "dial_noti_permission":
                    items.add(new CallNotiItem());
                    break;
                case "call_ringtone_permission":
                    items.add(new RingtoneItem());
                    break;
                case "show_in_lockscreen_permission":
                    items.add(new LockscreenItem());
                    break;
                case "background_protect_permission_lock":
                    items.add(new BackgroundProtectEnableItem());
                    break;
                case "autoboot_permission":
                    items.add(new AutobootItem());
                    break;
                case "install_short_cut":
                    items.add(new InstallShortcutItem());
                    break;
                case "back_show_permission":
                    items.add(new BackShowItem());
                    break;
                case "allow_noti_permission":
                    items.add(new VivoNotiItem());
                    break;
                case "don_not_optimize_power":
                    items.add(new PowerOptimizationItem());
                    break;
            }
        }
        // Each row is added to the list before setupModel is called with its model. Later lookups
        // find the row by that model's id.
        for (PermissionItem o : items) {
            PermissionItemView item = new PermissionItemView(this);
            permissionList.addView(item);
            item.setupModel(o);
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves directly only when PermissionHelper reports all permissions done; otherwise
        // the exit dialog decides.
        if(PermissionHelper.checkAllPermissionsDone(this)) {
            super.onBackPressed();
            return;

        }
        showExitDialog();
    }
    private void showExitDialog() {
        // The left button dismisses the dialog and closes the screen. The right and close buttons
        // only dismiss, keeping the user here.
        PermissionHelper.showHalfAutoDialogFull(getFragmentManager(), true, "暂不修复", "立即修复", ResourceUtils.getString(AppResources.String.auto_permission_guide_dlg_warning_title_hai), getResources().getString(AppResources.String.callershow_auto_permission_guide_dlg_warning_content),
                new PermissionDialogFragment.ButtonClickListener() {
                    @Override
                    public void onLeftClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onCloseClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs before isFirstLaunch is cleared, so only the first resume after
        // creation takes the first-launch branch. Later resumes, such as coming back from a guide,
        // show the failed label while rows remain unfinished.
        refreshPermissionState();
        isFirstLaunch = false;
    }

    /**
     * Combines isDone over every row and persists the result under isAllPermissionDone. Unlike
     * refreshPermissionState, it does not refresh the rows first. With no rows the result is true.
     */
    private boolean isAllPermissionDone() {
        boolean isDone = true;
        for (PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            isDone = isDone && item.isDone();
        }
        PermissionStorage.putBoolean(this, "isAllPermissionDone", isDone);
        return isDone;
    }

    private void refreshPermissionState() {
        boolean isDone = true;
        for (PermissionItem model : items) {
            PermissionItemView item = permissionList.findViewById(model.getId());
            // Each row re-reads its own state before its isDone is read.
            item.refreshState();
            isDone = isDone && item.isDone();
        }
        PermissionStorage.putBoolean(this, "isAllPermissionDone", isDone);


        // Finished layout: the title shows the configured callback URL when one is set, otherwise
        // the success title. The button gets the success label that the click handler compares
        // against.
        if (isDone) {
            openText.setVisibility(View.VISIBLE);
            openLine.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AppConfig.getInstance().getCallbackUrl())) {
                title.setText(AppResources.String.permission_auto_setting_success_title);
            } else {
                title.setText(AppConfig.getInstance().getCallbackUrl());
            }
            bannerIcon.setImageResource(AppResources.Drawables.permission_setting_success_hai);
            bannerTips.setVisibility(View.GONE);
            optimizeButton.setText(AppResources.String.permission_auto_setting_success);
            // One-time flags record the first completion, separately for the new and old strategy,
            // plus an overall first-finish flag.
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
            // PermissionConfig is released on each refresh that finds everything done.
            PermissionConfig.getInstance().release();
        } else {
            if (isFirstLaunch) {
                if (PermissionHelper.isUseNewStrategy()) {
                    optimizeButton.setText(AppResources.String.permission_auto_set_permission);
                } else {
                    optimizeButton.setText(AppResources.String.set_permission);
                }
            } else {
                optimizeButton.setText(AppResources.String.permission_auto_setting_failed);
                // On a later resume with rows still unfinished, the new strategy starts the
                // half-auto guide (list type 9). This happens only if accessibility was opened
                // since onCreate and the guide has not been shown yet.
                if (PermissionHelper.isUseNewStrategy() && !guideShown && PermissionHelper.isAccessibilityOpened()) {
                    Intent intent = new Intent(AppContextHolder.getContext(), PermissionGuideHalfAutoActivity.class);
                    intent.putExtra("permission_list_type", 9);
                    intent.putExtra("start_main_screen_when_exit", true);
                    startActivity(intent);
                    guideShown = true;
                }

            }
            // Unfinished layout: the opening hint is visible, with the step title, the direction
            // tips and the fix animation drawable in the banner.
            openText.setVisibility(View.GONE);
            openLine.setVisibility(View.GONE);
            title.setText(AppResources.String.permission_auto_home_step);
            bannerTips.setVisibility(View.VISIBLE);
            bannerTips.setText(AppResources.String.permission_auto_home_direction);
            bannerIcon.setImageResource(AppResources.Drawables.fix_animation);
        }
    }

    private void launchSettings() {
        // Starts whatever intent LauncherIntents builds for this context.
        Intent launchIntent = LauncherIntents.getLauncherIntent(this);
        startActivity(launchIntent);
    }
}
