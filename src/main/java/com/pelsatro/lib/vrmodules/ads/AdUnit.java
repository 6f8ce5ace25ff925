/*
 * Keeps the last ad an active unit received; an inactive unit ignores events and keeps its
 * previous ad.
 */
package com.pelsatro.lib.vrmodules.ads;

import com.pelsatro.lib.data.AdRepository;

/**
 * One place an ad can show. An active unit takes the ads sent to its group and reports each as
 * shown.
 */
public final class AdUnit {
    private boolean active;
    public AdEvent ad;

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Each accepted event is stored and reported as an impression at once, so the same event
     * handled twice is reported twice.
     */
    public void handleEvent(AdEvent event, String placement) {
        if (active) {
            ad = event;
            event.track(AdRepository.AdEventType.Impression);
        }
    }
}
