/*
 * Serves a fixed background list from a local JDK HttpServer, opens the background download screen
 * and checks the list that the screen builds. The server's address is published in a system
 * property, which tearDown clears when it stops the server. The test polls the main looper until
 * the adapter holds its groups.
 */
package com.samsung.android.snote.control.core.background.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The background download screen lists what the content server (here a local one) offers, per orientation. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundListTaskTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Cleared so that a later test does not see the address of a stopped server.
        System.clearProperty("snote.download.server");
        server.stop(0);
    }

    @Test
    public void offeredBackgroundsAreListedWithTheirTitles() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/snote/background/list", exchange -> {
            // Two items: b1 with a size and an English title, and b2 with only an id, which
            // exercises the fallback title.
            byte[] body = ("{\"backgrounditem\":[{\"id\":\"b1\",\"filesize\":10,\"titlelist\":{\"title\":"
                    + "[{\"lang\":\"en\",\"value\":\"Sea\"}]}},{\"id\":\"b2\"}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("snote.download.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgDownloadActivity.class)
                .putExtra("from_more_features", true);
        BgDownloadActivity activity = Robolectric.buildActivity(BgDownloadActivity.class, intent).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.expandable_download_background))
                .getExpandableListAdapter();
        // Waits up to 250 × 20 ms, about five seconds, and idles the main looper each round so
        // work posted to it runs.
        for (int i = 0; i < 250 && adapter.getGroupCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, adapter.getGroupCount());
        // Each of the two groups must list the same two items, in the server's order.
        for (int group = 0; group < 2; group++) {
            DownloadInfo first = (DownloadInfo) adapter.getChild(group, 0);
            DownloadInfo second = (DownloadInfo) adapter.getChild(group, 1);
            assertEquals("b1", first.url);
            assertEquals("Sea", ((BackgroundItem) first.extra).titles.get("en"));
            assertEquals(10, first.fileSize);
            // b2 sent no titlelist, so its English title is the placeholder.
            assertEquals("no title", ((BackgroundItem) second.extra).titles.get("en"));
        }
    }
}
