/*
 * A visibility flag behind IShowable: show and hide only set it, and subclasses extend show, as
 * ItemRegistry's overlays do to mark the registry active.
 */
package com.pelsatro.lib.vrmodules.overlay;

import com.pelsatro.lib.data.model.FocusPoints.IShowable;

/**
 * An overlay of the player: a focus point of the experience, shown and hidden by its behaviors.
 */
public class OverlayElement implements IShowable {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void hide() {
        visible = false;
    }
}
