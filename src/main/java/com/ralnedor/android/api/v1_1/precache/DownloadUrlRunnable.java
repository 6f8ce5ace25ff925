package com.ralnedor.android.api.v1_1.precache;

import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadUrlRunnable implements Runnable {
    public static final String TERMINATOR = "TERMINATOR";

    private static final HPLog log = new HPLog(DownloadUrlRunnable.class);

    private final Mapi api;        
    private final BlockingQueue<DownloadUrlDelegate> queue;
    private final DownloadStatusListener statusListener;
    private final AtomicBoolean shouldCancel;
    private final AtomicInteger numberProcessed;
    private final AtomicInteger numberErrors;
    /**
     * Set when this worker's take left the queue empty, so only the worker that takes the last
     * terminator reports finished.
     */
    private boolean tookLast;
    
    /**
     * Constructor
     * @param api
     * @param queue
     * @param statusListener
     */
    public DownloadUrlRunnable(Mapi api, BlockingQueue<DownloadUrlDelegate> queue, 
            DownloadStatusListener statusListener, AtomicBoolean shouldCancel,
            AtomicInteger numberProcessed, AtomicInteger numberErrors) {

        this.api = api;
        this.queue = queue;
        this.shouldCancel = shouldCancel;
        this.statusListener = statusListener;
        
        this.numberProcessed = numberProcessed;
        this.numberErrors = numberErrors;
    }
        
    public void run() {
        // Cancellation is seen only between downloads. A download already running completes first.
        while(! shouldCancel.get()) {
            DownloadUrlDelegate delegate = nextUrl();
            
            // Null means a terminator was taken or the take was interrupted. Either way this
            // worker stops.
            if (delegate == null) { 
                break; 
            }

            // A failed download is counted as an error and still counted as processed below.
            if (! delegate.download()) {
                numberErrors.incrementAndGet();
            }

            int processed = numberProcessed.incrementAndGet();
            
            // The second argument is what is left in the queue, including any terminators, not a
            // fixed total.
            statusListener.onProgressSecond(processed, queue.size());
        }

        // Stop and notify finished if everything is 
        // done
        if (shouldNotifyFinished()) {
            // Only the worker that took the last terminator reports finished. After shutdown the
            // queue holds its terminators, so this fires only once the workers have taken them all.
            statusListener.onFinished(numberProcessed.intValue(), numberErrors.intValue());
        }
        
        // Cancelled if we set should cancel
        if (shouldCancel.get()) {
            statusListener.onCancelled();
        }

        log.d("Thread Finished");
    }

    /**
     * Take from the queue
     * @return
     */
    private DownloadUrlDelegate nextUrl() {
        DownloadUrlDelegate url = null;
        try {
            // The take and the empty check are one step under the queue's lock, so two workers
            // can't both see the queue emptied by the later take.
            synchronized (queue) {
                url = queue.take();
                tookLast = queue.isEmpty();
            }
            
            // This is a reference comparison against the single sentinel instance.
            if (url == DownloadUrlDelegate.TERMINATOR) {
                url = null;
            }
        } catch (InterruptedException e) {
            log.w("interrupted");
        }
        
        return url;
    }

    /**
     * Notify if this worker's take emptied the queue
     * @return
     */
    private boolean shouldNotifyFinished() {
        // An empty queue means no downloads or terminators remain.
        return statusListener != null && tookLast;
    }   
}
