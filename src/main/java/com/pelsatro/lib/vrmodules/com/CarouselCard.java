/*
 * Display state of one carousel card. The constructor snapshots the node's model matrix as
 * baseMatrix, and every placement rebuilds the node's matrix from it, then translates by offsetY
 * and scales uniformly. Two Animators share the one transform target, which tells them apart by
 * identity: the fade drives alpha and applies targetScale when it ends, and the move drives
 * offsetY. updating stays true while either animator runs.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.graphics.cardboard.TextureFromURI;
import com.pelsatro.lib.graphics.material.IFadeMaterial;
import com.pelsatro.lib.graphics.material.MaterialTexColor1;
import com.pelsatro.lib.graphics.scene.Node;

/**
 * A card of the carousel: a node of the carousel scene showing an item's thumbnail, which fades
 * (alpha and scale) and slides (offsetY above its place) when the carousel turns.
 */
public final class CarouselCard {
    public final Node node;
    public final float[] baseMatrix = new float[16];
    /**
     * baseY is always zero, so reset puts the card back at the snapshot position.
     */
    public final float baseY = 0f;
    /** The card's material, which the fade acts on. */
    public final IFadeMaterial mesh;
    public float alpha = 1f;
    public float scale = 1f;
    public float offsetY;
    public float targetY;
    public float targetScale = 1f;
    public int index;
    public boolean updating;
    public final Animator fadeAnimator = new Animator();
    public final Animator moveAnimator = new Animator();
    public final Animator.Target transform = new Animator.Target() {
        @Override
        public void onAnimate(Animator animator, float value) {
            // Identity test: fadeAnimator values are alphas, and any other animator's values are
            // treated as vertical offsets.
            if (animator == fadeAnimator) {
                setAlpha(value);
                // The scale jumps to targetScale only at the fade's final step, because Animator
                // goes idle before that last callback.
                if (!animator.isRunning()) {
                    setScale(targetScale);
                }
            } else {
                offsetY = value;
                place();
            }
            // Recomputed on every step, so it turns false once both animators have delivered their
            // last value.
            updating = fadeAnimator.isRunning() || moveAnimator.isRunning();
        }
    };
    ExperienceItem item;

    CarouselCard(Node node) {
        this.node = node;
        node.getModelMatrix(baseMatrix);
        mesh = node.findFirstMaterialOfClass(IFadeMaterial.class);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (mesh != null) {
            mesh.setAlpha(alpha);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        place();
    }

    private void place() {
        // Starting from baseMatrix each time keeps offsets and scales from piling up over frames;
        // the translation comes before the scale, so offsetY is not scaled by the card's scale.
        node.setModelMatrix(baseMatrix);
        node.translateLocal(0f, offsetY, 0f);
        node.scaleLocal(scale, scale, scale);
    }

    /** Back at its place, still. */
    public void reset() {
        // Stopping both animators first means no later update can move the card once it is put
        // back.
        fadeAnimator.stop();
        moveAnimator.stop();
        updating = false;
        offsetY = baseY;
        setScale(1f);
    }

    void bind(ExperienceItem item) {
        this.item = item;
        // A card with no item is hidden rather than cleared, so its material keeps the old
        // texture.
        node.visible = item != null;
        if (item != null) {
            // This back-reference lets ExperienceItem.refresh check that the item is still on this
            // card.
            item.card = this;
        }
    }

    void showThumbnail(IImageLoader imageLoader) {
        // Needs a bound item, and ExperienceItem.refresh calls it only on the card its item is
        // bound to; without a MaterialTexColor1, an image loader or a thumbnail URL, the card
        // keeps whatever it showed.
        if (mesh instanceof MaterialTexColor1 && imageLoader != null && item.experience.getThumbnailImageUrl() != null) {
            TextureFromURI thumbnail = new TextureFromURI(imageLoader, item.experience.getThumbnailImageUrl());
            ((MaterialTexColor1) mesh).setTexture(thumbnail);
            // The texture is set on the material before loading begins, and no completion callback
            // is given.
            thumbnail.beginLoad(null);
        }
    }
}
