/*
 * Holds the listener list both monitors share and fans out change notifications. Each add and each
 * notification pass is guarded by the list's own lock.
 */
package com.dratedex.nhkradio.util.clipboard;

import java.util.ArrayList;

abstract class ClipboardMonitorBase implements ClipboardMonitor {

    protected final ArrayList<ClipboardListener> listeners = new ArrayList<ClipboardListener>();

    @Override
    public void addListener(ClipboardListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Listener callbacks run while the lock is held, on whatever thread invoked this method.
     */
    protected final void notifyListeners() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onClipboardChanged();
            }
        }
    }
}
