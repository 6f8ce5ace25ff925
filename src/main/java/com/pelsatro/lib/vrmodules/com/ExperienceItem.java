/*
 * Carousel entry: the experience, its fixed index, a selection state that the controllers move
 * between IDLE, SELECTED and LOADING, and a back-reference to the card showing it.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.data.model.VrExperience;

/**
 * An experience of the carousel, at its index in the carousel's list (-1 for the one playing).
 */
public final class ExperienceItem {
    public enum State {
        IDLE, SELECTED, LOADING
    }

    public final VrExperience experience;
    final Carousel carousel;
    public final int index;
    public State state = State.IDLE;
    public boolean enabled = true;
    CarouselCard card;

    public ExperienceItem(VrExperience experience, Carousel carousel, int index) {
        this.experience = experience;
        this.carousel = carousel;
        this.index = index;
    }

    /** Shows the item on the card it is placed on. */
    public void refresh() {
        // The card may have been rebound to another item since; the card.item check keeps a stale
        // item from drawing its thumbnail there.
        if (card != null && card.item == this) {
            card.showThumbnail(carousel.imageLoader);
        }
    }
}
