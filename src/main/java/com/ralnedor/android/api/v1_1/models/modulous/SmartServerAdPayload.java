/*
 * Immutable copy of one smartadserver ad slot: the frequency plus the page id, format id and
 * target taken from a MobileAd payload. Modulous builds these, and uses frequency 0, format id 0
 * and null strings as a placeholder when no matching ad exists.
 */
package com.ralnedor.android.api.v1_1.models.modulous;

public class SmartServerAdPayload {
    private final int frequency;
    private final String sas_pageid;
    private final int sas_formatid;
    private final String sas_target;

    public SmartServerAdPayload(final int frequency, final String sas_pageid, final int sas_formatid, final String sas_target) {
        this.frequency = frequency;
        this.sas_pageid = sas_pageid;
        this.sas_formatid = sas_formatid;
        this.sas_target = sas_target;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getSasPageid() {
        return sas_pageid;
    }

    public int getSasFormatid() {
        return sas_formatid;
    }

    public String getSasTarget() {
        return sas_target;
    }
}
