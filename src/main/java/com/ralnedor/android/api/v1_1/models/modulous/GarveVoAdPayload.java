package com.ralnedor.android.api.v1_1.models.modulous;

/**
 * Fixed values for one garvevo ad slot. Modulous returns one with frequency 0 and null aliases when
 * no matching ad is configured.
 */
public class GarveVoAdPayload {
    private final int frequency;
    private final String portrait_alias;
    private final String landscape_alias;

    public GarveVoAdPayload(final int frequency, final String portrait_alias, final String landscape_alias) {
        this.frequency = frequency;
        this.portrait_alias = portrait_alias;
        this.landscape_alias = landscape_alias;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getPortraitAlias() {
        return portrait_alias;
    }

    public String getLandscapeAlias() {
        return landscape_alias;
    }
}
