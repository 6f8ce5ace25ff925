/*
 * A view model holding the distinct ad positions from an AdPayload and the placement id from its
 * config. Positions keep first-seen order, duplicates are dropped, and a missing position array
 * gives an empty set. equals and hashCode use only positions and placementId, and the native ad
 * data controller uses them to decide whether to discard loaded ads.
 */
package com.ralnedor.android.ads.millennialmedia;

import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.flights.AdPayloadPosition;
import com.ralnedor.android.base.BaseViewModel;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MillennialMediaNativePayload extends BaseViewModel<AdPayload> implements Serializable {

   final String placementId;
   final Set<Integer> positions;


   public MillennialMediaNativePayload(AdPayload payload, AdConfigPayload config) {
      super(payload);

      AdPayloadPosition[] positions = payload.positions;
      if (positions != null) {
         // A LinkedHashSet removes duplicates and keeps order. For example, positions 3, 7, 3
         // become {3, 7}.
         this.positions = new LinkedHashSet<Integer>();
         for (int i = 0; i < positions.length; i++) {
            AdPayloadPosition pos = positions[i];
            this.positions.add(Integer.valueOf(pos.position));
         }
      } else {
         this.positions = new LinkedHashSet<Integer>();
      }


      if (config != null) {
         // A null config leaves placementId null, and the payload data controller's isEmpty then
         // reports the payload as empty.
         this.placementId = config.placement_id;
      } else {
         this.placementId = null;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;

      MillennialMediaNativePayload that = (MillennialMediaNativePayload) o;

      if (positions != null ? !positions.equals(that.positions) : that.positions != null)
         return false;
      return !(placementId != null ? !placementId.equals(that.placementId) : that.placementId != null);

   }

   @Override
   public int hashCode() {
      int result = positions != null ? positions.hashCode() : 0;
      result = 31 * result + (placementId != null ? placementId.hashCode() : 0);
      return result;
   }
}
