/*
 * Runs the background download flow against a local HTTP server. The server answers the list
 * request with one item, the download request with a URL back to itself, and that URL with a zip
 * built in memory. The system property snote.download.server points the app at the server, and
 * tearDown clears it and stops the server. The test opens the list, taps the item's download
 * control and runs the started BgDownloadService by hand. It then waits for a downloaded file,
 * checks the downloaded screen and the settings screen, and deletes the image there.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.settings.SettingDownloadedBackgroundActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** A background offered by the content server (a local one here) is downloaded from the list and then shows as downloaded, in settings too, and deletes there. */
@RunWith(RobolectricTestRunner.class)
public class BgDownloadActivityTest {
    /**
     * Kept in a field so tearDown can stop it even when an assertion fails.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("snote.download.server");
        server.stop(0);
    }

    @Test
    public void tappedDownloadLandsInTheDownloadedScreen() throws Exception {
        // The download service asks for free room on the data partition first.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Port 0 lets the system pick a free port, which is read back into base; the download
        // reply embeds base so the zip is fetched from this same server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/snote/background/list", exchange -> reply(exchange,
                "{\"backgrounditem\":[{\"id\":\"b1\",\"filesize\":10}]}".getBytes("UTF-8")));
        server.createContext("/snote/background/download", exchange -> reply(exchange,
                ("{\"backgrounditem\":{\"backgroundurl\":\"" + base + "/files/bg.zip\"}}").getBytes("UTF-8")));
        server.createContext("/files/bg.zip", exchange -> reply(exchange, archive()));
        server.start();
        System.setProperty("snote.download.server", base);
        Application app = RuntimeEnvironment.getApplication();

        BgDownloadActivity list = Robolectric.buildActivity(BgDownloadActivity.class,
                new Intent(app, BgDownloadActivity.class).putExtra("from_more_features", true)).setup().get();
        // Polls up to 250 times at 20 ms, about five seconds. It idles the main looper each round
        // so the list's network result is delivered, and stops once the adapter has two groups.
        for (int i = 0; i < 250 && list.adapter.getGroupCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The child view is built through the adapter and its down_selector clicked, which starts
        // the download service.
        list.adapter.getChildView(0, 0, false, null, list.listView).findViewById(R.id.down_selector).performClick();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last started service is the download just requested.
        Intent download = started.get(started.size() - 1);
        assertEquals(BgDownloadService.class.getName(), download.getComponent().getClassName());
        // The service is built and its onHandleIntent called on this thread with the same intent,
        // so the download runs within the test.
        BgDownloadService service = Robolectric.buildIntentService(BgDownloadService.class, download).create().get();
        service.onHandleIntent(download);

        // Waits up to 500 rounds of 20 ms, about ten seconds, for a downloaded file to appear,
        // idling the main looper between checks.
        for (int i = 0; i < 500 && DownloadUtil.countDownloadedFiles() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BgDownloadedActivity downloaded = Robolectric.buildActivity(BgDownloadedActivity.class,
                new Intent(app, BgDownloadedActivity.class).putExtra("mode", false)).setup().get();
        // Summing both grids checks for exactly one image without depending on which grid it lands
        // in.
        assertEquals(1, ((GridView) downloaded.findViewById(R.id.template_portrait_grid)).getAdapter().getCount()
                + ((GridView) downloaded.findViewById(R.id.template_landscape_grid)).getAdapter().getCount());

        // The settings' downloaded-backgrounds screen lists the same image and deletes it.
        SettingDownloadedBackgroundActivity settings = Robolectric.buildActivity(SettingDownloadedBackgroundActivity.class,
                new Intent(app, SettingDownloadedBackgroundActivity.class).putExtra("mode", false)).setup().get();
        GridView port = (GridView) settings.findViewById(R.id.template_portrait_grid);
        GridView land = (GridView) settings.findViewById(R.id.template_landscape_grid);
        assertEquals(1, port.getAdapter().getCount() + land.getAdapter().getCount());
        // Delete mode is entered first, then the item is checked in whichever grid holds it, then
        // done raises the confirm dialog.
        shadowOf(settings).clickMenuItem(R.id.template_delete);
        (port.getAdapter().getCount() == 1 ? port : land).setItemChecked(0, true);
        shadowOf(settings).clickMenuItem(R.id.template_done_txt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the confirmation, after which no downloaded file may
        // remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DownloadUtil.countDownloadedFiles());
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The exact body length is declared, and closing the response stream ends the exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each of the three entries holds the same 4 by 4 RGB PNG. The ZipOutputStream is closed
     * before toByteArray so that the archive's closing records are written.
     */
    private static byte[] archive() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[] {"Background.png", "Thumbnail.png", "Preview.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png.toByteArray());
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }
}
