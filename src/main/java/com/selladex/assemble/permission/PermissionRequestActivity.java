/*
 * Invisible helper activity that asks for the permissions passed in its EXTRA_PERMISSION extra. It
 * reports all-granted or denied to the static PermissionUtils.callback, clears that callback and
 * closes itself. The caller sets the callback before starting it. When every permission is already
 * held, PermissionUtils.request calls onRequestPermissionsResult at once with all results granted.
 */
package com.selladex.assemble.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selladex.assemble.log.Logger;

public class PermissionRequestActivity extends Activity {
	
	private String[] permissions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		readPermissions(getIntent());
		// 0x21 is 33, the code onRequestPermissionsResult checks for.
		PermissionUtils.request(this, 0x21, permissions);
	}
	
	private void readPermissions(Intent intent) {
		if(intent!=null) {
			permissions = intent.getStringArrayExtra("EXTRA_PERMISSION");
		}
	}
	
	/**
	 * Shrinks the window to a single non-touchable pixel so the activity is effectively invisible
	 * and touches reach the windows below.
	 */
	private void configureWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		// 坐标：左上角, 宽高：1
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.height = 1;
		params.width = 1;
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	@Override
	protected void onResume() {
		Logger.debug("onResume");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.debug("onRequestPermissionsResult--- requestCode:"+requestCode);
		if (33 == requestCode 
				&& PermissionUtils.callback!=null) {
			if (allGranted(grantResults)) {
				PermissionUtils.callback.onGranted();
            }else {
            	PermissionUtils.callback.onDenied();
            }
			// Cleared so a later result cannot reach this caller's callback again.
			PermissionUtils.callback = null;
        }
		// Finishes on every result, even one with another request code.
		finish();
	}
	
	public boolean allGranted(int[] grantResults) {
		// An empty result, which Android gives when the request is cancelled, counts as denied.
		if(grantResults.length<1) {
			return false;
		}
		for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
            	return false;
            }
		}
		return true;
	}

}
