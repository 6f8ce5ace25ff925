package com.ralnedor.android;

import android.content.pm.ProviderInfo;
import android.net.Uri;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class ThumbnailContentProviderTest {

    @Test
    public void servesTheImageOfARemoteUrlFromItsCacheOnceFetched() throws Exception {
        ContentServer.start();
        // as Android attaches a provider of the app's own package: to the Application, which RoboGuice injects from
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.ralnedor.android.image";
        ThumbnailContentProvider provider = new ThumbnailContentProvider();
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);

        String image = ContentServer.url() + "asset/101.png";
        Uri uri = Uri.parse("content://com.ralnedor.android.image/" + image);
        for (int open = 0; open < 2; open++) {
            try (FileInputStream in = new FileInputStream(provider.openFile(uri, "r").getFileDescriptor())) {
                assertArrayEquals(contentserver.DataSet.file("images/101.png"), in.readAllBytes());
            }
        }
        assertArrayEquals(new String[]{String.valueOf(image.hashCode())},
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "entryImages").list());
    }
}
