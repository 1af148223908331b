/*
 * Runs one runtime-permission request through a shared singleton. request reports already-granted
 * permissions at once, queues the rest, and starts a helper activity chosen by process. That
 * activity's onCreate calls bindActivity, which moves permissions that were asked before and show
 * no rationale into a settings list. continueRequest then shows the system dialog, opens the app's
 * settings page, or reports the final result and finishes the activity. onPermissionsResult and
 * onSettingsResult each call continueRequest again, and the three lists and the callback stay
 * shared between calls.
 */
package com.taltazo.permission.checker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltazo.base.log.Logger;
import com.taltazo.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PermissionRequester {

    /**
     * Single shared instance whose lists and callback carry state between request, the helper
     * activity's callbacks and continueRequest.
     */
    private static PermissionRequester instance;

    /**
     * Application context, assigned only in getInstance and used for preferences, the process
     * check and starting activities.
     */
    private Context context;

    /**
     * Helper activity set in bindActivity and set to null again at teardown, and while it is null
     * continueRequest does nothing.
     */
    private Activity activity;

    private PermissionCallback callback;

    /**
     * Permissions still to ask through the dialog; push adds to the front, so the dialog receives
     * them in reverse input order.
     */
    private LinkedList<String> pendingPermissions = new LinkedList<>();

    /**
     * Permissions asked before that show no rationale; these are sent to the app details settings
     * page instead of the dialog.
     */
    private List<String> settingPermissions = new ArrayList<>();

    /**
     * Every permission passed to request, granted or not, and the final result checks each of them
     * again.
     */
    private List<String> requestedPermissions = new ArrayList<>();

    /**
     * Only the context from the call that creates the instance is stored; later calls return that
     * instance.
     */
    public static synchronized PermissionRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                instance = new PermissionRequester();
                instance.context = context.getApplicationContext();
            }
        }
        return instance;
    }

    private PermissionRequester() {
    }

    /**
     * 请求运行时权限
     */
    public void request(String[] permissions, PermissionCallback callback) {
        // Null or empty input returns without any callback, and otherwise the new callback
        // replaces any earlier one.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.callback = callback;
        for (String permission : permissions) {
            // Already-granted permissions get onGranted right away and never reach the dialog.
            if (PermissionUtils.isGranted(permission)) {
                if (this.callback != null) {
                    this.callback.onGranted(permission);
                }
                //Special use for vivo.
                handleSpecialPermission(permission);
            } else {
                Logger.d("PermissionShell", "mPendingPermissions add item : " + pendingPermissions);
                pendingPermissions.push(permission);
            }
            // Added whether granted or pending, so the final onResult covers the whole input.
            requestedPermissions.add(permission);
        }
        if (pendingPermissions.size() > 0) {
            // A non-empty pending list hands control to the helper activity, and the request
            // continues in bindActivity.
            startTransparentActivity();
        } else {
            if (this.callback != null) {
                // all permissions has granted.
                List<String> grantedPermissions = new ArrayList<>(requestedPermissions);
                // Example: CAMERA and RECORD_AUDIO both already granted give onResult([CAMERA,
                // RECORD_AUDIO], []) without starting an activity.
                this.callback.onResult(grantedPermissions, new ArrayList<String>());
                requestedPermissions.clear();
            }
        }
    }

    //Special use for vivo.
    private void handleSpecialPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        // Only the two contacts permissions on a model whose name contains "vivo" (case-sensitive)
        // run the query.
        if ((TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)
                || TextUtils.equals(permission, Manifest.permission.WRITE_CONTACTS)) && isVivo()) {
            queryRawContacts();
        }
    }

    private boolean isVivo() {
        if (Build.MODEL.contains("vivo")) {
            return true;
        }
        return false;
    }

    private void queryRawContacts() {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        // The rows are not read; the cursor is only opened and then closed.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 判断当前的进程是否为ctremote
     */
    public boolean isRemoteProcess() {
        // True when the current process name, taken from ProcessUtil, equals the package name
        // followed by ":ctremote".
        return (context.getPackageName() + ":ctremote").equals(ProcessUtil.getProcessName(context));
    }

    private void startTransparentActivity() {
        Logger.log("PermissionShell", "startTransparentActivityIfNeeded called.");
        if (context == null) {
            return;
        }
        Intent intent;
        // The main process starts PermissionFakeActivity and the ":ctremote" process starts
        // PermissionFakeRemoteActivity.
        if (!isRemoteProcess()) {
            Logger.log("PermissionShell", "main process.");
            intent = new Intent(context, PermissionFakeActivity.class);
        } else {
            Logger.log("PermissionShell", "ctremote process.");
            intent = new Intent(context, PermissionFakeRemoteActivity.class);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void bindActivity(Activity act) {
        this.activity = act;
        // An explicit iterator lets entries be removed from pendingPermissions during the loop.
        for (Iterator<String> iterator = pendingPermissions.iterator(); iterator.hasNext(); ) {
            String permission = iterator.next();
            // A rationale answer of true keeps the permission pending for the dialog.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (rationale) {
                Logger.log("PermissionShell", permission + " should show request rationale");
            } else {
                Logger.log("PermissionShell", permission + " should not show request rationale");
                // Example: CAMERA never asked has no stored flag, so this is true, the flag is
                // saved as false and CAMERA stays pending; a later request with no rationale reads
                // false and moves CAMERA to settingPermissions.
                boolean firstRequest = isFirstRequest(permission);
                if (firstRequest) {
                    Logger.log("PermissionShell", permission + " : really the first time request permission");
                    savePermissionFlag(permission, false);
                } else {
                    Logger.log("PermissionShell", permission + " : not the first time request permission,so add to setting permission list");
                    iterator.remove();
                    settingPermissions.add(permission);
                }
            }
        }
        // Runs once the sorting is done, to show the dialog or open settings.
        continueRequest();
    }

    private String[] toPendingArray() {
        String[] array = new String[pendingPermissions.size()];
        for (int i = 0; i < pendingPermissions.size(); i++) {
            array[i] = pendingPermissions.get(i);
        }
        return array;
    }

    private String buildSettingMessage() {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < settingPermissions.size(); i++) {
            String permissionName = getPermissionLabel(settingPermissions.get(i));
            // Empty and repeated labels are skipped, so ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION and CAMERA yield two labels joined by ", ".
            if (!TextUtils.isEmpty(permissionName) && !permissionList.contains(permissionName)) {
                permissionList.add(permissionName);
            }
        }
        String permissionTips = TextUtils.join(", ", permissionList);
        // When no permission has a known label, a generic prompt replaces the formatted list.
        return TextUtils.isEmpty(permissionTips) ? "请确认应用权限状况" : String.format("请前往 \"权限\" 开启 %s 功能", permissionTips);
    }

    private String getPermissionLabel(String permission) {
        String permissionLabel = "";
        // Permissions missing from this switch keep the empty label and are left out of the
        // message.
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionLabel = "位置";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionLabel = "存储";
                break;
            case Manifest.permission.CALL_PHONE:
                permissionLabel = "电话";
                break;
            case Manifest.permission.CAMERA:
                permissionLabel = "相机";
                break;
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_SMS:
                permissionLabel = "短信";
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                permissionLabel = "通讯录";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionLabel = "麦克风";
                break;
        }
        return permissionLabel;
    }

    /**
     * Picks one step per call: the dialog if anything is pending, otherwise the settings page,
     * otherwise the final report and teardown.
     */
    private void continueRequest() {
        // Without a bound activity nothing can be shown, so the call does nothing.
        if (activity == null) return;
        if (pendingPermissions.size() > 0) {
            Logger.log("PermissionShell", "request normal permissions");
            // The answers come back through the helper activity's onRequestPermissionsResult to
            // onPermissionsResult.
            ActivityCompat.requestPermissions(activity, toPendingArray(), 42);
        } else if (settingPermissions.size() > 0) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Request code 43 is the code onSettingsResult acts on, and the toast names the
            // features to turn on.
            ActivityCompat.startActivityForResult(activity, intent, 43, null);
            ToastUtil.show(context, buildSettingMessage(), Toast.LENGTH_LONG);
            Logger.log("PermissionShell", "goto setting page.");
        } else {
            if (this.callback != null) {
                // all permissions have been handled.
                List<String> grantedPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                // Each requested permission is checked again here, so grants made in the dialog or
                // in settings are counted.
                for (String permission : requestedPermissions) {
                    if (PermissionUtils.isGranted(permission)) {
                        grantedPermissions.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                }
                this.callback.onResult(grantedPermissions, deniedPermissions);
            }
            if (activity != null) {
                // Finishing leads to the activity's onDestroy, which calls onActivityDestroyed and
                // clears requestedPermissions.
                ActivityCompat.finishAfterTransition(activity);
                activity = null;
                callback = null;
            }
        }
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is read at the same index as permissions, so both arrays must have the same
        // length.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            Logger.d("PermissionShell", permission + ":" + grantResults[i]);
            // Removing each answered permission empties the pending list, so the next
            // continueRequest moves on to settings or the result.
            pendingPermissions.remove(permission);
            switch (grantResults[i]) {
                // Both denial codes lead to onDenied; any other code reports nothing, but the
                // permission has already left the pending list.
                case PermissionChecker.PERMISSION_DENIED_APP_OP:
                case PermissionChecker.PERMISSION_DENIED:
                    if (this.callback != null) {
                        this.callback.onDenied(permission);
                    }
                    break;
                case PermissionChecker.PERMISSION_GRANTED:
                    if (this.callback != null) {
                        this.callback.onGranted(permission);
                    }
                    break;
                default:
                    break;
            }
        }
        continueRequest();
    }

    public void onSettingsResult(int requestCode, int resultCode, Intent data) {
        Logger.log("PermissionShell", "request code is :" + requestCode);
        // Only the settings request code is handled, and any other code returns without
        // continuing.
        if (requestCode == 43) {
            for (Iterator<String> iterator = settingPermissions.iterator(); iterator.hasNext(); ) {
                String permission = iterator.next();
                // Each settings permission is reported by its state after the user returns, then
                // removed from the list.
                if (PermissionUtils.isGranted(permission)) {
                    if (this.callback != null) {
                        this.callback.onGranted(permission);
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.onDenied(permission);
                    }
                }
                iterator.remove();
            }
            continueRequest();
        }
    }

    public void onActivityDestroyed() {
        Logger.log("PermissionShell", "onActivityDestroy");
        // pendingPermissions and settingPermissions keep their entries here; only the activity,
        // callback and requested list are cleared.
        activity = null;
        callback = null;
        requestedPermissions.clear();
    }

    private void savePermissionFlag(String permission, boolean newFlag) {
        if (context == null) {
            return;
        }
        // Stores one boolean per permission name in the "permission_pref_key" preferences file;
        // apply writes it asynchronously.
        context.getSharedPreferences("permission_pref_key", Context.MODE_PRIVATE).edit().putBoolean(permission, newFlag).apply();
    }

    private boolean isFirstRequest(String permission) {
        if (context == null) {
            // Without a context every permission counts as a first request.
            return true;
        }
        // A missing key defaults to true, so only a flag saved as false marks a repeat request.
        return context.getSharedPreferences("permission_pref_key", Context.MODE_PRIVATE).getBoolean(permission, true);
    }
}
