package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.helpers.ColladaHelper;
import com.pelsatro.lib.vrmodules.buttons.ClickableButton;

public final class ComVRModule$2 implements ClickableButton.TriggerCallback {
    final ComVRModule module;
    @Override
    public boolean canTrigger() {
        // Only allowed above index 0, with no queued index and no animation running.
        CarouselController carouselcontroller = module.carouselController;
        boolean flag;
        if(carouselcontroller.currentIndex > 0 && carouselcontroller.pendingIndex == -1){
            flag = true;
        } else {
            flag = false;
        }
        return flag && !module.carouselController.carousel.animating;
    }

    @Override
    public void onTrigger() {
        ColladaHelper.reset();
        CarouselController carouselcontroller = module.carouselController;
        // Card 2 is reset, so at least three cards are required.
        carouselcontroller.currentIndex = carouselcontroller.currentIndex - 1;
        carouselcontroller.carousel.busy = true;
        carouselcontroller.placeCard(carouselcontroller.currentIndex, carouselcontroller.cards.get(0));
        carouselcontroller.placeCard(carouselcontroller.currentIndex + 1, carouselcontroller.cards.get(1));
        carouselcontroller.cards.get(2).reset();
        carouselcontroller.direction = 1;
        // The cards start shifted by one step, abs(-STEP), and slide back to baseY.
        carouselcontroller.offset = -CarouselController.STEP * carouselcontroller.direction;
        for(int i = 0; i < carouselcontroller.cards.size(); i++)
        {
            // Starting alpha: card 0 is 0, card 1 is 1.0, card 2 is 0.8.
            float f1 = 0.0F;
            if(i != 0)
            {
                f1 = 1.0F - 0.2F * (float)(i - 1);
            }
            carouselcontroller.cards.get(i).setScale(1.0F);
            CarouselCard carouselcard = carouselcontroller.cards.get(i);
            float offsetY = Math.abs(carouselcontroller.offset);
            carouselcard.alpha = f1;
            carouselcard.mesh.setAlpha(carouselcard.alpha);
            carouselcard.offsetY = offsetY;
            carouselcard.node.setModelMatrix(carouselcard.baseMatrix);
            carouselcard.node.translateLocal(0.0F, offsetY, 0.0F);
        }

        // Target alpha and scale: card 0 is 1.0, card 1 is 0.8, card 2 is 0.6.
        float f2 = 1.0F;
        for(int j = 0; j < carouselcontroller.cards.size(); j++)
        {
            if(j != 0)
            {
                f2 = 1.0F - 0.2F * (float)j;
            }
            CarouselCard carouselcard1 = carouselcontroller.cards.get(j);
            carouselcard1.index = j;
            carouselcard1.targetY = carouselcard1.baseY;
            carouselcard1.updating = true;
            carouselcard1.targetScale = f2;
            carouselcard1.fadeAnimator.animate(carouselcard1.alpha, f2, carouselcard1.transform);
            carouselcard1.moveAnimator.animate(carouselcard1.offsetY, carouselcard1.targetY, carouselcard1.transform);
        }

        // The listener is told only after both animations have started.
        carouselcontroller.listener.onIndexChanged(carouselcontroller.currentIndex);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public ComVRModule$2(ComVRModule v3ModuleApplet) {
        module = v3ModuleApplet;
    }
}
