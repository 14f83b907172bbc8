/*
 * Runs CloudDownloader against a local JDK HttpServer that serves key listings, key values and
 * note part files, with RelayConstants.BASE_URL pointed at it. setUp starts the server on a free
 * port, saves push info with a token, user id and device id, and adds an account. It also routes
 * the controller's callback messages into a list, which the tests read by index: message 201
 * reports the listing sync run through TaskManager, and message 200 reports the download of
 * selected items. The tests cover three cases: packing a listed note's part into its .snb zip, key
 * paging that ends on an empty page, and a part answering 404, which must raise an error and leave
 * no file.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Environment;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Import from the cloud: the listing sync reads the key-value store of the local server, and a
 * listed note's parts are fetched and packed into its .snb file.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDownloaderTest {
    private HttpServer server;
    /**
     * A thread-safe list for the callback messages; the tests read them in arrival order.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<Message>();
    private CloudDownloader downloader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The part path x/a/p1.dat is expected to be fetched from
        // /ors/storage/sdcard0/SNote/k1/p1.dat, with the listing key k1 and the file name p1.dat
        // forming the URL.
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "a.snb").put("syncpath", "/storage/sdcard0/S Note/a.snb"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/a/p1.dat").put("checksum", "c1")));
        // An empty nextKey marks the last page, so the listing stops after this single page, which
        // holds key k1 with timestamp 5 and size 10.
        final String keys = new JSONObject().put("rcode", 0).put("nextKey", "")
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("size", 10))).toString();
        final String items = new JSONObject().put("rcode", 0)
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("value", note.toString()))).toString();
        server.createContext("/kvs/keys", exchange -> reply(exchange, 200, "application/json;charset=utf-8", keys.getBytes("UTF-8")));
        // The values of listed keys come, several at a time, from the store's multi-item endpoint.
        server.createContext("/kvs/items", exchange -> reply(exchange, 200, "application/json;charset=utf-8", items.getBytes("UTF-8")));
        server.createContext("/ors/storage/sdcard0/SNote/k1/p1.dat",
                exchange -> reply(exchange, 200, "application/octet-stream", "part-one".getBytes("UTF-8")));
        // gone.dat answers 404, which missingPartFailsTheImport expects to surface as error code
        // 4.
        server.createContext("/ors/storage/sdcard0/SNote/k1/gone.dat",
                exchange -> reply(exchange, 404, "application/json;charset=utf-8", "{}".getBytes("UTF-8")));
        server.start();
        // Synchronized on the shared static list while its contents are replaced with the single
        // local server URL.
        synchronized (RelayConstants.BASE_URL) {
            RelayConstants.BASE_URL.clear();
            RelayConstants.BASE_URL.add("http://127.0.0.1:" + server.getAddress().getPort());
        }

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.osp.app.signin"));
        PushInfo pushInfo = new PushInfo();
        pushInfo.accessToken = "tok";
        pushInfo.userId = "u1";
        pushInfo.registrationId = "d1";
        // Saved to app storage so the downloader can read the token, user id and device id from
        // there.
        pushInfo.save(app);
        CloudDownloadController controller = new CloudDownloadController(app);
        // Each controller message is appended to messages, in the order it is sent.
        controller.callback = msg -> messages.add(msg);
        downloader = new CloudDownloader(app, controller);
    }

    @After
    public void tearDown() {
        synchronized (RelayConstants.BASE_URL) {
            RelayConstants.BASE_URL.clear();
        }
        server.stop(0);
    }

    @Test
    public void listedNoteIsDownloadedIntoSnbFile() throws Exception {
        // messages.get(0) is read right after execute returns, so the listing task is expected to
        // finish and report within this call.
        TaskManager.getInstance().execute();
        assertEquals(201, messages.get(0).what);
        assertTrue(messages.get(0).getData().getBoolean("is_ok"));

        ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
        selected.add(item("k1", "/storage/sdcard0/S Note/a.snb"));
        // downloadItems is read the same way: message 1 must already exist when it returns.
        downloader.downloadItems(selected);

        assertEquals(200, messages.get(1).what);
        assertTrue(messages.get(1).getData().getBoolean("is_ok"));
        // The .snb is expected under SnoteData in external storage by its file name, not at the
        // syncpath given in the listing.
        File snb = new File(Environment.getExternalStorageDirectory(), "SnoteData/a.snb");
        ZipFile zip = new ZipFile(snb);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // Exactly one zip entry is expected; its name ends in p1.dat and it holds the served
            // bytes part-one.
            ZipEntry entry = entries.nextElement();
            assertTrue(entry.getName(), entry.getName().endsWith("p1.dat"));
            assertEquals("part-one", read(zip.getInputStream(entry)));
            assertFalse(entries.hasMoreElements());
        } finally {
            zip.close();
        }
    }

    @Test
    public void emptyLastPageKeepsTheKeysOfEarlierPages() throws Exception {
        // The first page returns k1 with nextKey p2; the handler below answers with the last,
        // empty page only when the query contains start=p2.
        final String first = new JSONObject().put("rcode", 0).put("nextKey", "p2")
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("size", 10))).toString();
        final String last = new JSONObject().put("rcode", 0).put("nextKey", "").put("list", new JSONArray()).toString();
        // The handler from setUp is removed first, because HttpServer rejects a second context on
        // the same path.
        server.removeContext("/kvs/keys");
        server.createContext("/kvs/keys", exchange -> reply(exchange, 200, "application/json;charset=utf-8",
                (exchange.getRequestURI().getRawQuery().contains("start=p2") ? last : first).getBytes("UTF-8")));

        TaskManager.getInstance().execute();

        assertEquals(201, messages.get(0).what);
        assertTrue(messages.get(0).getData().getBoolean("is_ok"));
        // k1 arrived on the first page; the empty second page must not remove it from fileLists.
        assertTrue(downloader.downloadListing.fileLists.containsKey("k1"));
    }

    @Test
    public void missingPartFailsTheImport() throws Exception {
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "b.snb").put("syncpath", "/storage/sdcard0/S Note/b.snb"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/b/gone.dat")));
        // Inserts the listing entry for key k1 with timestamp 5 directly, so the keys endpoint
        // plays no part; its only part is gone.dat.
        assertTrue(downloader.downloadListing.insert(note.toString(), "k1", 5L));

        ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
        selected.add(item("k1", "/storage/sdcard0/S Note/b.snb"));
        try {
            downloader.downloadItems(selected);
            fail();
        } catch (ErrorCodeException e) {
            // The error must carry code 4; after it, no callback message and no partial b.snb may
            // remain.
            assertEquals(4, e.code);
        }
        assertTrue(messages.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SnoteData/b.snb").exists());
    }

    private static DownloadItem item(String key, String path) {
        DownloadItem item = new DownloadItem();
        item.key = key;
        item.fullPath = path;
        return item;
    }

    /**
     * Reads the stream to its end in 256-byte chunks and decodes the result as UTF-8; the stream
     * is left open.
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
     * Sends the headers with the exact body length before writing the body; closing the body
     * stream ends the exchange.
     */
    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
