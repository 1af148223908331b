package com.taltazo.permission;

/**
 * The OuterTwoStepPermissionActivity guide as launched over the pages of the vivo security centre 4.x.
 */
public class OuterTwoStepPermissionActivityForVivoV4 extends OuterTwoStepPermissionActivity {
}
