/*
 * Walks the user through a list of permissions one row at a time. The list comes from a
 * PermissionGuide strategy, is filtered, and is drawn as rows where only the next row is enabled.
 * Opening a row either runs the strategy's action for it, polling some permissions in the
 * background, or starts SpecificPermissionActivity. When the user comes back, onRestart or
 * onResume calls advanceGuide, which asks in a dialog whether the row is done. Confirming marks it
 * done through PermissionHelper, unlocks the next row and opens that row automatically after one
 * second. The row indexes, clickedPermission and currentState are shared by these callbacks, and
 * some are written to the saved-instance bundle so the flow can resume after recreation.
 */
package com.taltazo.permission;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.base.log.Logger;
import com.taltazo.base.font.IconFont;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.config2.AppConfig;
import com.taltazo.permission.config2.StateFlag;
import com.taltazo.permission.utils.DensityUtils;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.PermissionType;
import com.taltazo.permission.utils.ResourceUtil;
import com.taltazo.permission.utils.RomChecker;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.settings.PermissionStorage;
import com.taltazo.permission.widget.HalfAutoListItemLayout;
import com.taltazo.permission.widget.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PermissionGuideHalfAutoActivity extends TPBaseActivity {

    /**
     * Gates taps on rows. It starts false, becomes true when the guide dialog is left or closed,
     * and turns false again on confirm. Automatic opens from scheduleItemCheck call onItemClicked
     * directly and bypass it.
     */
    private boolean clickEnabled;
    /**
     * Rows in the same order as permissionList, so one index addresses both while the list is
     * unchanged after onCreate.
     */
    private ArrayList<HalfAutoListItemLayout> itemViews = new ArrayList<>();
    private List<String> permissionList = new ArrayList<>();
    PermissionGuide permissionManager;
    /**
     * Background poll started by subscribeAutoCheck. It is cancelled before a new one starts, when
     * it reports a grant, and in onDestroy.
     */
    private Subscription autoCheckSubscription;
    /**
     * One-second delay before a row is opened automatically. It is cancelled and replaced on each
     * scheduleItemCheck call.
     */
    private Subscription timerSubscription;

    /**
     * Fixed once filtering in onCreate is done. The progress text and the number of rows built
     * both come from it.
     */
    private int permissionCount;
    private ArrayList<String> shownPermissions = new ArrayList<>();
    /**
     * Row to unlock after the next confirmation, normally one past selectedIndex.
     */
    private int enabledIndex = -1;
    /**
     * Furthest row opened so far. onItemClicked only ever raises it, so reopening an earlier row
     * leaves it unchanged.
     */
    private int selectedIndex = -1;
    /**
     * Row most recently opened. The guide dialog always describes this row.
     */
    private int clickIndex = -1;
    private String clickedPermission;
    /**
     * Bitwise OR of the flags of every permission opened in this activity, compared against 4 in
     * onItemClicked.
     */
    private int currentState = 0;
    /**
     * Makes advanceGuide run at most once per pause. onPause clears it, and onRestart or onResume
     * sets it after running.
     */
    private boolean needsRefresh = false;
    private boolean wasPaused = false;
    /**
     * Set when the user comes back from a settings page, or by the one-second timer when the
     * permission is no longer missing. Leaving or closing the dialog clears it. advanceGuide
     * finishes early only while it is set.
     */
    private boolean waitingForReturn = false;
    /**
     * True when the activity is rebuilt from a bundle written by onSaveInstanceState, which always
     * stores this flag as true.
     */
    private boolean forceKilled = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index values written here are fixed (clicked 0, selected 0, enabled 1), whatever the
        // real progress is. After recreation onCreate finds the opened row again by
        // clickedPermission, since rows confirmed before it may have left the list.
        outState.putInt("current_state", currentState);
        // Always true, so every recreation from this bundle takes the forceKilled branch in
        // onCreate and reopens the confirmation dialog.
        outState.putBoolean("toBeForceKilled", true);
        outState.putString("clickedPermission", clickedPermission);
        outState.putInt("mClickIndex", 0);
        outState.putInt("mSelectedIndex", 0);
        outState.putInt("mEnabledIndex", 1);
        Logger.debug("papapa", currentState + "  onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads only the keys written by onSaveInstanceState. If the bundle is null, the defaults of
     * -1 and a null clickedPermission stay in place.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        forceKilled = savedInstanceState.getBoolean("toBeForceKilled", false);
        if (forceKilled) {
            this.clickIndex = savedInstanceState.getInt("mClickIndex", this.clickIndex);
            this.selectedIndex = savedInstanceState.getInt("mSelectedIndex", this.selectedIndex);
            this.enabledIndex = savedInstanceState.getInt("mEnabledIndex", this.enabledIndex);
            this.clickedPermission = savedInstanceState.getString("clickedPermission", this.clickedPermission);
        }
    }

    /**
     * Android calls this after onCreate, so currentState is restored only after onCreate has
     * already chosen its branch.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentState = savedInstanceState.getInt("current_state");
        Logger.debug("papapa", currentState + "  onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ResourceUtil.getColorRes(AppResources.Colors.permission_status_bar));
        }

        // The strategy decides whether the guide can run at all, which permissions it lists, and
        // what opening each one does.
        permissionManager = PermissionStrategyFactory.createStrategy(this);

        if (!permissionManager.canRun()) {
            finish();
            return;
        }

        permissionList = permissionManager.getPermissionList();
        if (permissionList == null || permissionList.size() <= 0) {
            finish();
            return;
        }

        // An empty auto_setting_success preference switches on the stricter path. Granted items
        // are removed here, and several later finish decisions depend on this same preference.
        String autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
        if (TextUtils.isEmpty(autoSettingFlag)) {
            // This removes entries from permissionList in place, which is why it is checked for
            // null and empty again right after.
            PermissionHelper.removeHalfAutoGranted(permissionList);
            if (permissionList == null || permissionList.size() == 0) {
                // If every permission is already granted, the activity either ends or lists one
                // dialing item, depending on whether the app is the default dialer.
                if(PermissionGuide.isDefaultDialer()){
                    finish();
                    return;
                }else{
                    permissionList.add("system_dialing_permission");
                }
            }
        }
        // The toast item is removed only when the configuration disables it and the new strategy
        // is active.
        if(AppConfig.getInstance().getDisabledPermissions().contains(PermissionType.TOAST)){
            if(PermissionHelper.isUseNewStrategy()){
                permissionList.remove("toast_permission");
            }
        }
        // The count is taken after all filtering, so the header number matches the rows that are
        // built.
        permissionCount = permissionList.size();

        setContentView(AppResources.Layouts.activity_permission_guide_half_auto);

        setupBackButton();

        updateProgressText();

        populateItems();

        Logger.debug("papapa", currentState + "  onCreate");

        // This stored flag is set in onItemClicked when the process may be killed while a settings
        // page is open. The guide then resumes at row 0 for toast_permission, with row 1 as the
        // next to unlock.
        if ((Boolean) PermissionStorage.getValue(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false)) {
            Logger.info("PermissionGuideHalfAutoAct", "create dialog block.");
            this.clickIndex = 0;
            this.selectedIndex = 0;
            this.enabledIndex = 1;
            this.clickedPermission = "toast_permission";
            showGuideDialog();
        } else if (this.forceKilled) {
            // Rows confirmed before the kill may be gone from the rebuilt list, so the indexes are
            // recomputed from the saved permission key. If the key is missing, the saved indexes
            // are used as they are.
            if (permissionList.contains(clickedPermission)) {
                this.clickIndex = this.selectedIndex = permissionList.indexOf(clickedPermission);
                this.enabledIndex = this.clickIndex + 1;
            }
            showGuideDialog();
        } else {
            // A normal start opens the first row automatically one second later.
            focusFirstItem();
        }

        // Marks the guide as showing until onDestroy clears the mark.
        PermissionHelper.setHalfAutoActivityShown(true);
        StateFlag.getInstance().setEnabled(true);
    }

    /**
     * Builds the text from the count followed by a fixed suffix. For a count of 3, the "项"
     * character sits at index 1, so the first color covers indexes 0 to 4, the count plus three
     * characters, and the second color covers the rest.
     */
    private void updateProgressText() {
        TextView progressText = (TextView) findViewById(AppResources.Ids.tv_permission_wait_open);

        StringBuilder progressStr = new StringBuilder("" + permissionCount);
        progressStr.append("项权限等待开启");

        int boundary = progressStr.indexOf("项");
        SpannableString spannableProgress = new SpannableString(progressStr);

        ForegroundColorSpan progressColor = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_progress_text_color));
        ForegroundColorSpan textColor = new ForegroundColorSpan(ResourceUtil.getColorRes(AppResources.Colors.permission_first_page_text_color));
        spannableProgress.setSpan(progressColor, 0, boundary + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableProgress.setSpan(textColor, boundary + 3, progressStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        progressText.setText(spannableProgress);

    }

    /**
     * Builds one row per permission. Only the first row starts enabled. Each row is tagged with
     * its permission key, and onItemClicked and scheduleItemCheck read that tag back.
     */
    private void populateItems() {
        LinearLayout container = (LinearLayout) findViewById(AppResources.Ids.ll_container_layout);
        for (int index = 0; index < permissionCount; index++) {
            String permission = permissionList.get(index);
            HalfAutoListItemLayout itemView = null;

            if (index == 0) {
                itemView = new HalfAutoListItemLayout(this).bind(permission, 0);
            } else {
                itemView = new HalfAutoListItemLayout(this).bind(permission, 2);
            }

            itemView.setTag(permission);
            itemView.setOnClickListener(this.itemClickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getDimensionPixelSize(AppResources.Dimens.half_auto_item_height));
            if (index == 0) {
                itemView.setSelected(false);
                itemView.setEnabled(true);
            } else {
                layoutParams.topMargin = DensityUtils.getDimensionPixelSize(AppResources.Dimens.half_auto_item_top_margin);
                itemView.setSelected(false);
                itemView.setEnabled(false);
            }

            itemViews.add(itemView);

            container.addView(itemView, layoutParams);
        }
    }


    private void setupBackButton() {
        TextView back = (TextView) findViewById(AppResources.Ids.tv_back);
        back.setTypeface(IconFont.typeface);
        // "L" is drawn with the icon font set just above it.
        back.setText("L");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
    }

    /**
     * Comes before onResume when the user returns to the stopped activity. Setting needsRefresh
     * here stops onResume from running advanceGuide a second time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The default strategy skips the whole return-and-confirm step.
        if (permissionManager instanceof DefaultPermissionGuide) {
            return;
        }
        if (!needsRefresh) {
            Logger.debug("papapa", "===onRestart===");
            advanceGuide();
            needsRefresh = true;
            waitingForReturn = true;
        }
    }

    private void focusFirstItem() {
        if (itemViews != null && itemViews.size() > 0) {
            scheduleItemCheck((View) itemViews.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionManager instanceof DefaultPermissionGuide) {
            return;
        }
        // Handles a return after a pause without a stop, such as a dialog from another app.
        // wasPaused keeps the first onResume after onCreate from running advanceGuide.
        if (wasPaused && !needsRefresh) {
            Logger.debug("papapa", "===onResume===");
            advanceGuide();
            needsRefresh = true;
        }
    }

    /**
     * Does nothing if clickIndex points outside the rows or the row has no permission resource.
     * The row's title is used, or its subtitle when the title is empty.
     */
    private void showGuideDialog() {

        if (this.clickIndex < 0 || this.clickIndex >= this.itemViews.size()) {
            return;
        }

        if (itemViews.get(clickIndex).getmPermissionRes() == null) {
            return;
        }

        String displayName = itemViews.get(clickIndex).getmPermissionRes().getTitle();
        if (TextUtils.isEmpty(displayName)) {
            displayName = itemViews.get(clickIndex).getmPermissionRes().getSubtitle();
        }

        PermissionHelper.showHalfAutoDialog(getFragmentManager(), displayName, itemViews.get(clickIndex).getmPermissionRes().getKey(), new PermissionDialogFragment.ButtonClickListener() {
            @Override
            public void onLeftClick(DialogFragment dialog) {
                // Leaving the dialog lets the user tap rows by hand again and returns the current
                // row to its normal look.
                PermissionGuideHalfAutoActivity.this.clickEnabled = true;
                if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                    itemViews.get(selectedIndex).showNormal();
                }
                dialog.dismissAllowingStateLoss();
                waitingForReturn = false;
            }

            @Override
            public void onRightClick(DialogFragment dialog) {
                PermissionGuideHalfAutoActivity.this.clickEnabled = false;
                Logger.info("PermissionGuideHalfAutoAct", "papapa --- mSelectedIndex" + selectedIndex + "    mEnabledIndex=" + enabledIndex + "  mPermissionSize=" + permissionCount + "  mEnabledIndex=" + enabledIndex);

                // Confirming marks the selected row done both on screen and in PermissionHelper.
                // It then unlocks the next row and opens it automatically after one second.
                if (selectedIndex >= 0 && selectedIndex < permissionCount) {
                    refreshSelectedItem();
                    PermissionHelper.markHalfAutoDone(permissionList.get(selectedIndex));
                }

                Logger.info("PermissionGuideHalfAutoAct", "papapa mEnabledIndex=" + enabledIndex + "  mPermissionSize=" + permissionCount + "  mEnabledIndex=" + enabledIndex);
                if (enabledIndex < permissionCount && enabledIndex >= 0) {
                    refreshEnabledItem();
                    scheduleItemCheck(itemViews.get(enabledIndex));
                }

                // On the strict path, the activity finishes once everything is done. Otherwise it
                // finishes only when the confirmed row is the last one.
                if (allPermissionsGranted()) {
                    String autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
                    if (TextUtils.isEmpty(autoSettingFlag)) {
                        finish();
                    } else if (clickIndex + 1 == itemViews.size()) {
                        finish();
                    }
                }
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCloseClick(DialogFragment dialog) {
                PermissionGuideHalfAutoActivity.this.clickEnabled = true;
                if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                    itemViews.get(selectedIndex).showNormal();
                }
                dialog.dismissAllowingStateLoss();
                waitingForReturn = false;
            }
        });

    }

    /**
     * Runs on each return to the activity. It first checks whether the guide can end. It ignores
     * returns from rows earlier than the furthest one opened. Otherwise it shows the confirmation
     * dialog for the opened row.
     */
    private void advanceGuide() {
        if (allPermissionsGranted()) {
            String autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
            if (TextUtils.isEmpty(autoSettingFlag)) {
                if (waitingForReturn) {
                    finish();
                    return;
                }
            } else if (clickIndex + 1 > itemViews.size()) {
                finish();
            }
        }

        // clickIndex is lower only when the user reopened a row that was already passed, and those
        // rows get no dialog.
        if (clickIndex < selectedIndex) {
            return;
        }

        if (!PermissionHelper.isHalfAutoDone(clickedPermission)) {
            showGuideDialog();
        } else {
            String autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
            // With the strict flag empty, a confirmed first row gets the dialog again only while
            // no return is pending. With the flag set, the dialog is always shown.
            if (TextUtils.isEmpty(autoSettingFlag)) {
                if (clickIndex > 0) {
                    if (!PermissionHelper.isHalfAutoDone(clickedPermission)) {
                        showGuideDialog();
                    }
                } else if (!waitingForReturn) {
                    showGuideDialog();
                }
            } else {
                showGuideDialog();
            }

            if (allPermissionsGranted() && waitingForReturn) {
                autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
                if (TextUtils.isEmpty(autoSettingFlag)) {
                    finish();
                } else if (clickIndex + 1 > itemViews.size()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("papapa", "===onPause===");
        // wasPaused enables the resume path. Clearing needsRefresh lets the next return run
        // advanceGuide.
        wasPaused = true;
        needsRefresh = false;
    }

    /**
     * Expects selectedIndex to be inside itemViews. The only caller checks it against
     * permissionCount, which equals the number of rows.
     */
    private void refreshSelectedItem() {
        Logger.debug("papapa", "===refreshSelectItemView===" + selectedIndex);
        HalfAutoListItemLayout selectedHalfAutoItem = itemViews.get(selectedIndex);
        selectedHalfAutoItem.setSelected(true);
        selectedHalfAutoItem.showDone();
    }

    private void refreshEnabledItem() {
        Logger.debug("papapa", "===refreshEnabledItemView===" + enabledIndex);
        HalfAutoListItemLayout enabledItem = itemViews.get(enabledIndex);
        enabledItem.setEnabled(true);
        enabledItem.showWaiting();
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    /**
     * Bound to every row in populateItems.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!PermissionGuideHalfAutoActivity.this.clickEnabled) {
                return;
            }
            onItemClicked(v);
        }
    };

    /**
     * Passes the single permission as a one-element array under permission_list.
     */
    private void launchSpecificPermission(String currentPermission) {
        Intent intent = new Intent(this, SpecificPermissionActivity.class);
        String[] mPermissionList = {currentPermission};
        intent.putExtra("permission_list", mPermissionList);
        startActivity(intent);
    }

    /**
     * Returns true for an empty list, because the loop never runs.
     */
    private boolean allPermissionsGranted() {
        for (int i = 0; i < permissionList.size(); i++) {
            if (!PermissionHelper.isHalfAutoDone(permissionList.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * While items are still pending, the user must confirm leaving, and confirming first calls
     * onDataPermission. Once everything is done on the non-strict path, leaving opens
     * PermissionAccessActivity, unless clickIndex is past the last row.
     */
    private void onBackRequested() {
        if (!allPermissionsGranted()) {
            PermissionHelper.showHalfAutoDialogWithFlag(getFragmentManager(), true, new PermissionDialogFragment.ButtonClickListener() {
                @Override
                public void onLeftClick(DialogFragment dialog) {
                    dialog.dismiss();

                    permissionManager.onDataPermission();
                    finish();
                }

                @Override
                public void onRightClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCloseClick(DialogFragment dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            String autoSettingFlag = SharedPrefUtil.getStringPref("auto_setting_success", null);
            if (TextUtils.isEmpty(autoSettingFlag)) {
                Logger.info("PermissionRoute", "success_null");
                finish();
            } else if (clickIndex + 1 > itemViews.size()) {
                Logger.info("PermissionRoute", ">");
                finish();
            } else {
                Logger.info("PermissionRoute", "intent");
                startActivity(new Intent(this, PermissionAccessActivity.class));
                finish();
            }
        }
    }

    /**
     * Polls once a second from the start while the permission is still missing. Only
     * toast_permission (on non-Redmi devices) and dial_noti_permission are ever checked, so any
     * other key just emits false until cancelled.
     */
    private void subscribeAutoCheck(final String permission) {
        if (autoCheckSubscription != null) {
            autoCheckSubscription.unsubscribe();
            autoCheckSubscription = null;
        }

        if (TextUtils.isEmpty(permission)) {
            return;
        }

        if (!PermissionHelper.isPermissionMissing(permission)) {
            return;
        }

        // With a zero initial delay, the first check runs immediately rather than after one
        // second.
        autoCheckSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).map(new Func1() {
            @Override
            public Object call(Object o) {
                return checkPermission((Long) o);
            }

            public Boolean checkPermission(Long aLong) {
                if ("toast_permission".equals(permission) && !RomChecker.isRedmiDevice()) {
                    if (PermissionHelper.checkToastPermission(PermissionGuideHalfAutoActivity.this)) {
                        return true;
                    }
                } else if ("dial_noti_permission".equals(permission)) {
                    if (PermissionHelper.checkDialNotiPermission(PermissionGuideHalfAutoActivity.this)) {
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer() {
                @Override
                public void onCompleted() {
                    Logger.debug("papapa", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.debug("papapa", e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean granted) {
                    if (granted) {
                        if (autoCheckSubscription != null) {
                            autoCheckSubscription.unsubscribe();
                        }

                        // On a grant, the permission is recorded and this activity is started with
                        // NEW_TASK. NEW_TASK is needed because the Intent is built from the
                        // application context, and it brings the user back from the settings page.
                        PermissionHelper.markHalfAutoDone(permission);
                        Intent intent = new Intent(AppContextHolder.getContext(), PermissionGuideHalfAutoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
    }

    /**
     * Used to open a row without a tap. After one second on the main thread, it records whether
     * the row's permission is already present and then calls onItemClicked on the row.
     */
    private void scheduleItemCheck(final View view) {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }

        if (null == view) {
            return;
        }

        timerSubscription = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    onTick((Long) o);
                }

                public void onTick(Long aLong) {
                    PermissionGuideHalfAutoActivity.this.waitingForReturn =
                        !PermissionHelper.isPermissionMissing(view.getTag().toString());
                    onItemClicked(view);
                }
            });
    }

    /**
     * Every open goes through here, whether by tap or by timer. It records the row, starts the
     * matching settings flow, and moves selectedIndex and enabledIndex forward.
     */
    private void onItemClicked(View view) {
        int index = 0;
        for (; index < permissionList.size(); index++) {
            if (permissionList.get(index).equals(view.getTag().toString())) {
                clickIndex = index;
                break;
            }
        }

        clickedPermission = (String) view.getTag();
        // Known ROMs and security apps run the guide action directly; others open the specific permission page
        if (RomChecker.isMiuiV6() || RomChecker.isMiuiV7() || RomChecker.isMiuiV5() || RomChecker.isMiuiV8()
            || RomChecker.isMiuiV9() || RomChecker.isModelNX569H() || RomChecker.isModelOE106() || RomChecker.isMiuiV10()
            || PackageUtil.isPackageAvailable("com.huawei.systemmanager") || PackageUtil.isAnyPackageAvailable(PackageUtil.oppoSafePackages) || PackageUtil.isAnyPackageAvailable(PackageUtil.colorSafePackages) || PackageUtil.isAnyPackageAvailable(PackageUtil.colorOsSafePackages)
            || PackageUtil.isPackageAvailable("com.meizu.safe") || PackageUtil.isPackageAvailable("com.iqoo.secure") ||
            RomChecker.isSamsungN9009KitKat() || PackageUtil.isAnyPackageAvailable(PackageUtil.samsungPackages)) {

            permissionManager.runAction(clickedPermission);
            subscribeAutoCheck(clickedPermission);
        } else {
            launchSpecificPermission(clickedPermission);
        }


        // Assumes clickedPermission has an entry in PermissionGuide.permissionFlags, because the
        // map value is unboxed into the int OR.
        int clickedIndex = this.permissionList.indexOf(clickedPermission);
        currentState |= PermissionGuide.permissionFlags.get(clickedPermission);
        // The stored kill flag is rewritten on every open, so it holds only when the accumulated
        // flags are exactly 4 on a Redmi device.
        if (currentState == 4 && RomChecker.isRedmiDevice()) {
            PermissionStorage.putValue(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", true);
        } else {
            PermissionStorage.putValue(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false);
        }

        boolean isFirstTimeShow = SharedPrefUtil.getBooleanPref("permissionlist_guide_first_show", true);
        // Records opened permissions only while the first-show preference is true, which is its
        // default.
        if (isFirstTimeShow) {
            this.shownPermissions.add(permissionList.get(clickedIndex));
        }

        // Only a row past the furthest one moves the progress. enabledIndex is not moved past the
        // last row.
        if (clickedIndex > this.selectedIndex) {
            this.selectedIndex = clickedIndex;
            if (clickedIndex < this.itemViews.size() - 1) {
                this.enabledIndex = clickedIndex + 1;
            }
        }
    }

    /**
     * Each unsubscribe is wrapped in its own try, so a failure on one still lets the other run.
     * The kill flag is reset so the next launch does not take the resumed-dialog branch in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (autoCheckSubscription != null && !autoCheckSubscription.isUnsubscribed()) {
                autoCheckSubscription.unsubscribe();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        try {
            if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        PermissionHelper.setHalfAutoActivityShown(false);
        PermissionStorage.putValue(this, "key_is_Phone_System_Open_Permission_Will_Be_Killed", false);
    }

}
