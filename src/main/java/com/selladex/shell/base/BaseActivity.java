/*
 * Base activity that keeps itself in the activity field, makes a PermissionDelegate in onCreate
 * and passes every permission result to it, and sets up the toolbar for subclasses.
 */
package com.selladex.shell.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.selladex.assemble.helper.PermissionDelegate;
import com.selladex.shell.R;

public class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    protected PermissionDelegate permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        permissionHelper = new PermissionDelegate(this);
    }

    /**
     * Forwarded without calling super; the delegate only exists after onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Needs setContentView first, with a layout holding toolBar and the toolbar title and right
     * views.
     */
    protected void initToolbar(String title) {
        new ToolbarBuilder().setToolbar((Toolbar) findViewById(R.id.toolBar))
                .setTitle(title)
                .setBackHidden(false)
                .apply(this);
    }
}
