/*
 * Declares a notification listener service that adds nothing to the platform base class.
 */
package com.melmerix.callassistant.business.call.service;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;

@SuppressLint("OverrideAbstract")
public class CallNotiReceiverService extends NotificationListenerService {
}
