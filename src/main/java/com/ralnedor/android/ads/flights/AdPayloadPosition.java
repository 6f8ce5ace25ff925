/*
 * Wraps a single position string, as held in AdPayload's position arrays.
 */
package com.ralnedor.android.ads.flights;

import java.io.Serializable;

public final class AdPayloadPosition implements Serializable {
    public String position;
}
