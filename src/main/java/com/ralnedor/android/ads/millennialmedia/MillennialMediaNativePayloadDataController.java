/*
 * Builds MillennialMediaNativePayload objects from the facebook_native entry of each ad flight and
 * exposes the stored positions. The superclass receives a controller name, the "facebook_native"
 * key and uniqueId. A payload with no positions or a blank placement id counts as empty, and
 * getPositions returns an empty set for such a payload.
 */
package com.ralnedor.android.ads.millennialmedia;

import android.content.Context;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.AdDataController;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.sdk.AdSDK;

import java.util.LinkedHashSet;
import java.util.Set;

public class MillennialMediaNativePayloadDataController extends AdDataController<MillennialMediaNativePayload> {

   public MillennialMediaNativePayloadDataController(Context context, String uniqueId) {
      super(context, "MillennialMediaNativePayloadDataController", "facebook_native", uniqueId);
   }

   @Override
   protected AdPayload getPayloadForFlight(AdFlight flight) {
      AdPayload payload = getFacebookPayload(flight);

      return payload;
   }

   private AdPayload getFacebookPayload(AdFlight flight) {
      // Returns null when the flight has no facebook_native entry.
      return flight.facebook_native != null ? flight.facebook_native.payload : null;
   }

   private AdPayload getMillennialMediaPayload(AdFlight flight) {
      return flight.millennial_media_native != null ? flight.millennial_media_native.payload : null;
   }

   @Override
   protected MillennialMediaNativePayload createAdPayload(AdPayload payload, AdConfigPayload config, AdSDK adSDK) {
      return new MillennialMediaNativePayload(payload, config);
   }

   @Override
   public boolean isEmpty(MillennialMediaNativePayload data) {
      // For example, positions {2, 5} with an empty placementId counts as empty.
      return data == null || data.positions.size() == 0 || StringUtils.stringNullOrEmpty(data.placementId);
   }

   public Set<Integer> getPositions() {
      MillennialMediaNativePayload data = getStoredData();
      // A non-empty payload returns its own position set. Otherwise a fresh empty set is returned,
      // never null.
      return !isEmpty(data) ? data.positions : new LinkedHashSet<Integer>();
   }
}
