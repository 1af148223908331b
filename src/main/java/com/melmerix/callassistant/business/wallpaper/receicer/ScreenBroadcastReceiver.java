/*
 * Reacts to screen and power broadcasts. Screen-off or power-connected starts the lock screen
 * activity with the application context. User-present broadcasts the lock screen's finish action.
 * Any other action is ignored.
 */
package com.melmerix.callassistant.business.wallpaper.receicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.base.CallApplication;
import com.melmerix.callassistant.business.wallpaper.ScreenLockActivity;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logDebug("action:" + intent.getAction());

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) { //如果是去监听屏幕关闭，就会收到这个广播
            // The application context is used rather than the receiver's context, which may be
            // short-lived.
            ScreenLockActivity.start(CallApplication.getAppContext());
        }else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            context.sendBroadcast(new Intent("com.melmerix.callassistant.business.wallpaper.ScreenLockActivity.FINISH"));
        }
    }

}
