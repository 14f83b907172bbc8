/*
 * Runs the shared DownloadManager singleton against an in-process HTTP server on a free loopback
 * port. One context answers the item request with JSON naming the archive URL, and the other
 * serves a zip built in memory. A listener owned by the test collects result codes and downloaded
 * byte counts. Two latches let a test hold the archive reply open, so a cancel can arrive while
 * the transfer is running. Each test waits by idling the main looper until a result is recorded.
 */
package com.samsung.android.snote.control.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.samsung.android.snote.control.core.background.download.BackgroundDownloadTask;
import com.samsung.android.snote.control.core.background.download.BackgroundUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The download service against a local content server: a background archive is fetched with
 * progress reports and unpacked, and a cancelled download reports -8 and leaves no file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer server;
    private byte[] archive;
    /**
     * Counted down when the archive is requested, so a test knows the transfer has started.
     */
    private CountDownLatch fileRequested;
    /**
     * The archive handler waits on this latch before replying. A count of zero sends the reply at
     * once. A count of one holds it until the test counts down or ten seconds pass.
     */
    private CountDownLatch releaseFile;
    /**
     * Downloaded sizes in the order onProgress reports them; the last one should equal the archive
     * length.
     */
    private final List<Long> progress = new ArrayList<Long>();
    /**
     * Result codes from onResult; awaitResult polls until this list is not empty.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void setUp() throws IOException {
        // Gives the shadowed StatFs block figures for the data directory, so queries on it return
        // these counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        archive = makeArchive();
        // Port 0 asks the system for any free port, and the actual port is read back on the next
        // line; the second 0 keeps the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The item reply is a fixed JSON object whose backgrounditem.backgroundurl points back at
        // this same server.
        server.createContext("/snote/background/download", exchange -> reply(exchange,
                ("{\"backgrounditem\":{\"backgroundurl\":\"" + base + "/files/bg.zip\"}}").getBytes("UTF-8")));
        // With no executor set, handlers run on the server's own thread, so blocking here stalls
        // only this reply and not the test thread.
        server.createContext("/files/bg.zip", exchange -> {
            fileRequested.countDown();
            try {
                releaseFile.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still sends the archive.
                Thread.currentThread().interrupt();
            }
            reply(exchange, archive);
        });
        server.start();
        // The server base goes into a system property, which tearDown clears so it does not carry
        // over to later tests.
        System.setProperty("snote.download.server", base);
        // The manager is a singleton, so this listener stays in place across tests until tearDown
        // sets it back to null.
        DownloadManager.getInstance().listener = new DownloadListener() {
            @Override
            public void onResult(int resultCode, DownloadTask task) {
                results.add(resultCode);
            }

            @Override
            public void onProgress(DownloadTask task, long downSize, long fileSize) {
                progress.add(downSize);
            }
        };
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().listener = null;
        System.clearProperty("snote.download.server");
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadsAndUnpacksBackgroundWithProgress() throws Exception {
        fileRequested = new CountDownLatch(1);
        // A count of zero means the archive is served without waiting.
        releaseFile = new CountDownLatch(0);
        DownloadInfo info = newInfo("42");

        DownloadManager.getInstance().enqueue(new BackgroundDownloadTask(info, false));
        awaitResult();

        assertEquals(Integer.valueOf(0), results.get(0));
        // info.state ends at 2 after a completed download, against 0 after the cancel in
        // cancelStopsRunningDownload.
        assertEquals(2, info.state);
        assertEquals(Long.valueOf(archive.length), progress.get(progress.size() - 1));
        // The unpacked image is looked up under the name built from the item id and "png", while
        // the downloaded zip at localPath must be gone.
        assertTrue(new File(BackgroundUtils.backgroundDir(false) + BackgroundUtils.backgroundFileName("42", "png")).exists());
        assertFalse(new File(info.localPath).exists());
    }

    /** A background whose size the list does not give is still downloaded and unpacked. */
    @Test
    public void downloadsBackgroundOfUnknownSize() throws Exception {
        fileRequested = new CountDownLatch(1);
        releaseFile = new CountDownLatch(0);
        DownloadInfo info = newInfo("44");
        // Zero is the size this test gives for an item whose size is not known; the result must
        // still be 0.
        info.fileSize = 0;

        DownloadManager.getInstance().enqueue(new BackgroundDownloadTask(info, false));
        awaitResult();

        assertEquals(Integer.valueOf(0), results.get(0));
        assertTrue(new File(BackgroundUtils.backgroundDir(false) + BackgroundUtils.backgroundFileName("44", "png")).exists());
    }

    @Test
    public void cancelStopsRunningDownload() throws Exception {
        fileRequested = new CountDownLatch(1);
        // A count of one holds the archive reply until after the cancel, so the transfer is still
        // in flight when cancel is called.
        releaseFile = new CountDownLatch(1);
        DownloadInfo info = newInfo("43");

        DownloadManager.getInstance().enqueue(new BackgroundDownloadTask(info, false));
        // Waiting for the request makes the cancel arrive after the download has started, not
        // while the task is still queued.
        assertTrue(fileRequested.await(10, TimeUnit.SECONDS));
        DownloadManager.getInstance().cancel("43");
        // Releasing the reply lets the blocked server thread finish, and the task must still
        // report -8 rather than success.
        releaseFile.countDown();
        awaitResult();

        assertEquals(Integer.valueOf(-8), results.get(0));
        assertEquals(0, info.state);
        assertFalse(new File(info.localPath).exists());
    }

    private DownloadInfo newInfo(String id) throws IOException {
        DownloadInfo info = new DownloadInfo();
        // The id is stored in url, and the same id is what cancel is called with and what names
        // the unpacked image.
        info.url = id;
        info.fileSize = archive.length;
        // A real temp file exists at localPath before the download starts, so the later
        // assertFalse shows the download removes it.
        info.localPath = File.createTempFile("bg_", ".zip").getAbsolutePath();
        return info;
    }

    private void awaitResult() throws InterruptedException {
        // Polls for at most ten seconds, idling the main looper on each round so that work posted
        // to it can run.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs anything posted together with the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no download result", results.isEmpty());
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] makeArchive() throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        for (String name : new String[] {"Background.png", "Thumbnail.png", "Preview.png"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        // Padding makes the archive span several reads, so progress is reported on the way.
        out.putNextEntry(new ZipEntry("padding.bin"));
        byte[] padding = new byte[64 * 1024];
        // The fixed seed keeps the archive the same on every run. Random bytes barely compress, so
        // the padding keeps the archive close to 64 KiB.
        new Random(1).nextBytes(padding);
        out.write(padding);
        out.closeEntry();
        out.close();
        return zip.toByteArray();
    }
}
