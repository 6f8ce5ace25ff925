/*
 * Contract for the ad server. A placement request is answered through AdListener2, and tracking
 * beacons are built from an event type and the ad, user and media ids.
 */
package com.pelsatro.lib.data;

import com.pelsatro.lib.vrmodules.ads.AdConfig2;
import com.pelsatro.lib.vrmodules.ads.AdEvent;

/**
 * The ad server: ad requests for a placement and the tracking beacons of the ads shown.
 */
public interface AdRepository {
    /**
     * adPos names the placement, and adConfig2 carries the fields sent with the request.
     */
    void requestAds(String adPos, AdConfig2 adConfig2, AdListener2 listener);

    void sendTrackingBeacon(AdEventType eventType, AdEventData eventData);

    /** Answer to requestAds: the ad tag with the ad's id, or an error. */
    interface AdListener2 {
        void onSuccess(String adTag, String adId);

        void onError();
    }

    interface AdLoadCallback {
        void onLoaded(AdEvent event);

        void onError();
    }

    /** Sent lowercased as the beacon's action. */
    enum AdEventType {
        Impression
    }

    /**
     * Immutable ids of one shown ad, passed with each beacon.
     */
    final class AdEventData {
        public final String adId;
        public final String userId;
        public final String mediaUuid;

        public AdEventData(String adId, String userId, String mediaUuid) {
            this.adId = adId;
            this.userId = userId;
            this.mediaUuid = mediaUuid;
        }
    }
}
