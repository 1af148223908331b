/*
 * Reads the active network from ConnectivityManager and answers whether it is connected, whether
 * it is usable, and its type. A missing service or no active network counts as offline.
 */
package com.miui.zeus.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, from ConnectivityManager.
 */
public final class NetworkUtils {

    /** The network type for stats when there is no active network. */
    public static final int TYPE_NONE = -1;

    private NetworkUtils() {
    }

    /**
     * Checks the connected state only.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Connected, and the network is available for use.
     */
    public static boolean isNetworkAccessible(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // isAvailable adds a second condition on top of being connected, so this can be false
        // where isNetworkConnected is true.
        return info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * ConnectivityManager's type of the active network (TYPE_WIFI, TYPE_MOBILE...), or TYPE_NONE.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but isn't connected also gives TYPE_NONE, for example while Wi-Fi
        // is still connecting.
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

}
