/*
 * Checks that OkHttpDownloader keeps downloaded images in its HTTP cache so they can still be
 * loaded offline. A local HttpServer serves three bytes with a ten-minute max-age. After one
 * normal load the server is stopped. The cached copy must then still serve an OFFLINE load, while
 * a NO_CACHE load, which must reach the network, fails. A URL that was never fetched fails under
 * OFFLINE with a response error.
 */
package com.ralnedor.android.widget;

import android.app.Application;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpDownloaderTest {
    /** Picasso's NetworkPolicy bits: NO_CACHE 1, NO_STORE 2, OFFLINE 4. */
    private static final int NO_CACHE = 1, OFFLINE = 4;

    @Test
    public void keepsImagesForOfflineLoads() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URI.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{1, 2, 3});
            }
        });
        server.start();
        Uri uri = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/img.png");
        OkHttpDownloader downloader = new OkHttpDownloader(RuntimeEnvironment.getApplication());

        // A policy of 0 sets no restriction, so this first load goes to the server and fills the
        // cache.
        assertEquals(3, read(downloader.load(uri, 0)));
        server.stop(0);

        assertEquals(3, read(downloader.load(uri, OFFLINE)));
        assertThrows(IOException.class, () -> downloader.load(uri, NO_CACHE));
        // OFFLINE allows only the cache, so an uncached URL fails with a response error rather
        // than a connection error.
        assertThrows(Downloader.ResponseException.class,
                () -> downloader.load(Uri.parse("http://localhost:1/other.png"), OFFLINE));
    }

    /**
     * Reads the whole body, closes the stream and returns only the byte count.
     */
    private static int read(Downloader.Response response) throws IOException {
        try (InputStream in = response.getInputStream()) {
            return in.readAllBytes().length;
        }
    }
}
