/*
 * Groups a section's API response with ad and widget data. The integer sets hold 1-based row
 * positions, which processNativeAds checks against the list size plus one.
 */
package com.ralnedor.android.sections.home;

import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativeAdDataController;
import com.ralnedor.android.base.SerializableSparseArray;
import com.ralnedor.android.sections.SectionApiResponse;

import java.util.Set;

public final class SectionMergedData {
    public ImageWidgetPayload imageWidgetPayload;
    public SectionApiResponse sectionsApiResponse;
    public Set<Integer> inneractiveNativeAdSet;
    /**
     * Holds native ad states, looked up by the same row position used in
     * millennialMediaNativeAdSet.
     */
    public SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState> nativeAdSparseArray;
    public Set<Integer> millennialMediaNativeAdSet;
    public Set<Integer> imageWidgetSet;
    /**
     * Defaults to false until the merged data is found to carry a splash.
     */
    public boolean hasSplash = false;
}
