/*
 * Receives calls from the platform telecom framework and forwards them to the shared call manager.
 * Each added call with a readable id gets a state callback and is stored, state changes are passed
 * on, and removed calls are unregistered and dropped. One callback instance serves every call,
 * which lets onCallRemoved unregister the same object it registered.
 */
package com.melmerix.callassistant.business.call.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;
import android.text.TextUtils;

import com.privevia.assemble.util.LogUtil;

@SuppressLint("OverrideAbstract")
public class CallerShowIncallService extends InCallService {
    private Call.Callback callback=new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            // The manager ends the incoming display once the state passes ringing.
            CallerShowServiceManager.getInstance().onCallStateChanged(call,state);
            LogUtil.log( "caller123... CallerShowIncallService onStateChanged Call:"+call.toString()+",state:"+state);
        }

        @Override
        public void onCallDestroyed(Call call) {
            call.hold();
            LogUtil.log( "caller123... CallerShowIncallService onCallDestroyed Call:"+call.toString());
            super.onCallDestroyed(call);
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // A call whose id cannot be read gets neither the callback nor a place in the manager's
        // map, since the map is keyed by that id.
        if(TextUtils.isEmpty(CallerShowServiceManager.getInstance().getCallId(call))){
            return;
        }

        LogUtil.log( "caller123... CallerShowIncallService onCallAdded Call:"+call.toString());
        call.registerCallback(callback);
        CallerShowServiceManager.getInstance().addCall(call);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callback);
        CallerShowServiceManager.getInstance().removeCall(call);
    }
}
