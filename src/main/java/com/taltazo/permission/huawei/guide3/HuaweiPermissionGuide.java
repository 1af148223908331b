package com.taltazo.permission.huawei.guide3;

import android.content.Context;

/**
 * The Huawei guide for EMUI 3, 3.1 and 5: the phone manager pages and guides of
 * huawei.guide2.HuaweiPermissionGuide, chosen there by the ROM level.
 */
public class HuaweiPermissionGuide extends com.taltazo.permission.huawei.guide2.HuaweiPermissionGuide {

    public HuaweiPermissionGuide(Context context) {
        super(context);
    }
}
