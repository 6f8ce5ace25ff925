// Stand-in for Amazon Publisher Services: turns a bid into the Ad Manager targeting that carries it
// (amznslots: the slot's size, amzn_slot_uuid: its id).
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        DTBAdSize size = response.getAdSize();
        return new AdManagerAdRequest.Builder()
                .addCustomTargeting("amznslots", size.getWidth() + "x" + size.getHeight())
                .addCustomTargeting("amzn_slot_uuid", size.getSlotUUID());
    }
}
