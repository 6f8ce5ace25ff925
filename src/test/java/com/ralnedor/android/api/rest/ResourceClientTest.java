/*
 * Exercises ResourceClient against the local content server: JSON parsed into a class the caller
 * names, a conditional GET keyed by ETag, and a POST that carries a cookie and Basic credentials.
 * The entrance URL comes from the injected URLs, and ContentServer records each request, so the
 * POST test can read its method, headers and body.
 */
package com.ralnedor.android.api.rest;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;

import contentserver.ContentServer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URL;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class ResourceClientTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    private String entranceUrl() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(URLs.class).getEntranceUrl();
    }

    @Test
    public void getsJsonIntoTheCallersClass() throws Exception {
        ResourceClient client = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ResourceClient.class);
        Mapi.EntranceResponse response = client.getJsonObject(entranceUrl(), Mapi.EntranceResponse.class);
        assertTrue(response.getResults().getEditionsUrl().endsWith("/editions"));
    }

    @Test
    public void conditionalGetGivesNullWhenUnchangedAndThrowsOnErrors() throws Exception {
        String url = entranceUrl();
        // Reads the server's current ETag with a plain URLConnection, independently of
        // ResourceClient.
        String etag = new URL(url).openConnection().getHeaderField("ETag");
        // An ETag that does not match gets the full body back.
        assertTrue(ResourceClient.getUpdatedFromUrl(url, null, "\"other\"").contains("editions_url"));
        // A matching ETag is answered as not modified, which the method turns into null.
        assertNull(ResourceClient.getUpdatedFromUrl(url, null, etag));
        try {
            // A missing path must throw IOException rather than return null, which keeps not-found
            // apart from unchanged.
            ResourceClient.getUpdatedFromUrl(ContentServer.url() + "mapi/v1.1/nothing", null, etag);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void postsWithCookieAndBasicAuthentication() throws Exception {
        HttpPost post = new HttpPost(entranceUrl());
        post.setEntity(new StringEntity("{\"a\":1}", "UTF-8"));
        // Cleared just before the call, so that get(0) is this POST.
        ContentServer.clearRequests();

        String answer = ResourceClient.executeHTTPPost(post, "session=1", "user", "secret");
        assertTrue(answer.contains("editions_url"));
        ContentServer.Request request = ContentServer.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals("session=1", request.header("Cookie"));
        // The header must carry the Basic scheme with the name and password passed above, encoded
        // as that scheme requires.
        assertEquals("Basic dXNlcjpzZWNyZXQ=", request.header("Authorization"));
        assertEquals("{\"a\":1}", request.body);
    }
}
