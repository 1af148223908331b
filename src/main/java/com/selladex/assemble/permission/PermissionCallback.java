/*
 * Receives the outcome of one permission request: all granted, or not.
 */
package com.selladex.assemble.permission;

public interface PermissionCallback {
	public void onGranted();
	
	public void onDenied();
}
