/*
 * Process-wide entry point for phone-state events. On a ringing call it opens the caller-show
 * overlay only when the repository resolves a show for the number, either its own or the default;
 * when the call ends, it closes the overlay. The single instance is created by the holder class on
 * the first getInstance.
 */
package com.melmerix.callassistant.business.call.listener;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.business.call.window.CallWindowManager;
import com.melmerix.callassistant.database.entity.CallerShowEntity;

public class IncomingCallListener {

    public static IncomingCallListener getInstance() {
        return SingletonHolder.instance;
    }

    private IncomingCallListener(){}

    public void onIncomingCall(String phone){
        LogUtil.log("caller123... IncomingCallListener onIncomingCall phone "+phone);
        CallerShowEntity existCallShow = CallShowRepository.getInstance().resolveForPhone(phone);
        if (existCallShow != null){
            CallWindowManager.getInstance().show(phone);
        }
    }

    public void onEndIncomingCall() {
        LogUtil.log("caller123... IncomingCallListener onEndIncomingCall");
        CallWindowManager.getInstance().dismiss();
    }

    static class SingletonHolder{
        static IncomingCallListener instance = new IncomingCallListener();
    }
}
