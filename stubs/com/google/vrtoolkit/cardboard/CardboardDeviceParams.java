// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) CardboardDeviceParams, which no
// registry serves: a viewer profile. It keeps the profile's URI; it decodes none of the lens values
// in it (they only shape the real SDK's distortion pass, which is not rebuilt), so a profile read
// from a URI has no model name.
package com.google.vrtoolkit.cardboard;

import android.net.Uri;

public class CardboardDeviceParams {
    private final Uri uri;
    private final String model;

    private CardboardDeviceParams(Uri uri, String model) {
        this.uri = uri;
        this.model = model;
    }

    /**
     * Accepts any non-null URI; the SDK gives null when the URI holds no valid profile.
     */
    public static CardboardDeviceParams createFromUri(Uri uri) {
        return uri == null ? null : new CardboardDeviceParams(uri, null);
    }

    public static CardboardDeviceParams cardboardV1DeviceParams() {
        return new CardboardDeviceParams(null, "Cardboard v1");
    }

    public String getModel() {
        return model;
    }

    public Uri getUri() {
        return uri;
    }
}
