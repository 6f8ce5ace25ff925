package com.ralnedor.android.api.v1_1.precache;

/**
 * onProgressFirst reports queue building per section pass. onProgressSecond reports finished
 * downloads against the remaining queue size.
 */
public interface DownloadStatusListener {
    /**
     * Number of downloads is known
     * @param max
     */
    public void onNumDownloadsKnown(int max);
    
    /**
     * Progress was made
     * @param progress
     */
    public void onProgressSecond(int progress, int max);

    /**
     * Progress was made
     * @param progress
     */
    public void onProgressFirst(int progress, int max);

    
    /**
     * Job finished
     */
    public void onFinished(int valid, int invalid);

    /**
     * Job is cancelled
     */
    public void onCancelled();
}
