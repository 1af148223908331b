/*
 * Builds the Intent that opens the app's home activity as a main entry point. getLauncherIntent
 * always asks for the variant with the launcher category and a "slide" extra of 0.
 */
package com.taltazo.permission.utils;

import android.content.Context;
import android.content.Intent;

/**
 * UI启动相关的工具类
 */
@Deprecated
public class LauncherIntents {

    /**
     * 启动界面Intent构造
     */
    private static Intent buildLauncherIntent(Context context, boolean addCategory) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melmerix.callassistant.business.home.HomeActivity");
        intent.setAction("android.intent.action.MAIN");
        if (addCategory) {
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.putExtra("slide", 0);
        }
        // NEW_TASK lets a non-activity Context start this intent. CLEAR_TOP closes any activities
        // above an existing instance of the target instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 获取启动UI的Intent
     */
    public static Intent getLauncherIntent(Context context) {
        return buildLauncherIntent(context, true);
    }


}
