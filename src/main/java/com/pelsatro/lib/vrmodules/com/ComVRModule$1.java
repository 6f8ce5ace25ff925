/*
 * Advances the experience carousel by one step when its forward button fires. The button is
 * enabled only while the carousel controller can advance and no carousel animation is running, and
 * it stays persistent after triggering.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.helpers.ColladaHelper;
import com.pelsatro.lib.vrmodules.buttons.ClickableButton;

public final class ComVRModule$1 implements ClickableButton.TriggerCallback {
    final ComVRModule module;
    @Override
    public boolean canTrigger() {
        return module.carouselController.canAdvance() && !module.carouselController.carousel.animating;
    }

    @Override
    public void onTrigger() {
        ColladaHelper.reset();
        CarouselController controller = module.carouselController;
        // Zeroing the countdown stops onUpdate in ComVRModule from adding automatic advances after
        // this manual one. Speed is set to 1.0 before advance runs.
        controller.autoRotateCountdown = 0;
        controller.speed = 1.0F;
        controller.advance();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public ComVRModule$1(ComVRModule module) {
        this.module = module;
    }
}
