/*
 * Queue item that caches one entry image, wide or square, through the api when a worker runs it.
 */
package com.ralnedor.android.api.v1_1.precache.delegates;

import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.precache.DownloadUrlDelegate;

import java.io.IOException;

public class DownloadImageDelegate extends DownloadUrlDelegate {

    /**
     * Constructor
     * @param api
     * @param url
     */
    public DownloadImageDelegate(Mapi api, String url) {
        super(api, url);
    }

    public boolean download() {
        try {
            // The URL is whichever image the entries delegate passed in; an IOException is only
            // printed.
            api.cache(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
