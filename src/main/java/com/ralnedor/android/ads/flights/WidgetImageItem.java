/*
 * Describes one image by URL with an optional width and height, each null when absent.
 */
package com.ralnedor.android.ads.flights;

import java.io.Serializable;

public final class WidgetImageItem implements Serializable {
    public Integer width;
    public Integer height;
    public String url;
}
