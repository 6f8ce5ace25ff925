/*
 * Wraps one ad answer so its holder can report events without knowing the repository: create
 * filters out answers with no tag, and track forwards each event type, with the answer's data, to
 * the repository's beacon call.
 */
package com.pelsatro.lib.vrmodules.ads;

import com.pelsatro.lib.data.AdRepository;

/**
 * An ad the server answered with: its tag, and where to report that it was shown.
 */
public final class AdEvent {
    public final String adTag;
    private final AdRepository repository;
    private final AdRepository.AdEventData data;

    private AdEvent(String adTag, AdRepository repository, AdRepository.AdEventData data) {
        this.adTag = adTag;
        this.repository = repository;
        this.data = data;
    }

    /** Null for an empty answer, which holds no ad. */
    public static AdEvent create(String adTag, AdRepository repository, AdRepository.AdEventData data) {
        // A null tag and an empty one are treated alike, so callers need only a null check before
        // using the result.
        return adTag == null || adTag.isEmpty() ? null : new AdEvent(adTag, repository, data);
    }

    public void track(AdRepository.AdEventType type) {
        repository.sendTrackingBeacon(type, data);
    }
}
