/*
 * Relays system accessibility events to one static listener and keeps the connected service
 * instance in a static field, which is set on connection and cleared on unbind. On connection it
 * also posts itself on the RxBus and marks accessibility as opened through PermissionHelper.
 * Interruptions are posted on the bus as an AccessibilityInterruptEvent. Events that arrive before
 * a listener is set are only logged as errors.
 */
package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.event.AccessibilityInterruptEvent;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.taltazo.permission.utils.settings.RxBus;

public final class PermissionAccessibilityService extends AccessibilityService {
    /**
     * Only one listener is held; each setListener call replaces it, and null stops forwarding.
     */
    private static EventListener listener;
    /** The service while the system has it connected, so a setup started later can use it. */
    private static PermissionAccessibilityService connected;

    public interface EventListener {
        void onEvent(AccessibilityEvent event);
    }

    /**
     * Returns null before the system connects the service or after it unbinds.
     */
    public static PermissionAccessibilityService getConnected() {
        return connected;
    }

    public static void setListener(EventListener listener) {
        Logger.d("PAccessibilitySer", "setListener() " + listener);
        PermissionAccessibilityService.listener = listener;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Logger.d("PAccessibilitySer", "onAccessibilityEvent() type=" + event.getEventType());
        if (listener != null) {
            listener.onEvent(event);
        } else {
            Logger.e("PAccessibilitySer", "AccService is null !!!");
        }
    }

    @Override
    public void onInterrupt() {
        RxBus.getInstance().post(new AccessibilityInterruptEvent());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared so getConnected stops returning an unbound service.
        connected = null;
        return super.onUnbind(intent);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger.d("PAccessibilitySer", "onServiceConnected()");
        connected = this;
        // Subscribers on the bus receive the service instance itself as the event.
        RxBus.getInstance().post(this);
        Logger.d("StatRecorder.record", "record key:key_open_auxiliary_permission");
        // Remember that the accessibility permission has been granted
        PermissionHelper.setAccessibilityOpened(true);
    }
}
