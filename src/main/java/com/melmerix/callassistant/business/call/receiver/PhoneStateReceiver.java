/*
 * Turns phone-state broadcasts into calls on the shared incoming-call listener. A ringing state
 * with a number starts the incoming-call display, while off-hook and idle both end it. It also
 * keeps a public static flag that tells whether a call is currently off-hook, readable without a
 * receiver instance.
 */
package com.melmerix.callassistant.business.call.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.business.call.listener.IncomingCallListener;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Set true on off-hook and false on idle; a ringing broadcast leaves it unchanged.
     */
    public static boolean inCall=false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        String state=intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (TextUtils.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED, action)) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_RINGING");


                String incoming_number = intent.getStringExtra("incoming_number");
                // A ringing broadcast without a number is ignored, so no display is started for
                // it.
                if(TextUtils.isEmpty(incoming_number)){
                    return;
                }
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_RINGING:"+ incoming_number);
                IncomingCallListener.getInstance().onIncomingCall( incoming_number);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                //通话中
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_OFFHOOK");
                // Answering or placing a call ends the incoming display, just as going idle does.
                IncomingCallListener.getInstance().onEndIncomingCall();
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_OFFHOOK");
                inCall=true;
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_IDLE");
                IncomingCallListener.getInstance().onEndIncomingCall();
                LogUtil.log("caller123... PhoneStateReceiver EXTRA_STATE_IDLE:");
                inCall=false;
            }
        }
    }
}
