/*
 * Keeps one Typeface per name in a static map for the whole process; the first request for a name
 * loads it from the assets and later ones reuse it.
 */
package com.ralnedor.android.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, "fonts/<name>.ttf", each loaded once.
 */
public final class FontUtils {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Synchronized because the HashMap isn't thread-safe. If createFromAsset throws, nothing is
     * cached and the next call tries again.
     */
    public static synchronized Typeface getOrCreateTypeFace(AssetManager assets, String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fonts/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
