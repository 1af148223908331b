/*
 * Keeps the calls reported by the in-call service in a map keyed by a per-call id, and acts on
 * them by id: answering as audio-only, disconnecting, holding or unholding. Adding a ringing call
 * starts the incoming-call display with the call's number, and a state change past ringing ends
 * it. The single shared instance is created lazily inside a synchronized getter.
 */
package com.melmerix.callassistant.business.call.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.text.TextUtils;

import com.privevia.assemble.util.LogUtil;
import com.melmerix.callassistant.business.call.listener.IncomingCallListener;

import java.util.HashMap;

public class CallerShowServiceManager {
    private static CallerShowServiceManager instance;
    private HashMap<String, Call> calls = new HashMap<>();

    public static synchronized CallerShowServiceManager getInstance() {
        if (instance == null) {
            instance = new CallerShowServiceManager();
        }
        return instance;
    }

    public boolean hasCalls() {
        return calls.size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void addCall(Call call) {
        String id = getCallId(call);
        // With two or more calls already stored, the map is emptied first, so it holds at most two
        // entries after the put. For example, with A and B stored, adding C leaves only C.
        if (calls.size() > 1) {
            calls.clear();
        }
        calls.put(id, call);
        // After the clearing above, at most one other call can be stored here, so the loop holds
        // exactly that one.
        if (calls.size() > 1) {
            // put every other call on hold (only the first one found)
            for (String otherId : calls.keySet()) {
                if (TextUtils.equals(otherId, id)) {
                    continue;
                }

                setOnHold(otherId, true);
                break;
            }

        }
        // Only a call that is ringing at the moment it is added starts the display; its number is
        // read from the entry just stored.
        if (call.getState() == Call.STATE_RINGING) {
            LogUtil.log("caller123... CallerShowServiceManager Call.STATE_RINGING");
            IncomingCallListener.getInstance().onIncomingCall(getNumber(id));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void removeCall(Call call) {
        String id = getCallId(call);
        calls.remove(id);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onCallStateChanged(Call call, int state) {
        // Call.STATE_RINGING is 2, so holding (3), active (4), disconnected (7) and later-numbered
        // states all end the display, while new (0) and dialing (1) do not.
        if (state > Call.STATE_RINGING) {
            LogUtil.log("caller123... CallerShowServiceManager onCallStateChanged state > Call.STATE_RINGING");
            IncomingCallListener.getInstance().onEndIncomingCall();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public String getCallId(Call call) {
        Call.Details details = call.getDetails();
        String CallId;
        try {
            // hidden API, looked up by reflection
            CallId = (String) Class.forName(Call.Details.class.getName())
                    .getMethod("getTelecomCallId").invoke(details);
        } catch (Exception e) {
            e.printStackTrace();
            CallId = null;
            try {
                // Fallback: the handle's scheme-specific part, which for a tel: URI is the phone
                // number. The id stays null if this also throws, for example when the handle is
                // null.
                CallId = details.getHandle().getSchemeSpecificPart();
            } catch (Exception ignored) {
            }
        }

        return CallId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public String getNumber(String id) {
        // Returns null when the id is unknown, and an empty string when the handle cannot be read.
        if (!calls.containsKey(id)) return null;

        String tel = "";
        try {
            tel = calls.get(id).getDetails().getHandle().getSchemeSpecificPart();
        } catch (Exception ignored) {
        }
        return tel;
    }

    public Call getFirstCall() {
        if (calls.size() == 0) {
            return null;
        }

        // Returns whichever value the HashMap iterator yields first, which is not necessarily the
        // earliest call added.
        return calls.values().iterator().next();
    }


    @TargetApi(Build.VERSION_CODES.M)
    public boolean disconnectCall(String id) {
        // Each action method returns false without acting when the id is not in the map.
        if (calls.containsKey(id)) {
            calls.get(id).disconnect();

            return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean answerCall(String id) {
        if (calls.containsKey(id)) {
            calls.get(id).answer(VideoProfile.STATE_AUDIO_ONLY);
            return true;
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    public boolean setOnHold(String id, boolean state) {
        if (calls.containsKey(id)) {
            if (state) {
                calls.get(id).hold();
            } else {
                calls.get(id).unhold();
            }

            return true;
        }

        return false;
    }
}
