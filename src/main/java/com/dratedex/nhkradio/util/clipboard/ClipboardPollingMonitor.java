/*
 * A polling singleton for the older text clipboard manager. On the main looper it compares the
 * clipboard text every pollIntervalMillis and notifies the base-class listeners when the text
 * changes. Polling starts when the first listener is added, and lastText is seeded then so the
 * existing clipboard content does not trigger a notification.
 */
package com.dratedex.nhkradio.util.clipboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;

class ClipboardPollingMonitor extends ClipboardMonitorBase implements Runnable {
    /**
     * Public and mutable. It is read on each reschedule, so a new value applies from the next poll
     * onward.
     */
    public static int pollIntervalMillis = 500;
    private static ClipboardPollingMonitor instance;
    private static Handler handler = new Handler(Looper.getMainLooper());
    ClipboardManager clipboardManager;
    private CharSequence lastText;
    private boolean running = false;

    public static ClipboardPollingMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardPollingMonitor.class) {
                if (instance == null) {
                    instance = new ClipboardPollingMonitor(context);
                }
            }
        }
        return instance;
    }

    private ClipboardPollingMonitor(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public final void addListener(ClipboardListener listener) {
        super.addListener(listener);
        synchronized (listeners) {
            if (listeners.size() == 1) {
                // The current text is captured before the loop starts; without it, the first poll
                // would report whatever is already on the clipboard.
                lastText = getText();
                running = true;
                // The first run happens on the main looper, as does every later poll, so listeners
                // are called on the main thread.
                handler.post(this);
            }
        }
    }

    @Override
    public final CharSequence getText() {
        if (clipboardManager == null) return null;
        return clipboardManager.getText();
    }

    @Override
    public void run() {
        if (running) {
            CharSequence text = getText();
            // Fires only when at least one of the two texts is non-empty and they differ. Old
            // empty and new "a" fires; both empty does not; old "a" and new null fires; old "a"
            // and new "a" does not.
            if ((!TextUtils.isEmpty(lastText) || !TextUtils.isEmpty(text)) &&
                    (TextUtils.isEmpty(lastText) || text == null || !lastText.toString().equals(text.toString()))) {
                lastText = text;
                notifyListeners();
            }
            // Reschedules itself while running is true, so one poll chain runs per instance.
            handler.postDelayed(this, pollIntervalMillis);
        }
    }
}
