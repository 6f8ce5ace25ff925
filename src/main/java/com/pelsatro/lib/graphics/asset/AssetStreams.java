/*
 * Maps an assets URI to an AssetManager path and opens or closes the stream.
 */
package com.pelsatro.lib.graphics.asset;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's assets named by "assets://path" or "assets:///path" URIs.
 */
public final class AssetStreams {
    private AssetStreams() {
    }

    /**
     * Returns null when the asset can't be opened.
     */
    public static InputStream openStream(Context context, Uri uri) {
        String path = uri.toString().substring("assets://".length()).replaceFirst("^/+", "");
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeStream(Uri uri, InputStream stream) {
        try {
            // Close errors are swallowed, and the uri argument is not read.
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
