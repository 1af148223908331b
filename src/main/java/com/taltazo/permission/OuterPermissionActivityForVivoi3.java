package com.taltazo.permission;

/**
 * The OuterPermissionActivity guide as launched over the pages of the vivo security centre 3.0 and 3.1.
 */
public class OuterPermissionActivityForVivoi3 extends OuterPermissionActivity {
}
