/*
 * Sorts the active network from ConnectivityManager into 0, 1 or 2 for callers to branch on.
 */
package com.dratedex.nhkradio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network is active.
 */
public final class NetworkUtil {

    /**
     * 0 when no network is connected, 1 for Wi-Fi and 2 for any other (mobile) network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no default network; a network that is still connecting also
        // gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet or any other non-Wi-Fi type also gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
