package com.ralnedor.android.ads.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds the raw key-value string and the parsed form. GarveVoPayload fills kvMap from kvString.
 */
public final class GarveVo implements Serializable {
    public String kvString;
    public Map<String, String[]> kvMap;
}
