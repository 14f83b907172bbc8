/*
 * Each test starts a local HTTP server whose /stub context records the request's query and answers
 * with an XML body carrying the chosen result code. The "snote.update.server" property points the
 * update check at that server. CheckForUpdatesTask then runs from a plain activity while the main
 * looper is pumped until the task finishes. tearDown clears the property and stops the server.
 */
package com.samsung.android.snote.control.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.snote.control.ui.settings.CheckForUpdatesTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Settings' "check for updates" asks the store server (here a local one) and acts on its result code. */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesTest {
    /**
     * Set only by check, and tearDown stops it, so every test calls check first.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test once the task has finished.
     */
    private String query;

    private Activity check(String resultCode) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stub", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = ("<result><appId>x</appId><resultCode>" + resultCode + "</resultCode></result>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("snote.update.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/stub");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckForUpdatesTask task = new CheckForUpdatesTask(activity, null);
        task.execute();
        // The loop waits at most 250 × 20 ms, that is 5 s. Each pass gives the background request
        // time to reach the server, then idles the main looper so the task's result handling runs
        // there.
        for (int i = 0; i < 250 && task.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @After
    public void tearDown() {
        System.clearProperty("snote.update.server");
        server.stop(0);
    }

    @Test
    public void availableUpdateOpensTheStore() throws Exception {
        Activity activity = check("2");
        // The query is the failure message, so a mismatch shows what the task actually sent.
        assertTrue(query, query.startsWith("appId=" + activity.getPackageName() + "&versionCode="));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sec.android.app.samsungapps", store.getComponent().getPackageName());
        assertEquals(activity.getPackageName(), store.getStringExtra("GUID"));
    }

    @Test
    public void noUpdateShowsTheLatestVersionNotice() throws Exception {
        Activity activity = check("0");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.samsung.android.snote.R.string.string_this_is_the_latest_version),
                shadowOf(dialog).getMessage().toString());
    }
}
