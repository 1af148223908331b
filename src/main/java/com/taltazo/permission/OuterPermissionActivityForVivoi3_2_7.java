package com.taltazo.permission;

/**
 * The OuterPermissionActivity guide as launched over the pages of the vivo security centre 3.2.
 */
public class OuterPermissionActivityForVivoi3_2_7 extends OuterPermissionActivity {
}
