/*
 * Carries the Context that overlays are built from; it is set once, at construction.
 */
package com.pelsatro.lib.vrmodules.overlay;

import android.content.Context;

/**
 * The app's resources the overlays are built from.
 */
public final class OverlayResources {
    public final Context context;

    public OverlayResources(Context context) {
        this.context = context;
    }
}
