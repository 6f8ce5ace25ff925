/*
 * Steps the carousel back one position when its back button fires and animates the cards into
 * place. It is enabled only when currentIndex is above zero, no index is queued (pendingIndex is
 * -1) and the carousel is not animating. onTrigger rebinds the cards, puts each at an offset start
 * pose, and starts fade and move animators. ComVRModule.onUpdate then steps those animators each
 * frame because the cards are flagged updating.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.helpers.ColladaHelper;
import com.pelsatro.lib.vrmodules.buttons.ClickableButton;

public final class ComVRModule$2 implements ClickableButton.TriggerCallback {
    final ComVRModule module;
    @Override
    public boolean canTrigger() {
        CarouselController controller = module.carouselController;
        boolean canGoBack;
        if(controller.currentIndex > 0 && controller.pendingIndex == -1){
            canGoBack = true;
        } else {
            canGoBack = false;
        }
        return canGoBack && !module.carouselController.carousel.animating;
    }

    @Override
    public void onTrigger() {
        ColladaHelper.reset();
        CarouselController controller = module.carouselController;
        controller.currentIndex = controller.currentIndex - 1;
        controller.carousel.busy = true;
        // Card 0 now shows the new current index and card 1 the one after it. Card 2 is reset, so
        // the list must hold at least three cards.
        controller.placeCard(controller.currentIndex, controller.cards.get(0));
        controller.placeCard(controller.currentIndex + 1, controller.cards.get(1));
        controller.cards.get(2).reset();
        controller.direction = 1;
        // With direction 1 the offset is -STEP. The loop below shifts every card by its absolute
        // value, STEP, along local Y from the card's base matrix.
        controller.offset = -CarouselController.STEP * controller.direction;
        for(int i = 0; i < controller.cards.size(); i++)
        {
            float startAlpha = 0.0F;
            if(i != 0)
            {
                // Start alpha is 0 for card 0, so it fades in. For the others it is 1.0 - 0.2 * (i
                // - 1): card 1 starts at 1.0, card 2 at 0.8, card 3 at 0.6.
                startAlpha = 1.0F - 0.2F * (float)(i - 1);
            }
            controller.cards.get(i).setScale(1.0F);
            CarouselCard card = controller.cards.get(i);
            float offsetY = Math.abs(controller.offset);
            card.alpha = startAlpha;
            card.mesh.setAlpha(card.alpha);
            card.offsetY = offsetY;
            card.node.setModelMatrix(card.baseMatrix);
            card.node.translateLocal(0.0F, offsetY, 0.0F);
        }

        float targetAlpha = 1.0F;
        for(int j = 0; j < controller.cards.size(); j++)
        {
            if(j != 0)
            {
                // The target keeps its initial 1.0 for card 0 and becomes 1.0 - 0.2 * j after
                // that, so card 1 fades to 0.8 and card 2 to 0.6. The same value is reused as the
                // card's target scale.
                targetAlpha = 1.0F - 0.2F * (float)j;
            }
            CarouselCard card = controller.cards.get(j);
            card.index = j;
            card.targetY = card.baseY;
            card.updating = true;
            card.targetScale = targetAlpha;
            card.fadeAnimator.animate(card.alpha, targetAlpha, card.transform);
            card.moveAnimator.animate(card.offsetY, card.targetY, card.transform);
        }

        // The listener hears about the index change after the animations have been started.
        controller.listener.onIndexChanged(controller.currentIndex);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public ComVRModule$2(ComVRModule module) {
        this.module = module;
    }
}
