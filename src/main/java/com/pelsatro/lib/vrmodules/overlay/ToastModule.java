/*
 * Holds a toast's expand state, its icon material, the two textures for its looks and its child
 * overlays; visibility comes from OverlayElement, and nothing here switches textures or children.
 */
package com.pelsatro.lib.vrmodules.overlay;

import com.pelsatro.lib.graphics.cardboard.Texture;
import com.pelsatro.lib.graphics.material.MaterialTexColor1;

import java.util.ArrayList;

/**
 * A toast overlay with an icon that expands into its child overlays.
 */
public final class ToastModule extends OverlayElement {
    public boolean expanded;
    public MaterialTexColor1 icon;
    public Texture expandedTexture;
    public Texture collapsedTexture;
    public final ArrayList<OverlayElement> children = new ArrayList<OverlayElement>();
}
