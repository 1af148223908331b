/*
 * A second subclass of the guide2 HuaweiPermissionGuide that adds nothing; all its behaviour,
 * including the choice of page, comes from that parent.
 */
package com.taltazo.permission.huawei.basic;

import android.content.Context;

/**
 * The Huawei guide for EMUI 2 and EMUI 9: the phone manager pages and guides of
 * huawei.guide2.HuaweiPermissionGuide, chosen there by the ROM level.
 */
public class HuaweiPermissionGuideV2 extends com.taltazo.permission.huawei.guide2.HuaweiPermissionGuide {

    public HuaweiPermissionGuideV2(Context context) {
        super(context);
    }
}
