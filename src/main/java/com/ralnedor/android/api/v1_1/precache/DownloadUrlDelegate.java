/*
 * Base for the items on the precache download queue: each holds an api and a URL, and download()
 * reports whether the item was handled.
 */
package com.ralnedor.android.api.v1_1.precache;

import com.ralnedor.android.api.v1_1.Mapi;

public abstract class DownloadUrlDelegate {
    /**
     * Workers match this shared instance by identity and stop without calling its download.
     */
    public static final DownloadUrlDelegate TERMINATOR = new DownloadUrlDelegate(null, "TERMINATOR") {  
        public boolean download() {
            return true;
        }
    };

    public static enum DataType { IMAGE, HTML };

    /**
     * Mapi instance
     */
    protected Mapi api;

    /**
     * String url that we prefetch
     */
    protected final String url;
    
    /**
     * Constructor
     * @param url
     */
    public DownloadUrlDelegate(Mapi api, String url) {
        this.api = api;
        this.url = url;
    }
    
    public abstract boolean download();
}
