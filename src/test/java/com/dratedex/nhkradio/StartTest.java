/*
 * Robolectric tests of the first start: the main screen with its tabs and easy-news list, and the
 * loading path when a system proxy is set or the server cannot be reached.
 */
package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratedex.nhkradio.host.StandInServer;
import com.dratedex.nhkradio.ui.MainActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start. */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheEasyNewsListInTheMainTabs() {
        MainActivity main = startMain();
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabs);
        // Nine tabs and seven easy-news entries are the counts the test data must give.
        assertEquals(9, tabs.getTabCount());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertTrue(texts(list).contains("東京で雪がたくさん降った"));
    }

    /** The app's requests take no system proxy; a start that can't load closes its loading dialog. */
    @Test
    public void startGoesPastASystemProxyAndAFailedLoadClosesTheDialog() {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            RecyclerView list = startMain().findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        } finally {
            // Restored in finally, so a failed wait cannot leave the proxy in place for other
            // tests.
            ProxySelector.setDefault(system);
        }
        // The first start is torn down and the recorded dialogs are cleared, so only the dialogs
        // of the offline start are checked.
        controllers.remove(0).pause().stop().destroy();
        ShadowDialog.reset();

        // Loopback port 1, where no server is expected to answer, makes every load fail.
        StandInServer.pointAppAt("http://127.0.0.1:1/");
        MainActivity offline = startMain();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.coordinator_cl).getVisibility());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
