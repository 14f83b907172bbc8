/*
 * Drives the cloud import screen end to end against an in-process HTTP server that answers as the
 * auth server, the key/value store and the object store, with the auth server's address handed to
 * the relay through a system property. setUp stores one note whose single part is served as the
 * bytes part-one, and a test may replace the store's endpoints before opening the screen. openList
 * adds an account, waits for the screen to build a new download instance, sends the token
 * broadcast and runs the relay service that broadcast starts. Each handler records its request
 * URI, so the order of the relay's calls can be checked.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ClientService;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The import screen lists the notes of the local cloud server once the account app hands over a
 * token (the relay asks the auth server for the user's cloud server, then the key/value store); "select all" and "done" download the note's parts and pack them into its .snb file.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSCloudListActivityTest {
    /**
     * Bound to a free port on the loopback address in setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Request URIs in arrival order; handlers append from the server's threads while the test
     * thread reads, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the default; the chosen port
        // is read back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A stored record: FILES gives the note's file name and device path, FILEDETAIL lists its
        // parts with path and checksum; the part's last segment, p1.dat, matches the object-store
        // path served under key k1 below.
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "a.snb").put("syncpath", "/storage/sdcard0/S Note/a.snb"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/a/p1.dat").put("checksum", "c1")));
        // api_server_url points back at this same server, so the store requests that follow the
        // auth reply also arrive here.
        final String userInfo = new JSONObject().put("uid", "u1").put("did", "d1").put("api_server_url", base).toString();
        // A single key k1 with an empty nextKey; the items reply below carries the value for the
        // same key and timestamp.
        final String keys = new JSONObject().put("rcode", 0).put("nextKey", "")
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("size", 10))).toString();
        final String items = new JSONObject().put("rcode", 0)
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("value", note.toString()))).toString();
        // Contexts match by path prefix, so query strings such as access_token or uid do not
        // change which handler answers.
        server.createContext("/auth/oauth2/getuserinfo", exchange -> reply(exchange, "application/json;charset=utf-8", userInfo));
        server.createContext("/kvs/keys", exchange -> reply(exchange, "application/json;charset=utf-8", keys));
        // The values of listed keys come, several at a time, from the store's multi-item endpoint.
        server.createContext("/kvs/items", exchange -> reply(exchange, "application/json;charset=utf-8", items));
        // The part's body is the text part-one, which listedNoteIsImported later reads back out of
        // the packed file.
        server.createContext("/ors/storage/sdcard0/SNote/k1/p1.dat",
                exchange -> reply(exchange, "application/octet-stream", "part-one"));
        server.start();
        // Set once the server is running so the relay's auth requests reach it.
        System.setProperty(RelayConstants.AUTH_SERVER_SETTING, base);
    }

    @After
    public void tearDown() {
        // Removes the setting made in setUp so it does not carry into later tests in the same
        // process.
        System.clearProperty(RelayConstants.AUTH_SERVER_SETTING);
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void listedNoteIsImported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImportSCloudListActivity activity = openList();

        // Once the single note is listed, the three requests checked below have been made.
        await(() -> activity.getListAdapter().getCount() == 1);
        // The relay asks the auth server with the token, then the store with the user's id, then for the listed key.
        assertTrue(requests.get(0).contains("access_token=tok"));
        assertTrue(requests.get(1).contains("uid=u1"));
        assertTrue(requests.get(2).contains("key=k1"));
        // The node's path is the record's syncname, a.snb, not its syncpath.
        assertEquals("a.snb", ((ImportSCloudListUtil.Node) activity.getListAdapter().getItem(0)).getData().getPath());

        // Selecting every row and then choosing Done starts the download; the screen closes itself
        // once the import has finished.
        activity.findViewById(R.id.select_all_scloud_import_layout).performClick();
        shadowOf(activity).clickMenuItem(R.id.import_done);
        // Polled rather than idled once, since the screen closes only after the download
        // completes.
        await(activity::isFinishing);

        assertEquals(app.getString(R.string.string_import_completed), ShadowToast.getTextOfLatestToast());
        // The note is written under SnoteData on external storage with its syncname; the archive's
        // first entry holds the downloaded part.
        ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(), "SnoteData/a.snb"));
        try {
            assertEquals("part-one", read(zip.getInputStream(zip.entries().nextElement())));
        } finally {
            zip.close();
        }
    }

    /** A stored record without a path is left out; the notes beside it are still listed. */
    @Test
    public void recordWithoutPathIsLeftOut() throws Exception {
        // The same record as in setUp, stored under k1.
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "a.snb").put("syncpath", "/storage/sdcard0/S Note/a.snb"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/a/p1.dat").put("checksum", "c1")));
        // The second record's syncpath is empty, which is what keeps it off the list.
        JSONObject noPath = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "b.snb").put("syncpath", ""))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/b/p1.dat").put("checksum", "c2")));
        // Two keys with distinct timestamps; both values come back together in one items reply.
        final String keys = new JSONObject().put("rcode", 0).put("nextKey", "").put("list", new JSONArray()
                .put(new JSONObject().put("key", "k1").put("timestamp", 5).put("size", 10))
                .put(new JSONObject().put("key", "k2").put("timestamp", 6).put("size", 10))).toString();
        final String items = new JSONObject().put("rcode", 0).put("list", new JSONArray()
                .put(new JSONObject().put("key", "k1").put("timestamp", 5).put("value", note.toString()))
                .put(new JSONObject().put("key", "k2").put("timestamp", 6).put("value", noPath.toString()))).toString();
        // The setUp contexts are removed first, since creating a context on a path that already
        // has one throws.
        server.removeContext("/kvs/keys");
        server.removeContext("/kvs/items");
        server.createContext("/kvs/keys", exchange -> reply(exchange, "application/json;charset=utf-8", keys));
        server.createContext("/kvs/items", exchange -> reply(exchange, "application/json;charset=utf-8", items));

        ImportSCloudListActivity activity = openList();

        // Only k1's note gets a row; k2's record with an empty syncpath does not.
        await(() -> activity.getListAdapter().getCount() == 1);
        assertEquals("a.snb", ((ImportSCloudListUtil.Node) activity.getListAdapter().getItem(0)).getData().getPath());
    }

    /** With no account of the sign-in type on the device, the screen still sets up its download. */
    @Test
    public void downloadIsSetUpWithoutAnAccount() throws Exception {
        // Captured so the wait can tell when the screen has built a new instance.
        DownloadSNote before = DownloadSNote.getInstance();
        // Unlike openList, no account is added before the screen is built.
        Robolectric.buildActivity(ImportSCloudListActivity.class).setup();

        // The new instance must also have its builder set, the part of the download setup checked
        // here.
        await(() -> DownloadSNote.getInstance() != before && DownloadSNote.getInstance().getBuilder() != null);
    }

    /** Opens the import screen with a signed-in account and lets the account app hand over a token. */
    private ImportSCloudListActivity openList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers one account of the sign-in type with the shadow account manager before the
        // screen starts.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.osp.app.signin"));
        DownloadSNote before = DownloadSNote.getInstance();
        ImportSCloudListActivity activity = Robolectric.buildActivity(ImportSCloudListActivity.class).setup().get();
        // Waits for the screen to install its own download instance before the token is sent.
        await(() -> DownloadSNote.getInstance() != before);

        // The account app answers the token request with this broadcast.
        Intent token = new Intent("com.msc.action.ACCESSTOKEN_V02_RESPONSE");
        // Limited to the app's own package so only its receivers get the broadcast.
        token.setPackage(app.getPackageName());
        // -1 is Activity.RESULT_OK.
        token.putExtra("result_code", -1);
        token.putExtra("access_token", "tok");
        app.sendBroadcast(token);
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services instead of running them; other services may be
        // queued first, so the queue is popped until ClientService turns up.
        Intent started = shadowOf(app).getNextStartedService();
        while (!ClientService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Creates the service from the recorded intent and delivers one start command with flags 0
        // and start id 1, as the system would after startService.
        Robolectric.buildService(ClientService.class, started).create().startCommand(0, 1);
        return activity;
    }

    /**
     * Polls the condition for up to 10000 ms, idling the main looper and sleeping 20 ms between
     * checks so posted callbacks run while the server answers.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last check after the deadline, so a timeout fails with the message timed out.
        assertTrue("timed out", condition.call());
    }

    /**
     * Reads the stream to its end in 256-byte chunks and decodes the bytes as UTF-8; the caller
     * closes the archive.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Shared by every context: logs the request URI, then answers with status 200, the given
     * content type and the UTF-8 body.
     */
    private void reply(HttpExchange exchange, String type, String body) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of bytes.length sends a fixed Content-Length; 0 would switch to chunked
        // transfer and -1 to no body.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the body stream ends the exchange.
        out.close();
    }
}
