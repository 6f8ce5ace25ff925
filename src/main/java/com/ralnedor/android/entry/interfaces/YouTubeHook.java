/*
 * A pair of hooks that let an implementer enable or hide its overlays.
 */
package com.ralnedor.android.entry.interfaces;

public interface YouTubeHook {

    public void enableOverlays();

    public void hideOverlays();

}
