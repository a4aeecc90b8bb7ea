/*
 * The contract both clipboard monitors share: register change listeners and read the current
 * clipboard text.
 */
package com.dratedex.nhkradio.util.clipboard;

public interface ClipboardMonitor {

    public void addListener(ClipboardListener listener);

    public CharSequence getText();
}
