/*
 * Carries one ad slot's settings from a flight: provider identity, SAS page, format and target
 * values, positions, images, texts, link and poll interval. Most identifiers are strings,
 * including frequency, which getFrequencyInt turns into a number.
 */
package com.ralnedor.android.ads.flights;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("SpellCheckingInspection")
public final class AdPayload implements Serializable {

    public String partner_id;

    /**
     * Defaults to -1 rather than 0 when no value is assigned.
     */
    public int sas_formatid = -1;

    public AdPayloadPosition[] positions, positions_v4;

    public WidgetImages images;

    public String altText, clickToText, keywords;

    @Override
    public String toString() {
        return "AdPayload{" +
                "header_color='" + header_color + '\'' +
                ", provider='" + provider + '\'' +
                ", portrait_alias='" + portrait_alias + '\'' +
                ", landscape_alias='" + landscape_alias + '\'' +
                ", frequency='" + frequency + '\'' +
                ", site_id='" + site_id + '\'' +
                ", partner_id='" + partner_id + '\'' +
                ", sas_pageid='" + sas_pageid + '\'' +
                ", sas_formatid=" + sas_formatid +
                ", sas_target='" + sas_target + '\'' +
                ", ad_unit_id='" + ad_unit_id + '\'' +
                ", positions=" + Arrays.toString(positions) +
                ", placement_id='" + placement_id + '\'' +
                ", keywords='" + keywords + '\'' +
                ", positions_v3=" + Arrays.toString(positions_v4) +
                ", images=" + images +
                ", altText='" + altText + '\'' +
                ", clickToText='" + clickToText + '\'' +
                ", linkUrl='" + linkURL + '\'' +
                ", pollInterval=" + pollInterval +
                '}';
    }

    public String linkURL;
    public int pollInterval;

    String header_color;

    public String frequency, provider, site_id, portrait_alias, sas_pageid, sas_target, ad_unit_id,
            landscape_alias,
            placement_id;

    /**
     * Parses frequency as a base-10 int and falls back to 0 when it is null, out of int range or
     * not a number; for example "3" gives 3 and "3x" gives 0.
     */
    public int getFrequencyInt () {
        int frequencyInt = 0;
        try {
            frequencyInt = Integer.valueOf(frequency);
        } catch (NumberFormatException ignored) {}
        return frequencyInt;
    }

}
