/*
 * Holds one provider's SDK settings: network and sub-network ids, site id, placement, domain, base
 * URL and a refresh interval that may be null.
 */
package com.ralnedor.android.ads.config;

import java.io.Serializable;

public final class AdConfigPayload implements Serializable {

    public long network_id;
    public long sub_network_id;
    public int siteID;
    public String placement_id;
    public String domain;
    public String baseURL;
    public Integer refresh_interval;
}
