/*
 * Checks HttpCacheRequest against the content server across its cache tiers. It covers answers
 * from memory, answers from the database and its files after memory is cleared, separate entries
 * for separate POST bodies, a refetch after expiry, and an expired copy answering when the server
 * is down. The server's request count shows which calls reached the network.
 */
package com.garrobex.metrics.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCacheRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * A null body makes a GET, and any other body a POST of it; expirationMS is how long the entry
     * stays fresh. The result is cast because execute returns HttpResponse.
     */
    private HttpCacheResponse get(String url, byte[] body, long expirationMS) {
        return (HttpCacheResponse) HttpCacheRequest.execute(app, body == null ? "GET" : "POST", url, null, body, expirationMS, null);
    }

    /** A cached response answers from memory, then, once memory lost it, from the database and its file. */
    @Test
    public void responsesComeBackFromMemoryAndFromTheDatabase() {
        // Cleared first so the final count of 3 covers only this test.
        ContentServer.clearRequests();
        String url = ContentServer.url() + "us";
        byte[] a = "edition=a".getBytes(StandardCharsets.UTF_8), b = "edition=b".getBytes(StandardCharsets.UTF_8);

        HttpCacheResponse fresh = get(url, null, 60000);
        assertFalse(fresh.isFromCache);
        assertEquals("application/json", fresh.mimeType);
        assertEquals("utf-8", fresh.encoding);
        // Only the fresh GET and the two POSTs reach the server, which is why the count at the end
        // is 3; every later call must come from a cache.
        HttpCacheResponse postA = get(url, a, 60000), postB = get(url, b, 60000);
        assertTrue(get(url, null, 60000).isFromCache);

        // The memory cache is static and reachable from the package; clearing it leaves only the
        // database and its files to answer.
        HttpCacheManager.mMemoryCache.clear();
        HttpCacheResponse stored = get(url, null, 60000);
        assertTrue(stored.isFromCache);
        assertArrayEquals(fresh.data, stored.data);
        // The stored response reports its length as the byte count of the data read back.
        assertEquals(fresh.data.length, stored.getContentLength());
        assertEquals(fresh.headers.getHeaderValue("content-type"), stored.headers.getHeaderValue("content-type"));
        assertEquals(fresh.headers.getHeaders().length, stored.headers.getHeaders().length);
        // each POST body has its own entry and file
        assertArrayEquals(postA.data, get(url, a, 60000).data);
        assertArrayEquals(postB.data, get(url, b, 60000).data);
        assertEquals(3, ContentServer.requests().size());
    }

    @Test
    public void expiredResponseIsFetchedAgainAndAnswersWhenTheServerIsDown() throws Exception {
        // A path separate from "us", so the first test's entries play no part.
        String url = ContentServer.url() + "uk";
        get(url, null, 1);
        // With a 1 ms lifetime, 5 ms later the entry has surely expired, so the next call must go
        // to the server.
        Thread.sleep(5);
        ContentServer.clearRequests();
        assertFalse(get(url, null, 1).isFromCache);
        assertEquals(1, ContentServer.requests().size());

        // The finally restarts the server so later tests and the AfterClass stop find it running.
        // Meanwhile, the expired entry still answers, marked as from cache.
        ContentServer.stop();
        try {
            HttpResponse offline = HttpCacheRequest.execute(app, "GET", url, null, null, 1, null);
            assertTrue(((HttpCacheResponse) offline).isFromCache);
        } finally {
            ContentServer.start();
        }
    }
}
