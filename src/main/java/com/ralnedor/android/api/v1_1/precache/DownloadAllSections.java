package com.ralnedor.android.api.v1_1.precache;

import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.precache.delegates.DownloadSectionEntriesDelegate;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Precaches the entries of all sections: the HTML pages of the entries
 * first, then their images, downloaded by a pool of worker threads.
 */
public class DownloadAllSections {

    /**
     * Logging to Logcat
     */    
    private static final HPLog log = new HPLog(DownloadAllSections.class);
    
    /**
     * Mapi api
     */
    private final Mapi api;
    
    /**
     * Status
     */
    final AtomicInteger numberProcessed = new AtomicInteger();
    final AtomicInteger numberErrors = new AtomicInteger();

    /**
     * Status Listener
     */
    private final DownloadStatusListener listener;
    
    /**
     * List of Section
     */
    private final List<Section> sections;

    /**
     * Number of Threads
     */
    private final int numThreads;

    /**
     * The first entry id
     */
    private final String firstEntryId;

    /**
     * Should the download job cancel
     */
    private final AtomicBoolean shouldCancel;

    /**
     * ExecutorService
     */
    private final ExecutorService executor;

    /**
     * BlockingQueue of DownloadUrlDelegates
     */
    private final BlockingQueue<DownloadUrlDelegate> downloadQueue;
                
    /**
     * Constructor
     * @param api 
     * @param listener
     */
    public DownloadAllSections(Mapi api, List<Section> sections, DownloadStatusListener listener, int numThreads, String firstEntryId) {
        this.api = api;
        this.sections = sections;
        this.listener = listener;
        this.numThreads = numThreads;
        this.firstEntryId = firstEntryId;
        
        // This removes the HPLive section from the caller's list itself, before any queueing, so
        // it is never counted or downloaded.
        removeHPLiveSection();                

        shouldCancel = new AtomicBoolean(false);        
        executor = Executors.newFixedThreadPool(numThreads);
        downloadQueue = new LinkedBlockingQueue<DownloadUrlDelegate>();
    }

    /**
     * Removing the HPLive section.
     */
    private void removeHPLiveSection() {
        // The loop stops at the first match, so only one HPLive section is removed.
        for (Iterator<Section> i = sections.iterator(); i.hasNext();) {
            Section s = i.next();
            if (s.isHPLive()) {
                i.remove();
                break;
            }
        }
    }

    /**
     * Top Level Start Download
     * Start generating the download matrix via AsyncTask
     */
    public void startDownload() {
        // The workers share these counters, so they are reset before each run to count from zero.
        numberProcessed.set(0);
        numberErrors.set(0);
        
        // The first runnable builds the queue and the second starts the workers. The workers block
        // on the queue until items or terminators arrive.
        Common.asyncTask(new Runnable() {
            public void run() {
                addSectionsToQueue();
            }
        }, new Runnable() {
            public void run() {
                startThreads();
            }
        }, null);
    }   
        
    /**
     * Add the sections to the BlockingQueue
     * DownloadUrlRunnable instances will pull from here
     */
    private void addSectionsToQueue() {
        // This first maximum is the section count. It is replaced once the whole queue is known.
        listener.onNumDownloadsKnown(sections.size());

        // Each section is visited once per data type, so the maximum is twice the section count.
        // For example, 5 sections report progress 0 to 9 of 10.
        int t = 0;
                
        /*
         * Adding Downloads by Section, split by type:
         * the HTML of every section is queued before
         * any of the images.
         */
        for (DownloadUrlDelegate.DataType dataType : new DownloadUrlDelegate.DataType[]{ DownloadUrlDelegate.DataType.HTML, DownloadUrlDelegate.DataType.IMAGE }) {
            for (Section section : sections) {
                // Cancellation is checked between sections. The queue is cleared, one terminator per
                // thread is queued, and the cancel is reported.
                if (shouldCancel.get()) {
                    downloadQueue.clear();
                    addTerminatorsToDownloadQueue();
                    listener.onCancelled();
                    return;
                }
                
                /* 
                 * Download the entries, process them and add 
                 * everything to the download queue.
                 */
                DownloadSectionEntriesDelegate delegate = new DownloadSectionEntriesDelegate(
                        downloadQueue, 
                        true, 
                        this.api, 
                        section, 
                        firstEntryId
                );
                
                // Only the delegates for the entries are queued. The section delegate itself never
                // enters the queue.
                delegate.prepareQueue(section, dataType);
                
                log.d("Progress " + downloadQueue.size());
                listener.onProgressFirst(t++, sections.size() * 2);
            }
        }
        
        // The terminators go in after all the real downloads, so in FIFO order each worker reaches
        // one only after the work ahead of it is taken. The new maximum counts the terminators
        // too: 10 URLs and 3 threads give 13.
        addTerminatorsToDownloadQueue();

        // Set the Max
        listener.onNumDownloadsKnown(downloadQueue.size());
    }
    
    /**
     * Start the DownloadUrlRunnable instances via 
     * an ExecutorService 
     */
    private void startThreads() {
        // Every worker shares the same queue, cancel flag and counters.
        for (int i = 0; i < numThreads; i++) {
            if (executor.isShutdown()) {
                return;
            }
            Runnable runnable = new DownloadUrlRunnable(api, downloadQueue, listener,
                    shouldCancel, numberProcessed, numberErrors);
            executor.execute(runnable);
        }
        // The pool ends its threads once these workers return.
        executor.shutdown();
    }
    
    /**
     * One terminator per thread, so that each DownloadUrlRunnable
     * stops once it reaches the end of the queue.
     */
    private void addTerminatorsToDownloadQueue() {
        for (int i = 0; i < numThreads; i++) {
            // Each worker takes exactly one terminator and then exits, so there must be one per
            // thread.
            downloadQueue.add(DownloadUrlDelegate.TERMINATOR);
        }
    }   
              
    /**
     * Top Level Shutdown
     * Shutdown our threads by clearing the 
     * download queue and stopping the pool.
     */
    public void shutdown() {
        // The flag is set first so the workers leave their loop. Clearing then drops the downloads
        // still pending, and terminators release any worker blocked on the queue.
        shouldCancel.set(true);
        
        downloadQueue.clear();
        addTerminatorsToDownloadQueue();
        executor.shutdown();
    }
}
