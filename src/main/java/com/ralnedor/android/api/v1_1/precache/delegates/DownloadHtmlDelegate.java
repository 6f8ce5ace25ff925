/*
 * Queue item that caches one entry's HTML page through the api when a worker runs it.
 */
package com.ralnedor.android.api.v1_1.precache.delegates;

import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.precache.DownloadUrlDelegate;

import java.io.IOException;

public class DownloadHtmlDelegate extends DownloadUrlDelegate {

    /**
     * Constructor
     * @param api
     * @param url
     */
    public DownloadHtmlDelegate(Mapi api, String url) {
        super(api, url);
    }

    public boolean download() {
        try {
            // On IOException the trace is printed and the method still returns true.
            api.cache(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
