/*
 * Classifies the active connection in three steps: whether it is connected, then its transport
 * type, then the mobile subtype.
 */
package com.privevia.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型
 */
public class NetworkUtils {

    /**
     * 当前网络类型："wifi"、"2g"、"3g"、"4g"、"mobile"，没有网络时为"none"
     */
    public static String getNetworkType(Context context) {
        // A null context or a missing service leaves cm null, which ends as "none".
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other transports, such as ethernet or bluetooth, are also labelled "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // An unknown mobile subtype gives the generic "mobile" instead of a generation.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "mobile";
            default:
                // Every other subtype, such as UMTS, HSPA or EVDO, counts as 3g.
                return "3g";
        }
    }
}
