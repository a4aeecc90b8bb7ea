/*
 * Picks a clipboard monitor by platform level: the callback-based singleton from API 11 up,
 * otherwise the polling singleton.
 */
package com.dratedex.nhkradio.util.clipboard;

import android.content.Context;
import android.os.Build;

public final class ClipboardMonitorFactory {
    public static ClipboardMonitor create(Context context) {
        int sdk = 0;
        try {
            // Build.VERSION.SDK is the level as a string. If parsing fails, sdk stays 0 and the
            // polling monitor is chosen.
            sdk = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception ignored) {
        }
        if (sdk >= Build.VERSION_CODES.HONEYCOMB)
            return ClipboardMonitorApi11.getInstance(context);
        else
            return ClipboardPollingMonitor.getInstance(context);
    }
}
