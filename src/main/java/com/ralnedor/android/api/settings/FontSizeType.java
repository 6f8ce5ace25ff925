/*
 * Enumerates the entry font sizes from smallest to largest. Each constant carries a label string
 * resource, a size number and a WebView zoom density. Settings stores the constant's name and
 * steps through the declaration order when changing the size, so reordering the constants changes
 * what stepping up or down selects.
 */
package com.ralnedor.android.api.settings;

import android.webkit.WebSettings;

import com.ralnedor.android.R;

public enum FontSizeType implements LabeledEnumItem {
    SMALL(R.string.settings_font_size_small, 100, WebSettings.ZoomDensity.FAR),
    MEDIUM(R.string.settings_font_size_normal, 115, WebSettings.ZoomDensity.MEDIUM),
    LARGE(R.string.settings_font_size_large, 135, WebSettings.ZoomDensity.CLOSE),
    /**
     * HUGE uses the same CLOSE density as LARGE and differs only in size.
     */
    HUGE(R.string.settings_font_size_huge, 165, WebSettings.ZoomDensity.CLOSE);
    
    private int labelId = 0;
    
    private int size = 100;
    
    private WebSettings.ZoomDensity zoomDensity = null;
    
    private FontSizeType(int labelId, int size, WebSettings.ZoomDensity zoomDensity) {
        this.labelId = labelId;
        this.size = size;
        this.zoomDensity = zoomDensity;
    }

    public int getLabelId() {
        return labelId;
    }
    
    public int getSize() {
        return size;
    }
    
    public WebSettings.ZoomDensity getZoomDensity() {
        return zoomDensity;
    }
}
