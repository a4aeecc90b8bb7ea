/*
 * Callback with no arguments that a monitor fires whenever it sees the clipboard content change.
 */
package com.dratedex.nhkradio.util.clipboard;

public interface ClipboardListener {
    void onClipboardChanged();
}
