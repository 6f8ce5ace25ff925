/*
 * Checks the image content providers of two programs against the local content server. The first
 * test opens the feedapp list and waits until the first article's picture is in the file cache. It
 * then checks that the article page links the picture through the provider prefix, reads the
 * picture back, and checks that a path leading out of the cache is refused. The second test runs
 * under the robo program's Application, opens a remote picture twice, and checks that exactly one
 * cache file remains, named by the link's hash.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.feedapp.AppHuffPost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import contentserver.ContentServer;
import contentserver.DataSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class ThumbnailContentProviderTest {
    @BeforeClass
    public static void startServer() {
        // The server is started once per class, before any test opens the app.
        ContentServer.start();
    }

    /** The feedapp's article page shows its cached picture through the app's image provider, which serves it and no other file. */
    @Test
    public void articlePictureThroughTheImageProviderAndNoOtherFile() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        String image = ContentServer.url() + "asset/101.png";
        // The picture is downloaded in the background, so await runs the main looper until its
        // cache file exists.
        VerticalActivityTest.await(() -> AppHuffPost.fileSoftCache.imageCache.getCacheFile(image).exists());
        String link = CommonMacros.thumbnailContentProviderPreFix + image;
        // The article at row 0 must reference the picture by the provider link, not by its remote
        // address.
        assertTrue(ArticleActivityTest.page(ArticleActivityTest.open(list, 0)).contains("src=\"" + link + "\""));

        try (InputStream in = list.getContentResolver().openInputStream(Uri.parse(link))) {
            assertArrayEquals(DataSet.file("images/101.png"), in.readAllBytes());
        }
        try {
            // A relative path that climbs out of the cache folder must not reach the app's private
            // preferences. FileNotFoundException is the expected refusal, and fail() runs if the
            // open succeeds.
            list.getContentResolver().openInputStream(Uri.parse(CommonMacros.thumbnailContentProviderPreFix + "../shared_prefs/PREFS_PRIVATE.xml"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    /** The robo program's own use: a remote picture is fetched once and kept in one file named by its link. */
    @Test
    @Config(application = HuffPostApplication.class)
    public void keepsTheImageOfARemoteUrlInOneFileOnceFetched() throws Exception {
        String image = ContentServer.url() + "asset/101.png";
        Uri uri = Uri.parse("content://com.ralnedor.android.image/" + image);
        // The second open must be served from the file the first open left behind.
        for (int open = 0; open < 2; open++) {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                assertArrayEquals(DataSet.file("images/101.png"), in.readAllBytes());
            }
        }
        // The folder must hold exactly one file, named by the decimal String.hashCode of the link.
        // A negative hash gives a name starting with a minus sign.
        assertArrayEquals(new String[]{String.valueOf(image.hashCode())},
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "entryImages").list());
    }
}
