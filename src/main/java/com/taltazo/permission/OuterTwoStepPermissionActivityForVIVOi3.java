package com.taltazo.permission;

/**
 * The OuterTwoStepPermissionActivity guide as launched over the pages of the vivo security centre 3.x.
 */
public class OuterTwoStepPermissionActivityForVIVOi3 extends OuterTwoStepPermissionActivity {
}
