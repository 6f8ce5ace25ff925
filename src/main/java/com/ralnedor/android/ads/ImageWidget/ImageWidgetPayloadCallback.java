/*
 * Single no-argument notice that an image widget payload is ready.
 */
package com.ralnedor.android.ads.ImageWidget;

public interface ImageWidgetPayloadCallback {
    void onImageWidgetPayloadAvailable();
}
