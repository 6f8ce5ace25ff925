/*
 * Shared item state of the carousel: items is the full ordered list, and pendingItems is a
 * hand-off queue that addItems and showItem append to under the pendingItems lock. The volatile
 * hasPendingItems flag lets a reader on another thread check for new work without taking the lock.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.data.IImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The experiences the carousel offers. Items added from a network answer wait in pendingItems
 * until the frame loop shows them.
 */
public final class Carousel {
    public static final class Session {
        /** Whether the video was playing when the carousel opened. */
        public boolean wasPlaying;
    }

    public final ArrayList<ExperienceItem> items = new ArrayList<ExperienceItem>();
    public final ArrayList<ExperienceItem> pendingItems = new ArrayList<ExperienceItem>();
    public volatile boolean hasPendingItems;
    /** Set while the cards fade or slide, or while the carousel closes: no auto-advance then. */
    public boolean busy;
    public boolean animating;
    public final Session session = new Session();
    public ExperienceItem currentItem;
    IImageLoader imageLoader;

    /**
     * items is written inside the pendingItems lock too, so readers that take that lock see both
     * lists change together.
     */
    void addItems(List<ExperienceItem> newItems) {
        synchronized (pendingItems) {
            items.addAll(newItems);
            pendingItems.addAll(newItems);
            hasPendingItems = true;
        }
    }

    /**
     * Only the pending queue gets the item, not items, so showing an item leaves the card indices
     * unchanged.
     */
    public void showItem(ExperienceItem item) {
        currentItem = item;
        synchronized (pendingItems) {
            pendingItems.add(item);
            hasPendingItems = true;
        }
    }
}
