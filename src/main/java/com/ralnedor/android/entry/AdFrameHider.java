/*
 * Animation-complete callback that makes the activity's ad container invisible, so the container
 * keeps its layout space but is no longer drawn.
 */
package com.ralnedor.android.entry;

import android.view.View;

import com.ralnedor.android.utils.AnimationUtils;

final class AdFrameHider implements AnimationUtils.OnAnimationCompleteListener {
    final EntryViewActivity activity;
    AdFrameHider(EntryViewActivity activity){
        this.activity = activity;
    }

    @Override
    public final void animationComplete() {
        activity.adContainer.setVisibility(View.INVISIBLE);
    }
}
