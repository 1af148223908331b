/*
 * Base activity that keeps a reference to itself, builds a PermissionHelper in onCreate and hands
 * it every permission result, and gives subclasses toolbar and screen-brightness helpers.
 */
package com.privevia.shell.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.shell.R;

public class BaseActivity extends AppCompatActivity {
    protected BaseActivity currentActivity;
    protected PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        permissionHelper = new PermissionHelper(this);
    }

    /**
     * Results go only to permissionHelper, which exists once onCreate has run; super is not
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Call after setContentView: the layout must hold toolBar plus the title and right text views
     * that ToolbarBuilder looks up.
     */
    protected void initToolbar(String title) {
        new ToolbarBuilder().setToolbar((Toolbar) findViewById(R.id.toolBar))
                .setTitle(title)
                .setBackHidden(false)
                .apply(this);
    }

    /**
     * Overrides brightness for this window only, from 0 (darkest) to 1 (full); a negative value
     * hands control back to the system setting.
     */
    protected void setScreenBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }
}
