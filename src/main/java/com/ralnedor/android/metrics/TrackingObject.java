/*
 * Serializable holder for per-provider tracking key/value maps, with each getter reading one fixed
 * key. A null map makes its getter throw.
 */
package com.ralnedor.android.metrics;

import java.io.Serializable;
import java.util.Map;

public final class TrackingObject implements Serializable {
    public Map<String, String> data_layer;
    Map<String, String> omniture;
    Map<String, String> ivw;
    Map<String, String> atinternet_fr;

    public final String getDataLayerPageName() {
        return data_layer.get("t");
    }

    final String getOmniturePageName() {
        return omniture.get("pageName");
    }

    final String getIvwCP() {
        return ivw.get("cp");
    }
}
