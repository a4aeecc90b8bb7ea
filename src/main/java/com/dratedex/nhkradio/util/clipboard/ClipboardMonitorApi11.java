/*
 * A lazily created singleton that forwards the platform primary-clip change callback to the
 * listeners held by its base class. The system callback is registered only when the first listener
 * is added. getText reads the clipboard manager taken from the context passed to the first
 * getInstance call.
 */
package com.dratedex.nhkradio.util.clipboard;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class ClipboardMonitorApi11 extends ClipboardMonitorBase {

    private static ClipboardMonitorApi11 instance;
    private ClipboardManager clipboardManager;

    ClipboardManager.OnPrimaryClipChangedListener primaryClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public final void onPrimaryClipChanged() {
            notifyListeners();
        }
    };

    /**
     * Double-checked lazy creation. Later calls return the existing instance and ignore their
     * context argument.
     */
    public static ClipboardMonitorApi11 getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardMonitorApi11.class) {
                if (instance == null) {
                    instance = new ClipboardMonitorApi11(context);
                }
            }
        }
        return instance;
    }

    /**
     * getSystemService may be called with an activity context; the singleton then keeps a
     * reference to the manager obtained from it.
     */
    private ClipboardMonitorApi11(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public final void addListener(ClipboardListener listener) {
        super.addListener(listener);
        synchronized (listeners) {
            // Size 1 means this call added the first listener, so the platform callback is
            // registered once. Further adds do not stack duplicate system registrations.
            if (listeners.size() == 1) {
                clipboardManager.addPrimaryClipChangedListener(this.primaryClipListener);
            }
        }
    }

    @Override
    public final CharSequence getText() {
        return clipboardManager.getText();
    }
}
