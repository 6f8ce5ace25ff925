/*
 * Tests Mapi and URLs from the injector against the local content server. It covers the chain from
 * the entrance to editions, sections, entries and their linked resources, asynchronous calls
 * answered through a listener, missing pages as ApiException, and the disk cache with conditional
 * requests. Each test gets fresh instances, while the server is started once for the class;
 * Looping.until polls until a background answer lands.
 */
package com.ralnedor.android.api.v1_1;

import android.graphics.Bitmap;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.v1_1.models.Author;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshow;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class MapiTest {

    private Mapi mapi;
    private URLs urls;

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() {
        mapi = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(Mapi.class);
        urls = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(URLs.class);
    }


    @Test
    public void followsTheChainFromTheEntrance() throws Exception {
        // getStrict picks the edition by its id, and that edition's sections URL leads on to its
        // sections.
        Edition us = mapi.getEditions(mapi.getEntrance().getEditionsUrl()).getStrict("us");
        Sections sections = mapi.getSections(us.getSectionsUrl());
        // getSectionIdDefault indexes the sections list, and the default section is News.
        assertEquals("News", sections.get(us.getSectionIdDefault()).getLabel());
        Entry entry = mapi.getEntries(sections.get(0)).get(0);
        assertEquals("Coastal storm closes harbour towns", entry.getLabel());
        assertEquals("Ada North", entry.getAllAuthorNames());

        assertEquals(entry.getLabel(), mapi.getEntryV1(entry.getEntryV1Url()).getLabel());
        assertTrue(mapi.getHtml(entry.getEntryHtmlUrl()).contains("high winds and flooding"));
        // The slideshow URL is built by hand from the server path and the entry id.
        Slideshow slideshow = mapi.getSlideshows(ContentServer.url() + "mapi/v1.1/slideshow/" + entry.getId()).get(0);
        assertEquals(7, slideshow.getSlideimages().size());
        Author author = mapi.getAuthor(urls.getAuthorUrl("ada-north"));
        assertEquals(3, author.getEntries().size());
        // A width of 320 shows that the wide image was downloaded and decoded.
        Bitmap image = mapi.getBitmap(entry.getImageWide());
        assertEquals(320, image.getWidth());
    }

    @Test
    public void deliversAsyncAnswersAndErrorsOnTheMainThread() throws Exception {
        // Holds either the Entries or the Throwable, whichever callback fires, and lets the
        // polling lambda read it.
        final AtomicReference<Object> answer = new AtomicReference<>();
        OnDownloadListener<Entries> listener = new OnDownloadListener<Entries>() {
            @Override
            public void onDownloadComplete(String strMsg, Entries results) {
                answer.set(results);
            }

            @Override
            public void onDownloadError(String strMsg, Throwable throwable) {
                answer.set(throwable);
            }
        };
        mapi.getEntries(urls.getEntryByIdsUrl("10112,10111"), listener);
        Looping.until(() -> answer.get() != null);
        // Asked for 10112,10111, the answer keeps that order, so index 1 is 10111.
        assertEquals("10111", ((Entries) answer.get()).get(1).getId());

        answer.set(null);
        // An unknown section is reported to onDownloadError and not thrown.
        mapi.getEntries(urls.getEntriesUrl("topclick/us/nothing"), listener);
        Looping.until(() -> answer.get() != null);
        assertTrue(answer.get() instanceof Throwable);
    }

    @Test(expected = ApiException.class)
    public void aMissingPageIsAnApiException() throws Exception {
        // The server has no xx edition, so the missing page surfaces as ApiException.
        mapi.getSections(ContentServer.url() + "mapi/v1.1/xx/sections");
    }

    @Test
    public void keepsAnswersInItsDiskCacheAndAsksAgainConditionally() throws Exception {
        String url = urls.getEntriesUrl("topclick/uk/sport");
        // Before any fetch the cache holds nothing for the URL, and getCached gives null.
        assertNull(mapi.getCached(url));
        mapi.getEntries(url);
        assertTrue(mapi.isCached(url));
        assertEquals("10211", mapi.getCached(url).get(0).getId());

        ContentServer.clearRequests();
        // The second fetch sends If-None-Match with a quoted ETag and still returns both entries.
        assertEquals(2, mapi.getEntries(url).size());
        assertTrue(ContentServer.requests().get(0).header("If-None-Match").startsWith("\""));

        File copy = File.createTempFile("entries", ".json");
        // Copies the cached JSON for the URL into the file, whose text begins with the results
        // key.
        mapi.copyToTempFile(url, copy);
        assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).startsWith("{\"results\""));

        // deleteAll empties the cache, so isCached turns false.
        mapi.deleteAll();
        assertFalse(mapi.isCached(url));
    }
}
