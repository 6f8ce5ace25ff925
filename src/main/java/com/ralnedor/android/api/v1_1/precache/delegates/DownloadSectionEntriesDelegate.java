/*
 * Fetches a section's entries through the api and turns them into HTML or image download items on
 * the shared queue. prepareQueue is called once per section for each data type. It starts the walk
 * at the entry matching firstEntryId and wraps around to the entries before it, so that entry and
 * its followers are queued first. HTML gives one item per entry and IMAGE gives two, wide then
 * square.
 */
package com.ralnedor.android.api.v1_1.precache.delegates;

import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.precache.DownloadUrlDelegate;

import java.util.concurrent.BlockingQueue;

public class DownloadSectionEntriesDelegate extends DownloadUrlDelegate {

    private final boolean useSmallImages;
    private final BlockingQueue<DownloadUrlDelegate> queue;
    private final String firstEntryId;
    private final Section section;

    /**
     * Constructor
     * @param useSmallImages
     * @param queue
     * @param api
     */
    public DownloadSectionEntriesDelegate(BlockingQueue<DownloadUrlDelegate> queue, boolean useSmallImages, Mapi api, Section section, String firstEntryId) {
        // No URL of its own; it produces queue items rather than being downloaded as one.
        super(api, null);

        this.queue = queue;
        this.useSmallImages = useSmallImages;
        this.firstEntryId = firstEntryId;
        this.section = section;
    }
    
    /**
     * Queues the entries of this delegate's section without a data type.
     */
    public boolean download() {
        Entries entries;
        
        try {
            entries = api.getEntries(section);
            if (entries != null) {
                int i = entries.indexOf(firstEntryId);
                if (i == -1) {
                    addEntriesToQueue(entries, null);
                } else {
                    addEntriesToQueue(entries, i, null);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
        
        return true;
    }

    /**
     * This method is called directly.
     * @param section
     * @param dataType
     * @return
     */
    public boolean prepareQueue(Section section, DownloadUrlDelegate.DataType dataType) {
        Entries entries;
        
        try {
            entries = api.getEntries(section);
            if (entries != null) {
                // Example: with five entries and firstEntryId at index 3, they are queued in the
                // order 3, 4, 0, 1, 2; with no match the order is unchanged.
                int i = entries.indexOf(firstEntryId);
                if (i == -1) {
                    addEntriesToQueue(entries, dataType);
                } else {
                    addEntriesToQueue(entries, i, dataType);
                }
            }
        } catch (ApiException e) {
            // An api failure is printed and leaves this section with nothing queued; the method
            // still returns true.
            e.printStackTrace();
        }
        
        return true;
    }


    private void addEntriesToQueue(Entries entries, DataType dataType) {
        int n = entries.size();
        if (n == 0) {
            return;
        }
        
        for (Entry entry : entries) {
            addEntryToQueue(entry, dataType);
        }
    }

    private void addEntriesToQueue(Entries entries, int firstIndex, DataType dataType) {
        int n = entries.size();
        
        // The first pass covers firstIndex through the end and the second pass the entries before
        // it, so each entry is added exactly once.
        for (int i = firstIndex; i < n; i++) {
            Entry entry = entries.get(i);
            addEntryToQueue(entry, dataType);
        }

        for (int i = 0; i < firstIndex; i++) {
            Entry entry = entries.get(i);
            addEntryToQueue(entry, dataType);
        }
    }

    public void addEntryToQueue(Entry entry, DataType dataType) {
        // Any other type, including null, queues nothing.
        if (dataType == DataType.HTML) {
            queue.add(new DownloadHtmlDelegate(api, entry.getEntryHtmlUrl()));
        } else if (dataType == DataType.IMAGE) {
            // Two items per entry, wide before square, so the image phase adds twice as many items
            // as the HTML phase.
            queue.add(new DownloadImageDelegate(api, entry.getImageWide()));
            queue.add(new DownloadImageDelegate(api, entry.getImageSquare()));
        }
    }
}
