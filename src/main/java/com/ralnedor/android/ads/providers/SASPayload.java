/*
 * Gathers the payload's page id, format id and target, together with the config's base URL and
 * site id, into one immutable view model.
 */
package com.ralnedor.android.ads.providers;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;

public final class SASPayload extends BaseViewModel<AdPayload> {
    public final int site_id;
    public final String page_id;
    public final int format_id;
    public final String sas_target;
    public final String base_url;

    public SASPayload(final AdPayload payload, final AdConfigPayload config) {
        super(payload);
        if (config != null) {
            base_url = config.baseURL;
        } else {
            base_url = null;
        }

        // The site id is taken only when a non-empty base URL was found, which also means config
        // is non-null; otherwise it is -1.
        if (StringUtils.stringNotNullOrEmpty(base_url)) {
            site_id = config.siteID;
        } else {
            site_id = -1;
        }

        page_id = payload.sas_pageid;
        format_id = payload.sas_formatid;
        sas_target = payload.sas_target;
    }
}
