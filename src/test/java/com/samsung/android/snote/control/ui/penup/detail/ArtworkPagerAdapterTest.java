/*
 * Serves an 8x8 PNG from a local JDK HTTP server on a free port and points an artwork's image URL
 * at it. It asks the pager adapter, built with the application context, for page 0. Then it polls
 * until that page's ImageView has a drawable. The server is stopped in the finally block, whether
 * the test passes or fails.
 */
package com.samsung.android.snote.control.ui.penup.detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.penup.model.Artwork;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An artwork's page, as the detail screen builds it with the application's context, shows the image at its web address (a local server here). */
@RunWith(RobolectricTestRunner.class)
public class ArtworkPagerAdapterTest {

    @Test
    public void aPageShowsTheImageAtItsWebAddress() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoded once, so every request gets the same bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which the URL later reads back from
        // getAddress(); a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/artwork.png", exchange -> {
            // The declared length equals the buffer size, so the client reads exactly one image
            // and the response ends.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Artwork artwork = new Artwork();
            artwork.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/artwork.png";
            ArrayList<Artwork> artworks = new ArrayList<Artwork>();
            artworks.add(artwork);

            ImageView page = (ImageView) new ArtworkPagerAdapter(app, artworks).instantiateItem(new FrameLayout(app), 0);
            // Polls at most 250 times with 20 ms sleeps, about 5 seconds, idling the main looper
            // each round so a load posted back to the main thread can set the image; the loop
            // stops as soon as a drawable appears.
            for (int i = 0; i < 250 && page.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(page.getDrawable());
        } finally {
            // A delay of 0 closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
