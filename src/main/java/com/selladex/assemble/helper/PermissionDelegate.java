/*
 * Adds nothing to PermissionHelper. The constructor only passes the activity through, so requests
 * and callbacks behave exactly as in the parent.
 */
package com.selladex.assemble.helper;

import android.app.Activity;

import com.privevia.assemble.permission.PermissionHelper;

/**
 * The selladex BaseActivity's permission helper: the same job as the privevia PermissionHelper,
 * which it is.
 */
public class PermissionDelegate extends PermissionHelper {

    public PermissionDelegate(Activity activity) {
        super(activity);
    }
}
