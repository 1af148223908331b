package com.taltazo.permission.vivo;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;

import com.taltazo.permission.PermissionGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the vivo guide. It reads the security-centre generation once, when the strategy is
 * built, and maps each PermissionGuide hook (mark*Set, getPermissionList, getGuideText, canRun,
 * onServiceConnected, onStep) to the vivo hook of the same job (open*, getFilteredPermissions,
 * getTitle, isSupported, configAccessibility, onVersionSelected).
 */
public abstract class GuideStrategy extends PermissionGuide {
    /** Never null; VERSION_X_1 when the security centre is missing or unknown. */
    protected VivoVersion version;
    /** The security centre's version name. */
    protected String versionCode;

    public GuideStrategy(Context context) {
        super(context);
        VivoVersionInfo info = VivoUtils.getVersionInfo();
        version = info.version;
        versionCode = info.versionName;
    }

    /** A fresh, mutable copy of the base list; subclasses remove what their ROM lacks. */
    public List<String> getFilteredPermissions() {
        return new ArrayList<>(super.getPermissionList());
    }

    @Override
    public List<String> getPermissionList() {
        return getFilteredPermissions();
    }

    protected String getTitle() {
        return "";
    }

    @Override
    protected String getGuideText() {
        return getTitle();
    }

    protected boolean isSupported() {
        return true;
    }

    @Override
    protected boolean canRun() {
        return isSupported();
    }

    public void configAccessibility(AccessibilityService service) {
    }

    @Override
    public void onServiceConnected(AccessibilityService accessibilityService) {
        configAccessibility(accessibilityService);
    }

    protected void onVersionSelected(int which) {
    }

    @Override
    protected void onStep(int step) {
        onVersionSelected(step);
    }

    /** Runs when the host screen resumes. */
    protected void onResumeCheck() {
    }

    /** Opens a settings page; false when nothing on the device can show it. */
    protected boolean openPermissionPage(Intent intent, String key, boolean fromSetup) {
        return launchSettingIntent(intent, key, fromSetup);
    }

    protected void applySystemDialing(Context context) {
        setAsDefaultDialer(context);
    }

    /** Opens the background-protect (trusted apps) page; force reopens it after a version pick. */
    protected void showGuide(boolean force) {
    }

    @Override
    protected void markBackgroundProtectSet(boolean wait) {
        super.markBackgroundProtectSet(wait);
        showGuide(wait);
    }

    protected void openAutoBoot() {
    }

    @Override
    protected void markAutoBootSet() {
        super.markAutoBootSet();
        openAutoBoot();
    }

    protected void openReadCallLog() {
    }

    @Override
    protected void markReadCallLogSet() {
        super.markReadCallLogSet();
        openReadCallLog();
    }

    protected void openReadContact() {
    }

    @Override
    protected void markReadContactSet() {
        super.markReadContactSet();
        openReadContact();
    }

    protected void openBackgroundProtectLock() {
    }

    @Override
    protected void markBackgroundLockSet() {
        super.markBackgroundLockSet();
        openBackgroundProtectLock();
    }

    protected void openWhiteList() {
    }

    @Override
    protected void markWhiteListSet() {
        super.markWhiteListSet();
        openWhiteList();
    }

    protected void openToastPermission() {
    }

    @Override
    protected void markToastSet() {
        super.markToastSet();
        openToastPermission();
    }

    protected void openDialNoti() {
    }

    @Override
    protected void markDialNotiSet() {
        super.markDialNotiSet();
        openDialNoti();
    }

    protected void openCallRingtone() {
    }

    @Override
    protected void markCallRingtoneSet() {
        super.markCallRingtoneSet();
        openCallRingtone();
    }

    protected void openShowInLockScreen() {
    }

    @Override
    protected void markLockScreenSet() {
        super.markLockScreenSet();
        openShowInLockScreen();
    }

    protected void openBackShow() {
    }

    @Override
    protected void markBackShowSet() {
        super.markBackShowSet();
        openBackShow();
    }

    protected void openInstallShortCut() {
    }

    @Override
    protected void markShortCutSet() {
        super.markShortCutSet();
        openInstallShortCut();
    }

    /** Opens the notification page (key allow_noti_permission). */
    protected void openNotification() {
    }

    @Override
    protected void markAllowNotiSet() {
        super.markAllowNotiSet();
        openNotification();
    }
}
