/*
 * Starts and stops a repeating vibration through the application-wide Context, so
 * CallApplication.onCreate must have run first.
 */
package com.melmerix.callassistant.helper;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.melmerix.callassistant.base.CallApplication;

public class VibrateUtil {
    public static void startVibrate() {
        Vibrator vibrator = (Vibrator) CallApplication.getAppContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on: wait 1 s, vibrate 2 s, wait 1 s, vibrate 2 s. Repeat
        // index 0 loops the whole pattern until stopVibrate cancels it.
        long pattern[] = {1000,2000,1000,2000};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    public static void stopVibrate() {
        ((Vibrator) CallApplication.getAppContext()
                .getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}
