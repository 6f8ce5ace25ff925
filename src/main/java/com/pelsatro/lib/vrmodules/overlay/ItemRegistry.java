/*
 * Rebuilds the focus-point overlays each time the experience changes: every Showable element gets
 * a fresh OverlayElement as its implementation, and that overlay's show also raises active. items
 * holds only these overlays, while elements also holds others. On each update the old focus-point
 * overlays are taken out of elements and the new ones are appended. restoreItems shows again every
 * overlay of a saved list.
 */
package com.pelsatro.lib.vrmodules.overlay;

import android.app.Activity;

import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.data.model.FocusPoints.Showable;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.VrExperienceElement;
import com.pelsatro.lib.graphics.cardboard.VRContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays of the experience: one per focus point (Showable), which its behaviors show and
 * hide. active tells whether one has been shown since the experience started.
 */
public final class ItemRegistry extends BaseVRModule {
    public boolean active;
    /** Every overlay, toasts included. */
    public final ArrayList<OverlayElement> elements = new ArrayList<OverlayElement>();
    /** The overlays of the experience's focus points. */
    public final ArrayList<OverlayElement> items = new ArrayList<OverlayElement>();
    /** The overlays hidden while the carousel is open. */
    public ArrayList<OverlayElement> activeItems = new ArrayList<OverlayElement>();

    public ItemRegistry(Activity activity, VRContext vrContext, IImageLoader imageLoader, OverlayResources resources) {
    }

    /**
     * Shows the overlays in list order; an empty list does nothing.
     */
    public static void restoreItems(List<OverlayElement> items) {
        for (OverlayElement item : items) {
            item.show();
        }
    }

    @Override
    public void onVrExperienceUpdated(VrExperience experience) {
        // removeAll runs before items is cleared, so the previous focus-point overlays leave
        // elements while the other overlays stay in place.
        elements.removeAll(items);
        items.clear();
        for (VrExperienceElement element : experience.getElementList()) {
            // Elements that are not Showable get no overlay.
            if (element instanceof Showable) {
                OverlayElement item = new OverlayElement() {
                    @Override
                    public void show() {
                        super.show();
                        // This class never clears active, so once any overlay shows it stays true.
                        active = true;
                    }
                };
                ((Showable) element).setImplementation(item);
                items.add(item);
            }
        }
        // New overlays go to the end of elements, after any others.
        elements.addAll(items);
    }
}
