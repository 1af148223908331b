/*
 * Writes one log line through LogUtil for each tap on the caller-show overlay's hang-up or pick-up
 * button; nothing else happens here.
 */
package com.melmerix.callassistant.util;

import com.privevia.assemble.util.LogUtil;

/**
 * Records the taps on the caller-show overlay's buttons. The buttons only close the overlay; the
 * call itself is answered or ended on the phone's own call screen.
 */
public class CallButtonTracker {

    public static void onHangUpClick() {
        LogUtil.log("CallButtonTracker: hang-up tapped on the caller show");
    }

    public static void onPickUpClick() {
        LogUtil.log("CallButtonTracker: pick-up tapped on the caller show");
    }
}
