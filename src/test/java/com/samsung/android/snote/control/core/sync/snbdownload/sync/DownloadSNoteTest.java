package com.samsung.android.snote.control.core.sync.snbdownload.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ClientService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Import of cloud notes: after the account app hands over a token, the relay asks the local auth
 * server for the user's cloud server, and the key/value store's notes are listed and built.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSNoteTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<Message> messages = new CopyOnWriteArrayList<Message>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "a.snb").put("syncpath", "/storage/sdcard0/S Note/a.snb"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/a/p1.dat").put("checksum", "c1")));
        final String userInfo = new JSONObject().put("uid", "u1").put("did", "d1").put("api_server_url", base).toString();
        final String keys = new JSONObject().put("rcode", 0).put("nextKey", "")
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("size", 10))).toString();
        final String items = new JSONObject().put("rcode", 0)
                .put("list", new JSONArray().put(new JSONObject().put("key", "k1").put("timestamp", 5).put("value", note.toString()))).toString();
        server.createContext("/auth/oauth2/getuserinfo", exchange -> reply(exchange, userInfo));
        server.createContext("/kvs/keys", exchange -> reply(exchange, keys));
        server.createContext("/kvs/item", exchange -> reply(exchange, items));
        server.start();
        System.setProperty(RelayConstants.AUTH_SERVER_SETTING, base);
    }

    @After
    public void tearDown() {
        System.clearProperty(RelayConstants.AUTH_SERVER_SETTING);
        server.stop(0);
    }

    @Test
    public void tokenLeadsToListedCloudNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.osp.app.signin"));
        SNoteThread thread = new SNoteThread(app);
        thread.setListener(msg -> messages.add(msg));
        thread.start();
        long end = System.currentTimeMillis() + 10000;
        while (DownloadSNote.getInstance() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        // The account app answers the token request with this broadcast.
        Intent token = new Intent("com.msc.action.ACCESSTOKEN_V02_RESPONSE");
        token.setPackage(app.getPackageName());
        token.putExtra("result_code", -1);
        token.putExtra("access_token", "tok");
        app.sendBroadcast(token);
        shadowOf(Looper.getMainLooper()).idle();

        // Services the app starts on its own (such as the home screen widget's) come first.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !ClientService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(ClientService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ClientService.class, started).create().startCommand(0, 1);

        end = System.currentTimeMillis() + 10000;
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(SNoteThread.GETLIST_COMPLETE, messages.get(0).what);
        assertTrue(messages.get(0).getData().getBoolean("is_ok"));
        assertTrue(requests.get(0).contains("access_token=tok"));
        assertTrue(requests.get(1).contains("uid=u1"));
        assertTrue(requests.get(2).contains("key=k1"));
        assertEquals(Arrays.asList("x/a/p1.dat"), thread.getBuilder().getFileDownloadList().get("k1"));
    }

    private void reply(HttpExchange exchange, String body) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
