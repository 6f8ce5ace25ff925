/*
 * Maps a window of carousel items onto the fixed set of cards and animates that window forward.
 * placeCard binds item currentIndex+i to card i, advance steps currentIndex and starts each card's
 * fade and slide, and reset stops all of it. Gaze targets on the cards report selections to the
 * Listener, which also hears each index change. listener must be set before advance runs, since
 * advance calls it without a null check.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.activity.Utilities;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.interactive.NodeGazeTarget;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.Node;

import java.util.ArrayList;

/**
 * Turns the carousel: its cards (the children of the carousel node, top first) show the items from
 * currentIndex on; advancing slides them up one STEP. Tapping or gazing at a card selects its item.
 */
public final class CarouselController {
    /** Height of one step between cards. */
    public static final float STEP = 0.6f;

    public interface Listener {
        void onIndexChanged(int index);

        void onItemSelected(ExperienceItem item);
    }

    /** The playing experience, shown apart from the cards. */
    public static final class ItemView {
        public ExperienceItem item;

        public void bind(ExperienceItem item) {
            this.item = item;
        }
    }

    public final VRContext vrContext;
    public final Carousel carousel = new Carousel();
    public final ArrayList<CarouselCard> cards = new ArrayList<CarouselCard>();
    public final ItemView itemView = new ItemView();
    public int currentIndex;
    /** Index to show once the carousel is not locked; -1 for none. */
    public int pendingIndex = -1;
    public boolean locked;
    public boolean experienceChanged;
    public ExperienceItem currentItem;
    /** Steps the carousel still turns by itself. */
    public int autoRotateCountdown;
    public float speed = 1f;
    public int direction;
    public float offset;
    public Listener listener;

    public CarouselController(VRContext vrContext, Node carouselNode) {
        this.vrContext = vrContext;
        // Cards follow the child order of the carousel node; a child without geometry still
        // becomes a card, but it cannot be gazed at.
        for (Node child : carouselNode.getChildren()) {
            final CarouselCard card = new CarouselCard(child);
            Geometry geometry = child.findFirstGeometry();
            if (geometry != null) {
                child.setGazeTarget(new NodeGazeTarget(child, geometry.mesh.getBoundingBox(),
                        Utilities.TimeService.getTime(Utilities.TimeService.TimeType.SelectThumb)) {
                    @Override
                    public void onClick() {
                        // Clickability is checked again, since a click can arrive after the item
                        // was unbound or the carousel started turning.
                        if (isClickable()) {
                            card.item.state = ExperienceItem.State.SELECTED;
                            listener.onItemSelected(card.item);
                        }
                    }

                    @Override
                    public boolean isClickable() {
                        // No selection while carousel.busy, which advance sets for the slide, so a
                        // card cannot be picked in the middle of a turn.
                        return card.item != null && listener != null && !carousel.busy;
                    }

                    @Override
                    public boolean isRepeatable() {
                        return false;
                    }
                });
            }
            cards.add(card);
        }
    }

    public static float alphaForIndex(int index) {
        // Index 0 is fully opaque, and each card below it loses 0.2: 1, 0.8, 0.6, 0.4, 0.2, then 0
        // at index 5.
        return index == 0 ? 1f : 1f - 0.2f * index;
    }

    /** Shows the items from page's first on. */
    public void setPage(int page) {
        // The page is only recorded here; while pendingIndex is set, canAdvance returns false.
        pendingIndex = page;
    }

    public void placeCard(int index, CarouselCard card) {
        card.index = index;
        // An index outside the item list leaves the card without an item, which bind hides.
        card.bind(index >= 0 && index < carousel.items.size() ? carousel.items.get(index) : null);
        if (card.item != null) {
            // refresh loads the thumbnail here only because bind has just pointed item.card at
            // this card.
            card.item.refresh();
        }
    }

    public boolean canAdvance() {
        // Needs an item after the current one and no page waiting to be shown; with 10 items,
        // currentIndex 8 can advance and 9 cannot.
        return currentIndex + 1 < carousel.items.size() && pendingIndex == -1;
    }

    /** One step on: the cards show the next items, sliding up from one STEP below. */
    public void advance() {
        currentIndex++;
        carousel.busy = true;
        // With direction -1 the offset is +STEP, so each card's move starts at -offset = -0.6, one
        // step below its place, and rises to baseY.
        direction = -1;
        offset = -STEP * direction;
        for (int i = 0; i < cards.size(); i++) {
            CarouselCard card = cards.get(i);
            placeCard(currentIndex + i, card);
            // The scale is reset to 1 for the slide, and the fade ends by applying targetScale.
            card.setScale(1f);
            card.updating = true;
            card.targetY = card.baseY;
            // The card in slot i ends at the alpha and scale of slot i, starting from the fainter
            // alpha of slot i+1 it rose from; slot 1 fades from 0.6 to 0.8 and ends at scale 0.8.
            card.targetScale = alphaForIndex(i);
            card.fadeAnimator.animate(alphaForIndex(i + 1), card.targetScale, card.transform);
            card.moveAnimator.animate(-offset, card.targetY, card.transform);
        }
        // The countdown shrinks only here, one per step, and stops at zero.
        if (autoRotateCountdown > 0) {
            autoRotateCountdown--;
        }
        // Called after the cards are bound, so the listener can load more items for the new
        // window.
        listener.onIndexChanged(currentIndex);
    }

    /** Stops the turning and clears any selection. */
    public void reset() {
        // A zero countdown stops the auto-turning, and busy false lets cards be selected again;
        // items on cards go back to IDLE, dropping SELECTED or LOADING.
        autoRotateCountdown = 0;
        speed = 1f;
        carousel.busy = false;
        for (CarouselCard card : cards) {
            card.reset();
            if (card.item != null) {
                card.item.state = ExperienceItem.State.IDLE;
            }
        }
    }
}
